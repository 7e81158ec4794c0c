/*
 * Robolectric tests that start MainActivity through its full lifecycle and then act as the page or
 * the engine would. They call the installed WebViewClient, the WebChromeClient and the "pmh5"
 * JavaScript object directly. They then check the loaded URL, the extra headers, toasts, the
 * clipboard and the started intents. The shadow WebView does not add loaded pages to its
 * back-forward list, so start and open push each one in, and the back and getUrl checks depend on
 * that list. Each test gets a fresh activity from start.
 */
package com.zalrivio.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.security.Permission;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page the activity loads first; the referer checks also expect it.
     */
    private static final String HOME = "https://app.example/primary/HMMain.html";

    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadowWeb;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.index_webview);
        shadowWeb = shadowOf(webView);
        // Makes the home page the first history entry, which the back test and the referer checks
        // rely on.
        shadowWeb.pushEntryToHistory(shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void startsOnHomePageWithItsSettings() {
        assertEquals(HOME, shadowWeb.getLastLoadedUrl());
        WebSettings s = webView.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getJavaScriptCanOpenWindowsAutomatically());
        assertTrue(s.getDomStorageEnabled());
        assertTrue(s.getAllowFileAccess());
        assertTrue(s.getDatabaseEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, s.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, s.getMixedContentMode());
    }

    @Test
    public void sharedCodeGoesToClipboard() {
        ((MainActivity.pmh5Interface) shadowWeb.getJavascriptInterface("pmh5")).get_shared_code("AB12CD");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12CD", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("AB12CD", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksAreHandled() throws Exception {
        // True means the client takes the weixin link over and the WebView does not load it; the
        // test then expects the not-installed toast.
        assertTrue(click("weixin://dl/business/?t=abc"));
        // Runs the main looper's pending tasks so that the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());

        // A PDF link is not loaded directly: the client loads the bundled pdf.js viewer with the
        // link as its file parameter.
        click("https://app.example/doc/rules.pdf");
        String viewer = shadowWeb.getLastLoadedUrl();
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=https://app.example/doc/rules.pdf", viewer);
        // the viewer is an asset of the packaged app
        String asset = viewer.substring("file:///android_asset/".length(), viewer.indexOf('?'));
        // Reading one byte proves that the asset opens and is not empty.
        assertTrue(activity.getAssets().open(asset).read() != -1);

        // on the first page of the history the referer is that page itself
        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";
        click(pay);
        // The pay page is loaded with an extra referer header.
        assertEquals(pay, shadowWeb.getLastLoadedUrl());
        assertEquals(HOME, shadowWeb.getLastAdditionalHttpHeaders().get("referer"));

        // After this the history holds HOME and then order.html.
        open("https://app.example/primary/order.html");
        assertEquals("https://app.example/primary/order.html", webView.getUrl());

        click(pay);
        assertEquals(pay, shadowWeb.getLastLoadedUrl());
        // From order.html the referer is still HOME, the history's first entry, not the page now
        // shown.
        assertEquals(HOME, shadowWeb.getLastAdditionalHttpHeaders().get("referer"));
    }

    @Test
    public void fileChooserSheetAlbumResultReachesPageCallback() {
        // A one-slot array, so the anonymous callback can hand its result back to the test.
        final Uri[][] got = new Uri[1][];
        shadowWeb.getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[0] = value;
            }
        }, null);
        // onShowFileChooser shows a bottom sheet instead of starting an intent at once.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.album).performClick();
        // The album choice starts an intent for result that carries the gallery request in its
        // EXTRA_INTENT extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent gallery = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the result against the same outer intent routes it to the activity's
        // onActivityResult, which passes the picked URI on to the page's callback.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);
    }

    @Test
    public void backGoesBackThenExitsOnSecondPress() {
        open("https://app.example/primary/order.html");
        // With two history entries, the first press goes back instead of exiting.
        activity.onBackPressed();
        assertEquals(HOME, webView.getUrl());

        // On the first page, the first press only shows a warning and leaves the activity open.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        String exit = null;
        // The next press calls System.exit. This manager turns exit into an exception so the test
        // JVM keeps running, and it allows every other check so that it can be installed and
        // removed again.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally, so later tests run without the exit trap.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // The exit threw inside onBackPressed, so finish must have been called before System.exit.
        assertTrue(activity.isFinishing());
    }

    // the page's link is followed and, as the engine would, the loaded page enters the history
    private void open(String url) {
        click(url);
        shadowWeb.pushEntryToHistory(shadowWeb.getLastLoadedUrl());
    }

    /**
     * Feeds url to the installed WebViewClient as a main-frame GET with a user gesture and no
     * request headers, and returns whether the client took the load over.
     */
    private boolean click(final String url) {
        return shadowWeb.getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }
}
