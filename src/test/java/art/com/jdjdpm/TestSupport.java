/*
 * Keeps one StubServer for every test in the JVM and offers helpers to log a user in, drag a
 * scroll view and pump the main looper until a condition holds. server() must run before app code
 * reads AppConfig, since its first call rewrites the three URL fields. The login helpers write
 * into the server's store and tokens map, so the server recognises the token that the app saves.
 */
package art.com.jdjdpm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.content.Context;

import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.user.model.LoginUserModel;

import art.com.jdjdpm.config.AppConfig;
import stubserver.StubServer;

/**
 * Starts the backend stand-in once, points the app's three URL settings at it, and waits on the
 * main looper for replies.
 */
public final class TestSupport {
    /**
     * Created lazily and never reset, so changes one test makes to the store stay visible to later
     * tests in the same JVM unless that test restores them.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * The first call starts the server and sets mainUrl and baseUrl to its base URL, with
     * uploadUrl at base plus "upload". Later calls return the same instance and leave AppConfig
     * alone.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            String base = server.start();
            AppConfig.mainUrl = base;
            AppConfig.baseUrl = base;
            AppConfig.uploadUrl = base + "upload";
        }
        return server;
    }

    /** Saves the seeded user as logged in, as the app does with a login reply. */
    public static void loginSeededUser(Context context) throws Exception {
        login(context, server().store.getJSONArray("users").getJSONObject(0));
    }

    /**
     * Stores the user if the stand-in has none with its phone, then saves it as logged in, as the
     * app does with a login reply.
     */
    public static void login(Context context, JSONObject user) throws Exception {
        // If a user with this mobile already exists, the server's user list and tokens map are
        // left unchanged. Only the locally saved login then changes, even if the token differs.
        if (server().findUser(user.getString("mobile")) == null) {
            server().store.getJSONArray("users").put(user);
            server().tokens.put(user.getString("token"), user.getString("mobile"));
        }
        // The JSON built here has the shape of a login reply and is mapped to LoginUserModel
        // through Gson. A missing invitationCode becomes an empty string through optString.
        JSONObject data = new JSONObject().put("user", user)
                .put("invitationCode", user.optString("invitationCode")).put("myk_pb", "");
        AppHelper.saveLoginUser(context, new Gson().fromJson(data.toString(), LoginUserModel.class));
    }

    /** A finger drags the scroll view's text to its end, eases back a little and settles at the end. */
    public static void dragToEnd(View scroll) {
        long t = SystemClock.uptimeMillis();
        // Y positions for one DOWN and three MOVEs: 3000 to -20000 drags far past any content,
        // -19980 eases back 20 pixels, and -20100 moves further up. Each event comes 16 ms after
        // the one before.
        float[] ys = {3000, -20000, -19980, -20100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 100, ys[i], 0));
        }
        // The UP comes at 80 ms, at the last move's y, so the gesture ends where the final move
        // left it.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, -20100, 0));
    }

    /** Runs the main looper until done holds; fails after thirty seconds. */
    public static void idleUntil(BooleanSupplier done) {
        // The 30 s limit uses wall-clock time, not the looper's clock, so real time spent idling
        // and sleeping counts toward it.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The condition is checked after idling, so even a condition that is already true
            // costs one idle pass; callers use () -> true to get exactly that pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping between passes lets background threads, such as network callbacks, post
                // their results to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
