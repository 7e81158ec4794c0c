/*
 * Timer task that posts a message with code what to its handler on each run, so the work happens
 * on the handler's thread. what defaults to 1.
 */
package art.com.jdjdpm.common;

import android.os.Handler;

import java.util.TimerTask;

public class DelayedMessageTask extends TimerTask {
    private Handler handler;
    private int what = 1;

    public DelayedMessageTask(Handler handler) {
        this.handler = handler;
    }

    public DelayedMessageTask(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        handler.obtainMessage(what)
                .sendToTarget();
    }
}
