/*
 * Counts down on the protocol dialog's OK button once per Timer tick. When the count is used up,
 * it marks the protocol as read, restores the button's text and color, and cancels the Timer it
 * was given.
 */
package art.com.jdjdpm.common;

import android.graphics.Color;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final ScrollListener listener;
    final Timer timer;
    private int targetTime=3;

    CountdownTask(ScrollListener scrollListener, Timer timer) {
        this.listener=scrollListener;
        this.timer=timer;
    }

    @Override
    public void run() {
        // Timer runs this on a background thread, so the view update is posted to the button's UI
        // thread.
        listener.dialog.okButton.post(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        });
    }

    private void tick() {
        // Starting from 3, the first three ticks show 2, 1 and 0. The fourth tick, about 3 s after
        // the first, takes the else branch.
        if(targetTime!=0){
            listener.dialog.okButton.setText("同意注册（"+(--targetTime)+")");
        }else{
            ProtocolDialog.agreeRead=true;
            listener.dialog.okButton.setTextColor(Color.parseColor("#2d2d2d"));
            listener.dialog.okButton.setText("同意注册");
            timer.cancel();
        }
    }
}
