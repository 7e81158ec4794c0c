/*
 * A smoke run that builds MainActivity through its lifecycle and lets the main looper settle. It
 * then prints the activity class and version, whether the WebView is shown, the URL it holds, and
 * whether JavaScript and the "pmh5" object are set up. It asserts nothing; the output is meant to
 * be read.
 */
package com.zalrivio.apk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the shell as a launcher would and prints what it shows; run with -Dtest=StartShell. */
@RunWith(RobolectricTestRunner.class)
public class StartShell {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work, so the printed state matches what the app shows after start.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.index_webview);
        System.out.println("screen: " + activity.getClass().getName() + " " + BuildConfig.VERSION_NAME
                + (web.isShown() ? ", WebView shown" : ", WebView hidden"));
        System.out.println("page: " + web.getUrl());
        System.out.println("js: " + web.getSettings().getJavaScriptEnabled()
                + ", pmh5: " + (shadowOf(web).getJavascriptInterface("pmh5") != null));
    }
}
