package art.com.jdjdpm.common;

import android.os.Handler;

import java.util.TimerTask;

public class DelayedMessageTask extends TimerTask {
    private Handler handler;
    private int what = 1;

    public DelayedMessageTask(Handler h) {
        this.handler = h;
    }

    public DelayedMessageTask(Handler h, int what) {
        this.handler = h;
        this.what = what;
    }

    @Override
    public void run() {
        handler.obtainMessage(what)
                .sendToTarget();
    }
}
