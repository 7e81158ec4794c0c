/*
 * Passes every message to one listener. It uses the Looper of the thread that creates it, so
 * create it on a thread that has one.
 */
package art.com.jdjdpm.common;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {
    private MessageListener listener;

    public MessageHandler(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.onMessage(msg);
    }

    public static interface MessageListener {
        void onMessage(Message msg);
    }
}
