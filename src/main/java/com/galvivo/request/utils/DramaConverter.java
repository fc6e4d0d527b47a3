package com.galvivo.request.utils;

import android.text.TextUtils;

import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.ConfigAccountSetting;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;

import java.util.ArrayList;
import java.util.List;

import layout.JsonUtils;

/**
 * Texts shown for a drama, the cards of a drama-list page, and amounts as the account screens
 * show them.
 */
public class DramaConverter {

    /** The drama's line under its name: its remark, else its actors. */
    public static String formatInfo(DramaBean drama) {
        return !TextUtils.isEmpty(drama.getRemark()) ? drama.getRemark() : drama.getActor();
    }

    /** The dramas of a drama-list page (/api/v3/drama/list) as cards of this type; null when it can't be read. */
    public static List<CardData> toCards(String response, int type) {
        RespDrama page = JsonUtils.getInstance().fromJson(response, RespDrama.class);
        if (page == null || page.getData() == null || page.getData().getList() == null) {
            return null;
        }
        List<CardData> cards = new ArrayList<>();
        for (DramaBean drama : page.getData().getList()) {
            cards.add(new CardData(type, drama));
        }
        return cards;
    }

    /** Coins in yuan, at the exchange rate of config.account.setting. */
    public static float convertBalance(float coins) {
        ConfigAccountSetting setting = ConfigAccountSetting.read();
        return setting == null || setting.getExchangeRate() <= 0 ? 0 : coins / setting.getExchangeRate();
    }
}
