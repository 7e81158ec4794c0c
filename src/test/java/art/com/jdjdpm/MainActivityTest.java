/*
 * Robolectric tests that drive MainActivity against the shared server started by
 * TestSupport.server() or by login. They check that tab clicks show one fragment from fragmentMap
 * (keys "f1" to "f4") and hide the rest. AppHelper.openMainTab comes back through a singleTask
 * relaunch, and an "index" extra picks the first tab. Back asks for confirmation before finishing
 * and killing the process. Member entries route to LLoginActivity or WebLoadHtml depending on the
 * saved login. nextStarted consumes one queued intent per call, so each assertion sees the next
 * activity started and no earlier one.
 */
package art.com.jdjdpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.NoticeFregment;
import art.com.jdjdpm.part.personalCenter.PersonalCenterFragment;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.web.WebLoadHtml;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsShowTheirFragmentsIndexSelectsAndBackAsksToExit() throws Exception {
        TestSupport.server();
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = running.get();
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        // The group's children are not in id order: radio5 sits between radio2 and radio3, so
        // child position and id number differ.
        int[] order = {R.id.radio1, R.id.radio2, R.id.radio5, R.id.radio3, R.id.radio4};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], tabs.getChildAt(i).getId());
        }
        main.findViewById(R.id.radio3).performClick();
        // Fragment transactions from the click only run once the main looper idles, so visibility
        // is checked after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.fragmentMap.get("f3") instanceof NoticeFregment && main.fragmentMap.get("f3").isVisible());
        assertTrue(main.fragmentMap.get("f1") instanceof MainFragment && main.fragmentMap.get("f1").isHidden());
        main.findViewById(R.id.radio4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.fragmentMap.get("f4") instanceof PersonalCenterFragment && main.fragmentMap.get("f4").isVisible());
        assertTrue(main.fragmentMap.get("f3").isHidden());

        AppHelper.openMainTab(main, 0);
        // openMainTab does not switch in place; it starts an intent, which the test routes back
        // into the running instance.
        Intent route = nextStarted(main);
        // singleTask means the route reaches the existing activity through onNewIntent, which
        // running.newIntent reproduces here.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(route.getComponent(), 0).launchMode);
        running.newIntent(route);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.radio1, tabs.getCheckedRadioButtonId());
        assertTrue(main.fragmentMap.get("f1").isVisible() && main.fragmentMap.get("f4").isHidden());

        Intent toUserCentre = new Intent(main, MainActivity.class).putExtra("index", 4);
        MainActivity other = Robolectric.buildActivity(MainActivity.class, toUserCentre).setup().get();
        assertEquals(R.id.radio4, ((RadioGroup) other.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        // A fresh instance opened on index 4 never creates the home fragment, so fragments are
        // built only when their tab is first shown.
        assertEquals(null, other.fragmentMap.get("f1"));

        main.onBackPressed();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog);
        assertEquals("您确定要退出吗？", message.getText().toString());
        // Showing the dialog alone must not finish the activity.
        assertFalse(main.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // OK both finishes the activity and kills its own process, recorded by ShadowProcess.
        assertTrue(main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void memberEntriesOpenLoginWhenLoggedOut() throws Exception {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_main);
        for (int item : new int[]{R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu5, R.id.menu6}) {
            nav.getMenu().performIdentifierAction(item, 0);
            assertEquals(LLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        for (int tab : new int[]{R.id.radio2, R.id.radio5}) {
            // The login gate reacts to the touch-down itself, so a bare ACTION_DOWN is enough; the
            // checked tab then stays on radio1.
            touch(main, tab);
            assertEquals(LLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            assertEquals(R.id.radio1, ((RadioGroup) main.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        }
    }

    @Test
    public void loggedInEntriesAskTheServerThenOpenTheirPage() throws Exception {
        // The token decides how the server answers: this one is accepted.
        login("seed-token-1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(main, R.id.radio2);
        // The server answers off the main thread, so the test polls until an activity has been
        // queued.
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = nextStarted(main);
        assertEquals(WebLoadHtml.class.getName(), web.getComponent().getClassName());
        // The page address travels as JSON in the "data" extra.
        assertEquals(ApiPath.memberContributeUrl, new JSONObject(web.getStringExtra("data")).getString("url"));

        ((NavigationView) main.findViewById(R.id.nav_main)).getMenu().performIdentifierAction(R.id.menu1, 0);
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("http://pm.mainsite.example/member/HMWallet.do",
                new JSONObject(nextStarted(main).getStringExtra("data")).getString("url"));
    }

    @Test
    public void loginTheServerNoLongerKnowsPromptsAndLogsOut() throws Exception {
        // A token the server no longer accepts makes the app drop the login.
        login("expired-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(main, R.id.radio2);
        TestSupport.idleUntil(() -> !AppHelper.isLogin(main));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog);
        assertEquals("登录已失效，请重新登录", message.getText().toString());
        // The rejected entry opens no page, only the dialog.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void cancelledCallPermissionRequestPlacesNoCall() throws Exception {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permission granted, requestCallPhone starts the system permission request
        // instead of dialling.
        AppHelper.requestCallPhone(main, "4008001234");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(main).getAction());
        // Empty permission and result arrays with request code 100 are what a dismissed request
        // delivers; the pending number must be cleared and no call placed.
        main.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(null, ArtApplication.pendingPhoneNumber);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    /** Saves the seeded user, carrying this token, as logged in. */
    private static void login(String token) throws Exception {
        // The copy made through toString keeps the token change off the seeded user held in the
        // server store.
        JSONObject user = new JSONObject(TestSupport.server().store.getJSONArray("users").getJSONObject(0).toString());
        TestSupport.login(RuntimeEnvironment.getApplication(), user.put("token", token));
    }

    private static void touch(MainActivity main, int id) {
        // Down time and event time are equal and only ACTION_DOWN is sent at (1,1), so touch
        // listeners see it but no click completes.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        main.findViewById(id).dispatchTouchEvent(down);
    }

    private static Intent nextStarted(MainActivity main) {
        // getNextStartedActivity removes the intent it returns and returns null when none is
        // queued.
        return shadowOf(main).getNextStartedActivity();
    }
}
