/*
 * Tests the welcome screen's launch flow: the version check against the StubServer, the hand-off
 * to MainActivity with its tab, a refused storage permission, and the download of a newer APK
 * through a bound service. Most tests grant storage permissions, build WelcomeActivity, idle until
 * it finishes and inspect the intents it started. Tests that change the shared server store
 * restore the value in finally blocks, because the server lives across tests.
 */
package art.com.jdjdpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.NoticeFregment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launchChecksVersionThenOpensMainOnHomeTab() throws Exception {
        // Starts the server and points the app's URLs at it before the activity sends its first
        // request.
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.idleUntil(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The intent carries no index extra, so radio1 is expected to be checked on creation.
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
        // A condition that is already true gives exactly one idle pass, enough for the pending
        // fragment transaction to commit.
        TestSupport.idleUntil(() -> true);
        // The activity's fragmentMap is read directly by key. The home fragment must be added and
        // not hidden.
        Fragment home = main.fragmentMap.get("f1");
        assertTrue(home instanceof MainFragment && home.isAdded() && !home.isHidden());
    }

    @Test
    public void failedVersionCheckStillOpensMain() throws Exception {
        // Removing appVersion takes the version data out of the store. The removed object is kept
        // so that finally can put it back for later tests.
        Object version = TestSupport.server().store.remove("appVersion");
        try {
            WelcomeActivity welcome = grantedWelcome(new Intent());
            TestSupport.idleUntil(welcome::isFinishing);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestSupport.server().store.put("appVersion", version);
        }
    }

    @Test
    public void refusedPermissionShowsToastAndStays() throws Exception {
        TestSupport.server();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The package is left declaring no permissions, and the test then delivers a denial to the
        // activity directly instead of through a system prompt.
        info.requestedPermissions = new String[0];
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The grant value -1 equals PackageManager.PERMISSION_DENIED. The test expects a toast and
        // the activity staying open.
        welcome.onRequestPermissionsResult(101,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("为了您能正常使用该软件，请您授权存储权限", ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void newerVersionDownloadsThroughBoundServiceAndOpensInstaller() throws Exception {
        JSONObject version = TestSupport.server().store.getJSONObject("appVersion");
        // A versionCode of 2 makes the server advertise a newer version, so the update dialog
        // opens. finally sets it back to 1.
        version.put("versionCode", 2);
        // With this property Robolectric binds real Service implementations, so the download
        // service actually runs. It is cleared in finally so other tests keep the default.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            WelcomeActivity welcome = grantedWelcome(new Intent());
            // The dialog can exist before its content is inflated, so the wait covers both the
            // dialog and its OK button.
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
            TextView percent = welcome.findViewById(R.id.tv_pb);
            assertTrue(welcome.findViewById(R.id.ly_pb).isShown());
            TestSupport.idleUntil(() -> "下载完成！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("100 %", percent.getText().toString());
            assertEquals(100, ((ProgressBar) welcome.findViewById(R.id.pb)).getProgress());
            Intent install = shadowOf(welcome).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("art.com.jdjdpm.fileprovider", install.getData().getAuthority());
            File apk = new File(welcome.getFilesDir(), "update.apk");
            // The file saved as update.apk in filesDir must match the file the server serves,
            // compared as strings of their bytes.
            assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/files/update.apk"))),
                    new String(Files.readAllBytes(apk.toPath())));
            assertFalse(welcome.isFinishing());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            version.put("versionCode", 1);
        }
    }

    @Test
    public void deepLinkOpensMainThenItsTab() throws Exception {
        TestSupport.server();
        WelcomeActivity welcome = grantedWelcome(new Intent(Intent.ACTION_VIEW, Uri.parse("pmapp://HMNews")));
        TestSupport.idleUntil(welcome::isFinishing);
        // Two intents were recorded and getNextStartedActivity returns the latest first. So the
        // tab intent comes out before the plain MainActivity intent, and the third call returning
        // null proves there were exactly two starts.
        Intent tab = shadowOf(welcome).getNextStartedActivity(); // the latest started
        Intent first = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(first.hasExtra("index"));
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        // The second intent selects the third tab, so radio3 is checked and key "f3" holds a
        // visible NoticeFregment.
        assertTrue(((RadioButton) main.findViewById(R.id.radio3)).isChecked());
        TestSupport.idleUntil(() -> true);
        assertTrue(main.fragmentMap.get("f3") instanceof NoticeFregment && main.fragmentMap.get("f3").isVisible());
    }

    /**
     * Grants both storage permissions, then builds the activity with the given intent and runs it
     * through setup.
     */
    private static WelcomeActivity grantedWelcome(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }
}
