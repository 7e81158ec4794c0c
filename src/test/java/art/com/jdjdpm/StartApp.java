/*
 * Launches the app as its launcher would, against the StubServer, and waits for the welcome screen
 * to hand off to the main screen. It then prints every visible text on that screen and renders the
 * screen to a PNG. The main looper is driven through TestSupport.idleUntil, text is gathered by
 * the recursive texts helper, and the decor view is drawn at a fixed 720 by 1280 size.
 */
package art.com.jdjdpm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher with the backend stand-in, prints what the screen
 * shows and saves it to target/start.png. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // server() must run before any activity is built, because its first call starts the server
        // and rewrites the app's URL settings.
        System.out.println("backend stand-in at " + TestSupport.server().baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // WelcomeActivity finishes once it has started the next screen. Robolectric does not
        // launch that screen by itself, so the recorded intent is replayed into a fresh
        // MainActivity.
        TestSupport.idleUntil(() -> welcome.get().isFinishing());
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // This wait only proves that some text is on screen. The one-second sleep and the extra
        // idle pass after it give later replies time to arrive and their callbacks time to run
        // before capture.
        TestSupport.idleUntil(() -> texts(main.getWindow().getDecorView(), new StringBuilder()).length() > 0);
        Thread.sleep(1000);
        TestSupport.idleUntil(() -> true);
        View root = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println(texts(root, new StringBuilder()));
        // The decor view is measured and laid out exactly at the bitmap's 720 by 1280, so the
        // drawing fills the bitmap at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    /**
     * Depth-first walk that appends each non-empty TextView's text, one per line. It skips any
     * view that is not VISIBLE together with its whole subtree. It returns the same builder, so
     * callers can test its length.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
