/*
 * Downloads a file from the URL passed at bind time into the app's files directory as update.apk,
 * reports progress to a single listener, and finally hands the file to the installer. onBind
 * starts the download on a new thread and returns the binder; a client gets the service from the
 * binder and then registers its listener. Every progress change is posted through the main-thread
 * handler, so the progress field is written there, and a listener registered late is given the
 * last value at once.
 */
package art.com.jdjdpm.utils.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import art.com.jdjdpm.common.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Bound service that downloads the installation package named by the "download_url" extra of the
 * bind intent into the app's files directory, then opens the installer. Progress goes to the
 * listener on the main thread, from 0 up to exactly 1.0f once the file is complete.
 */
public class DownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressListener progressListener;
    /**
     * Last progress delivered, or -1 before any; a listener set later gets it at once.
     */
    private float progress = -1;

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new download thread starts on each onBind call; with the same intent the system
        // normally calls onBind only once, so rebinding does not start a second download.
        final String url = intent.getStringExtra("download_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
        return binder;
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        // The last value is replayed only once something has been posted, because -1 means none
        // yet; a listener set before the download starts receives nothing until the 0 update.
        if (progress >= 0) {
            progressListener.onProgress(progress);
        }
    }

    private void publishProgress(final float value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The value is stored inside the posted runnable, so the replayed value always
                // matches what a listener would already have received.
                progress = value;
                if (progressListener != null) {
                    progressListener.onProgress(value);
                }
            }
        });
    }

    /**
     * Runs on a background thread. Below 100 % only whole percents are reported; 1.0f follows the
     * opening of the installer (both posted to the main thread in that order).
     */
    private void download(String url) {
        final File file = new File(getFilesDir(), "update.apk");
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status is only logged: the listener receives nothing, not even 0, and the
            // installer is never opened.
            if (!response.isSuccessful()) {
                AppHelper.logDebug("DownloadService " + response.code() + " " + url);
                return;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server gives no length; the total > 0 check then skips
            // every intermediate percent, so the listener sees only 0 followed by 1.0f.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = 0;
            int len;
            publishProgress(0f);
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // For example, with total 2,000,000 and done 1,050,000, current = 105,000,000
                    // / 2,000,000 = 52, so 0.52f is posted once and later chunks still at 52 post
                    // nothing. Values that reach 100 are held back, so 1.0f is sent only after the
                    // file has been written.
                    int current = (int) (done * 100 / total);
                    if (current > percent && current < 100) {
                        percent = current;
                        publishProgress(percent / 100f);
                    }
                }
            }
            // The stream is closed before the installer is posted, so the installer reads the
            // complete file.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a failed connection, ends the download quietly: the
            // installer is not opened, 1.0f is not sent, and the listener stays at its last
            // percent.
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.installApk(DownloadService.this, Uri.fromFile(file));
            }
        });
        publishProgress(1.0f);
    }
}
