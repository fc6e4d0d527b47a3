/*
 * Forwards each candidate point the barcode decoder reports to an existing ViewfinderView, which
 * is fixed once in the constructor and used for the adapter's whole lifetime.
 */
package app.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.galvivo.third.qrcode.view.ViewfinderView;

/**
 * 实现二维码绘制接口的适配器，直接对已有的ViewfinderView进行操作
 */
public final class ViewfinderCallbackAdapter implements ResultPointCallback {

    private final ViewfinderView view;

    public ViewfinderCallbackAdapter(ViewfinderView view) {
        this.view = view;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        view.addPossibleResultPoint(point);
    }
}
