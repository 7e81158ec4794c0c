package art.com.jdjdpm.part.main.callback;

import art.com.jdjdpm.part.user.model.MakeNewPosterModel;

public interface NewPosterCallback {

    /**
     * Receives the created poster model together with the class passed as targetClass.
     */
    void onNewPosterCreated(MakeNewPosterModel model, Class targetClass);
}
