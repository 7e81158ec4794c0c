// Stand-in for the X5 web view SDK (not served by any registry): forwards to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
