// Stand-in for the X5 web view SDK (not served by any registry): forwards to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
