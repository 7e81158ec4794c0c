/*
 * Receives the integral list model once its request has loaded.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.user.model.IntegralListModel;

public interface IntegralCallback {
    void onIntegralListLoaded(IntegralListModel model);
}
