/*
 * Declares one method that receives an ArtBuyModel, the buy response type.
 */
package art.com.jdjdpm.part.art.callback;

import art.com.jdjdpm.part.art.model.ArtBuyModel;

public interface ArtBuyCallback {
    void onArtBought(ArtBuyModel model);
}
