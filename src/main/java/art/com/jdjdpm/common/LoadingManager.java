/*
 * Keeps one shared loading dialog in a static field. showLoading replaces any visible dialog with
 * a new one, and dismissLoading closes the dialog and forgets it.
 */
package art.com.jdjdpm.common;

import android.content.Context;

public class LoadingManager {
    public static LoadingDialog loadingDialog;
    public static void dismissLoading(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

    public static void showLoading(Context context){
        try {
            dismissLoading();
            // The dialog is still non-null here only when one existed but was not showing. That
            // instance is reused, and its message is not set again.
            if(loadingDialog==null){
                loadingDialog=LoadingDialog.show(context);
                loadingDialog.setMessage("正在加载...");
            }
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
