package blur;

import android.graphics.Bitmap;

/**
 * A box blur: each pixel becomes the mean of the pixels within radius of it, first along the rows,
 * then along the columns.
 */
public class BlurHelper {

    public static Bitmap blur(Bitmap source, int radius, boolean recycleSource) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxPass(pixels, pass, width, height, 1, width, radius);
        boxPass(pass, pixels, height, width, width, 1, radius);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }

    /** Blurs `lines` lines of `length` pixels; step moves along a line, lineStep to the next one. */
    private static void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
