package com.galvivo.request.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvivo.adapter.core.CardData;
import com.galvivo.request.net.data.ConfigAccountSetting;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.net.data.RespFavorites;

import java.util.ArrayList;
import java.util.List;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;

import download.DownloadTask;
import fileutil.FileUtils2;
import layout.JsonUtils;

/**
 * Texts shown for a drama, where its episodes play, the cards of a drama-list page, and amounts as
 * the account screens show them.
 */
public class DramaConverter {

    /** The drama's line under its name: its remark, else its actors. */
    public static String formatInfo(DramaBean drama) {
        return !TextUtils.isEmpty(drama.getRemark()) ? drama.getRemark() : drama.getActor();
    }

    /** The drama's stars (of 10) as five stars and as a number. */
    public static void setRating(RatingBar ratingBar, TextView ratingText, float stars) {
        ratingBar.setRating(stars / 2);
        ratingText.setText(String.valueOf(stars));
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

    /** Where this episode of the drama plays from; empty without an episode. */
    public static String buildVideoPath(DramaBean drama, DramaVideosBean video) {
        return video == null || video.getPath() == null ? "" : video.getPath();
    }

    /** Coins in yuan, at the exchange rate of config.account.setting. */
    public static float convertBalance(float coins) {
        ConfigAccountSetting setting = ConfigAccountSetting.read();
        return setting == null || setting.getExchangeRate() <= 0 ? 0 : coins / setting.getExchangeRate();
    }

    /** The drama of a favourite, knowing the favourite's id and time. */
    public static DramaBean toDramaBean(RespFavorites.DataBean favorite) {
        DramaBean drama = favorite.getVod() != null ? favorite.getVod() : new DramaBean();
        drama.setFavorite(favorite.getId(), favorite.getAddTime());
        return drama;
    }

    /** Shows the keyword, where the view's text holds it, in this colour. */
    public static void highlightKeyword(TextView view, String keyword, int color) {
        CharSequence text = view.getText();
        int start = TextUtils.isEmpty(keyword) || text == null ? -1 : text.toString().indexOf(keyword);
        if (start < 0) {
            return;
        }
        SpannableString spanned = new SpannableString(text);
        spanned.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spanned);
    }

    /** A download's line: its state and sizes, e.g. "已暂停 1.2MB/3.4MB" or "已完成 3.4MB". */
    public static String formatInfo(DownloadEntity entity) {
        String sizes = FileUtils2.formatSize(entity.getCurrentProgress()) + "/" + FileUtils2.formatSize(entity.getFileSize());
        switch (entity.getState()) {
            case IEntity.STATE_COMPLETE:
                return "已完成 " + FileUtils2.formatSize(entity.getFileSize());
            case IEntity.STATE_FAIL:
                return "下载失败";
            case IEntity.STATE_RUNNING:
                return "下载中 " + sizes;
            case IEntity.STATE_WAIT:
                return "等待中 " + sizes;
            default:
                return "已暂停 " + sizes;
        }
    }

    /** A BT task's line: its state and sizes. */
    public static String formatInfo(DownloadTask task) {
        String sizes = FileUtils2.formatSize(task.getDownloadedSize()) + "/" + FileUtils2.formatSize(task.getTotalSize());
        switch (task.getStatus()) {
            case 2:
                return "已完成 " + FileUtils2.formatSize(task.getTotalSize());
            case 1:
                return "下载中 " + sizes;
            default:
                return "已暂停 " + sizes;
        }
    }

    public static boolean isVideoFile(String url) {
        return VIDEO_EXTENSIONS.contains(FileUtils2.getExtension(url).toLowerCase());
    }

    public static boolean isApkFile(String url) {
        return "apk".equalsIgnoreCase(FileUtils2.getExtension(url));
    }

    private static final List<String> VIDEO_EXTENSIONS = java.util.Arrays.asList("mp4", "mkv", "avi", "rmvb", "flv", "mov", "wmv", "ts", "m3u8");
}
