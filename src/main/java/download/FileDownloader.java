package download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on the calling thread (the updater's own), reporting progress to its
 * listener; download returns once the file is complete or has failed.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onProgress(String url, long soFarBytes, long totalBytes);

        boolean onError(Throwable e);

        boolean onComplete(String url, boolean completed);
    }

    private static FileDownloader instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(String url, String path, DownloadListener listener) {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long soFar = 0;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    listener.onProgress(url, soFar, total);
                }
            }
            listener.onComplete(url, true);
        } catch (IOException e) {
            listener.onError(e);
        }
    }
}
