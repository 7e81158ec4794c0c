/*
 * Declares one method that receives an ArtListModel holding one page of rows.
 */
package art.com.jdjdpm.part.art.callback;

import art.com.jdjdpm.part.art.model.ArtListModel;

public interface ArtListCallback {
    void onArtListLoaded(ArtListModel model);
}
