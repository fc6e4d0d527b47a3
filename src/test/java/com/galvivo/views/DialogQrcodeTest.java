package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.module.personal.ActivityShare;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A drama's share: its QR poster, whose code carries the user's share link of the drama. The
 * gallery decodes the saved poster, which takes the real graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogQrcodeTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void aDramaSharedShowsItsPosterWhoseCodeDecodesToItsLink() throws Exception {
        serverRule.loadConfig();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityShare.start(detail, "星河长明", 101, "config.share.setting.detail");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DialogQrcode poster = Robolectric.buildActivity(DialogQrcode.class, next).setup().get();

        ImageView code = poster.findViewById(R.id.iv_qrcode);
        TextView name = poster.findViewById(R.id.tv_cover_name);
        AppDriver.waitFor(() -> code.getDrawable() != null && name.getText().length() > 0);
        assertEquals(serverRule.server.getBaseUrl() + "/share?movieId=101&inviter=7",
                decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertEquals("我正在看《星河长明》", name.getText().toString());
        assertEquals("扫码观看\n海量好剧免费看", ((TextView) poster.findViewById(R.id.tv_intro)).getText().toString());

        // A long press saves the poster to the gallery.
        poster.findViewById(R.id.layout_main).performLongClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // Its share goes to the share stand-in, which has no share target.
        poster.findViewById(R.id.btn_share).performClick();
        assertEquals(ActivityShare.NO_TARGET, ShadowToast.getTextOfLatestToast());
    }
}
