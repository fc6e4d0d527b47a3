package com.galvivo.request.utils;

import android.text.TextUtils;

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

    /** Coins in yuan, at the exchange rate of config.account.setting. */
    public static float convertBalance(float coins) {
        ConfigAccountSetting setting = ConfigAccountSetting.read();
        return setting == null || setting.getExchangeRate() <= 0 ? 0 : coins / setting.getExchangeRate();
    }
}
