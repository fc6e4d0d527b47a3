package com.galvivo.request.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galvivo.request.net.data.ConfigAccountSetting;
import com.galvivo.request.net.data.DramaBean;

/**
 * Texts shown for a drama, and amounts as the account screens show them.
 */
public class DramaConverter {

    /** The drama's line under its name: its remark, else its actors. */
    public static String formatInfo(DramaBean drama) {
        return !TextUtils.isEmpty(drama.getRemark()) ? drama.getRemark() : drama.getActor();
    }

    /** Marks every place the keyword stands in the view's text with the colour. */
    public static void highlight(TextView view, String keyword, int color) {
        String text = view.getText().toString();
        if (TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
            return;
        }
        SpannableString marked = new SpannableString(text);
        for (int at = text.indexOf(keyword); at >= 0; at = text.indexOf(keyword, at + keyword.length())) {
            marked.setSpan(new ForegroundColorSpan(color), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(marked);
    }

    /** Coins in yuan, at the exchange rate of config.account.setting. */
    public static float convertBalance(float coins) {
        ConfigAccountSetting setting = ConfigAccountSetting.read();
        return setting == null || setting.getExchangeRate() <= 0 ? 0 : coins / setting.getExchangeRate();
    }
}
