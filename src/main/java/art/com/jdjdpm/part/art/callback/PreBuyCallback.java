/*
 * Declares one method that receives a PreBuyModel whose data is a PreBuyData.
 */
package art.com.jdjdpm.part.art.callback;

import art.com.jdjdpm.part.art.model.PreBuyModel;

public interface PreBuyCallback {
   void onPreBuyLoaded(PreBuyModel model);
}
