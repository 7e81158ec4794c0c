// Stand-in for the baidu location SDK (not served by any registry): there is no device here, so
// no fix is ever delivered.
package com.baidu.location;

import android.content.Context;
import android.util.Log;

public class LocationClient {
    private BDLocationListener listener;
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        // Only sets a flag; the Baidu SDK would start locating and call the listener.
        started = true;
        Log.i("LocationClient", "start: no location service here");
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for a fix; none ever comes.
     */
    public void requestLocation() {
    }
}
