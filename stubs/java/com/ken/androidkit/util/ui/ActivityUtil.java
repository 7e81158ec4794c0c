// Stand-in for the com.ken.androidkit utility kit (not served by any registry): toasts, inflating and
// starting activities with the plain Android calls.
package com.ken.androidkit.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class ActivityUtil {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Same toast as toast(Context, String).
     */
    public static void toasts(Context context, String message) {
        toast(context, message);
    }

    public static View getInflater(Activity activity, int layoutId) {
        return activity.getLayoutInflater().inflate(layoutId, null);
    }

    /**
     * Puts data as the "data" extra and starts the activity for a result.
     */
    public static void toActivity(Activity activity, Class<?> cls, String data, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }
}
