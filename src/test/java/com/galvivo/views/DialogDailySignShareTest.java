package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.google.gson.Gson;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.GlobalConfig;

/** The daily-sign share card: one card of the sign config with its QR code, or none at all. */
@RunWith(RobolectricTestRunner.class)
public class DialogDailySignShareTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static DialogDailySignShare start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogDailySignShare.class);
        return Robolectric.buildActivity(DialogDailySignShare.class, intent).setup().get();
    }

    @Test
    public void showsACardOfTheSignConfigAndFinishesWithoutOne() throws Exception {
        new Gson().fromJson("{\"code\":200,\"data\":[]}", GlobalConfig.class).save();
        assertTrue(start().isFinishing());

        serverRule.loadConfig();
        DialogDailySignShare card = start();
        assertEquals("今日一签", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("好剧相伴，每天都是好日子", ((TextView) card.findViewById(R.id.tv_main_des)).getText().toString());
        assertEquals("分享给好友", ((TextView) card.findViewById(R.id.tv_bottom_share)).getText().toString());
        ImageView code = card.findViewById(R.id.iv_main_qr);
        AppDriver.waitFor(() -> code.getDrawable() != null);
        assertTrue(code.getDrawable() != null);
    }
}
