// Stand-in for the X5 web view SDK (not served by any registry): forwards to android.webkit.
package com.tencent.smtt.export.external.interfaces;

/**
 * The SSL error of a page; callers only pass it on.
 */
public interface SslError {
}
