package layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.AppContext;

/**
 * Pictures as files in the app's external cache folder: a view drawn as a PNG (a poster to save or
 * share), a bitmap kept under a name, and a file read back.
 */
public class BitmapUtil {

    private static File cacheDir() {
        File dir = AppContext.getContext().getExternalCacheDir();
        return dir != null ? dir : AppContext.getContext().getCacheDir();
    }

    /** The view as it shows now, on white, saved as a new PNG; its path, or null when not saved. */
    public static String saveViewToImage(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(cacheDir(), "share_" + System.currentTimeMillis() + ".png");
        return saveBitmap(bitmap, file) ? file.getPath() : null;
    }

    /** Keeps the bitmap under this file name in the cache folder. */
    public static boolean saveBitmap(Bitmap bitmap, String name) {
        return bitmap != null && saveBitmap(bitmap, new File(cacheDir(), name));
    }

    private static boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
