/*
 * An Application subclass whose onCreate stores itself in a static field, so that static getters
 * can hand out a Context anywhere in the process. pendingPhoneNumber is a static slot shared
 * between the permission request and its answer.
 */
package art.com.jdjdpm;

import android.app.Application;
import android.content.Context;

/**
 * The application: hands out its context to code that has none, and keeps the number whose call
 * waits for the CALL_PHONE permission.
 */
public class ArtApplication extends Application {
    private static ArtApplication instance;

    /** Number to dial once the call permission is granted; cleared after the answer. */
    public static String pendingPhoneNumber;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance and getContext return null and getAppContext throws.
        instance = this;
    }

    public static ArtApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }
}
