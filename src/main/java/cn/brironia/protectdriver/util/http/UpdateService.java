package cn.brironia.protectdriver.util.http;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version from the "url" extra into "update.apk" (external files dir, or the
 * internal one when there is none), hands it to the package installer, then stops itself.
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    private static final String APK_NAME = "update.apk";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent, or one without a url, downloads nothing.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.length() == 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            install(apk);
                        }
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Returns the saved file, or null when the download failed. The file is written under a
     * temporary name and renamed at the end, so "update.apk" only ever holds a whole download.
     */
    private File download(String url) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File apk = new File(dir, APK_NAME);
        File part = new File(dir, APK_NAME + ".part");
        Response response = null;
        try {
            response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "download: HTTP " + response.code());
                return null;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
            if (apk.exists() && !apk.delete() || !part.renameTo(apk)) {
                Log.e(TAG, "download: cannot save " + apk);
                return null;
            }
            return apk;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            part.delete();
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void install(File apk) {
        // A file:// Uri is handed over, so the VM policy that forbids exposing one is relaxed.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "install: no installer", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
