/*
 * Receives the poster status model once the status request has loaded.
 */
package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.user.model.PosterStatusModel;

public interface PosterStatusCallback {

    void onPosterStatusLoaded(PosterStatusModel model);
}
