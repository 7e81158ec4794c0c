// Stand-in for the X5 web view SDK (not served by any registry): forwards to android.webkit.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

/**
 * The X5 interface also offers getMethod, isForMainFrame and hasGesture.
 */
public interface WebResourceRequest {
    Uri getUrl();

    Map<String, String> getRequestHeaders();
}
