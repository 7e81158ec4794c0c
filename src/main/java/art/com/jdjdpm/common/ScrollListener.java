/*
 * Watches the protocol dialog's scroll view. Each time a scroll change finds the view at the
 * bottom while agreeRead is unset, it starts a one-second CountdownTask on a new Timer.
 */
package art.com.jdjdpm.common;

import android.view.View;

import java.util.Timer;

final class ScrollListener implements View.OnScrollChangeListener{
    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(dialog.scrollView.isAtBottom()){
            if(!ProtocolDialog.agreeRead){
                Timer timer=new Timer();
                // The zero delay makes the first tick run immediately.
                timer.schedule(new CountdownTask(this,timer),0,1000);
            }
        }
    }
    final ProtocolDialog dialog;
    ScrollListener(ProtocolDialog protocolDialog){
        dialog=protocolDialog;
    }
}
