package com.max.scan.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import camera.CameraManager;

/**
 * Stand-in for the scanner library's QR view (the library is not served): the camera is the
 * camera stand-in; while spotting, each frame it hands on is decoded by the subclass and a code
 * found goes to the delegate.
 */
public abstract class QRCodeView extends FrameLayout implements CameraManager.FrameListener {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The text of the code in the image, or null when it has none. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        CameraManager.get().open(this);
    }

    public void stopCamera() {
        spotting = false;
        CameraManager.get().close();
    }

    /** Looks for a code in the camera's frames from now on. */
    public void startSpot() {
        spotting = true;
        if (CameraManager.get().isOpen() && CameraManager.get().getFrame() != null) {
            onFrame(CameraManager.get().getFrame());
        }
    }

    public void startSpotAndShowRect() {
        showScanRect();
        startSpot();
    }

    public void showScanRect() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void hideScanRect() {
        scanBoxView.setVisibility(View.GONE);
    }

    public void openFlashlight() {
        CameraManager.get().setTorch(true);
    }

    public void closeFlashlight() {
        CameraManager.get().setTorch(false);
    }

    /** Decodes the picture file; the delegate gets its code, or null when it has none. */
    public void decodeQRCode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String result = bitmap == null ? null : processBitmapData(bitmap);
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    public void destroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onFrame(Bitmap frame) {
        if (!spotting || frame == null || delegate == null) {
            return;
        }
        String result = processBitmapData(frame);
        if (result != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }
}
