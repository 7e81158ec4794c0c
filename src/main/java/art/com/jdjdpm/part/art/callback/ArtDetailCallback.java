/*
 * Declares one method that receives an ArtDetailModel carrying an ArtDetail.
 */
package art.com.jdjdpm.part.art.callback;

import art.com.jdjdpm.part.art.model.ArtDetailModel;

public interface ArtDetailCallback {
    void onArtDetailLoaded(ArtDetailModel model);
}
