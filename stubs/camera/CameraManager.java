package camera;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Stand-in for the phone's camera (a device, not rebuilt): it hands on, as the preview frame, the
 * image it was given (a test gives it one), and keeps the torch state and the framing rectangle.
 */
public class CameraManager {

    /** Told of each frame while the camera is open. */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static final CameraManager INSTANCE = new CameraManager();

    private Bitmap frame;
    private FrameListener listener;
    private boolean torch;

    public static CameraManager get() {
        return INSTANCE;
    }

    /** The image the camera sees from now on. */
    public void setFrame(Bitmap frame) {
        this.frame = frame;
        if (listener != null) {
            listener.onFrame(frame);
        }
    }

    public Bitmap getFrame() {
        return frame;
    }

    public void open(FrameListener listener) {
        this.listener = listener;
    }

    /** Closing ends the preview: the next open sees a frame only once one is given. */
    public void close() {
        listener = null;
        frame = null;
        torch = false;
    }

    public boolean isOpen() {
        return listener != null;
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    /** The part of the preview a code is looked for in: the frame's centre square, or null. */
    public Rect getFramingRect() {
        if (frame == null) {
            return null;
        }
        int side = Math.min(frame.getWidth(), frame.getHeight()) * 3 / 4;
        int left = (frame.getWidth() - side) / 2;
        int top = (frame.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
