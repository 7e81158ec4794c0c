/*
 * Single-method callback that delivers the ReceiveIntegralModel result to its implementer.
 */
package art.com.jdjdpm.part.game.callback;

import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;

public interface ReceiveIntegralCallback {
    void onIntegralReceived(ReceiveIntegralModel result);
}
