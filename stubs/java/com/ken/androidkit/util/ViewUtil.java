// Stand-in for the com.ken.androidkit utility kit (not served by any registry): sizes and input
// error toasts with the plain Android calls.
package com.ken.androidkit.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getWIDTH_PIXELS(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Asks for a correct value of the named field and puts the focus on it.
     */
    public static void showErrorToast(String name, EditText editText) {
        showCusToast("请输入正确的" + name, editText);
    }

    /**
     * Shows the message as it is and puts the focus on the field.
     */
    public static void showCusToast(String message, EditText editText) {
        Toast.makeText(editText.getContext(), message, Toast.LENGTH_SHORT).show();
        editText.requestFocus();
    }
}
