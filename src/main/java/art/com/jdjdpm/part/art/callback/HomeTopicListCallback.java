/*
 * Declares one method that receives a HomeTopicListModel with its TopicClassify list.
 */
package art.com.jdjdpm.part.art.callback;

import art.com.jdjdpm.part.art.model.HomeTopicListModel;

public interface HomeTopicListCallback {
    void onHomeTopicsLoaded(HomeTopicListModel model);
}
