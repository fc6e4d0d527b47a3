package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.user.UserProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.LoginNavigator;
import camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** What the camera sees: the text as a QR code. */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Before
    public void aCameraSeeingNothingYet() {
        CameraManager.get().close();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aScannedLoginCodeAuthorisesTheWebSignIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // With the camera allowed, scanning starts at once: no permission prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        LoginNavigator.startLogin(scan, "");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        ShadowAlertDialog.reset();

        // A picture without a code is passed over and scanning goes on.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CameraManager.get().setFrame(blank);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(CameraManager.get().isOpen());

        CameraManager.get().setFrame(qr("/navigate/scan/login?code=WEB-LOGIN-7F2A9C"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认在网页端登录当前账号吗？", message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals("授权登录成功！", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /** The server's points of the signed-in user. */
    private String serverPoints() throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(serverRule.server.getBaseUrl() + "/api/integral/userInfo").openConnection();
        connection.setRequestProperty("token", UserProvider.getInstance().getUserToken());
        try (java.io.InputStream in = connection.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("data").get("point").getAsString();
        }
    }

    @Test
    public void aScannedPointsCodeBuysTheGoodsOnceAfterTheConfirm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        LoginNavigator.startLogin(scan, "");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        String token = UserProvider.getInstance().getUserToken();
        String code = "/navigate/scan/points-exchange?code=SHOP-POINTS-3B81E0&token=" + token + "&goodsId=";
        ShadowAlertDialog.reset();

        // 300 points for goods 2 are more than the user's 100: refused before any confirm.
        CameraManager.get().setFrame(qr(code + "2"));
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("积分兑换失败，请稍后重试", message(refused));
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("100", serverPoints());

        CameraManager.get().setFrame(qr(code + "1"));
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定用积分兑换该商品吗？", message(confirm));
        assertEquals("100", serverPoints());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("兑换成功", message(done));
        assertEquals("50", serverPoints());

        // The shop's code is spent: scanning it again buys nothing.
        scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        CameraManager.get().setFrame(qr(code + "1"));
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != done);
        assertEquals("积分兑换失败，请稍后重试", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("50", serverPoints());
    }

    @Test
    public void withoutTheCameraItAsksFirstAndAnUnknownCodeShowsItsText() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("扫一扫需要使用相机权限，用于识别二维码", message(ask));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CameraManager.get().setFrame(qr("hello from the web"));
        assertEquals("hello from the web", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(!scan.isFinishing());
    }
}
