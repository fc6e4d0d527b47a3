/*
 * Turns a skin JSON object into a SkinConfig: "pkg" is copied, and each page object under "theme"
 * fills the matching page skin in the config. Every property is written twice, once into a named
 * field and once into the page's SkinPropMap under the JSON key itself, so that
 * SkinDrawableHandler can look a value up by resource name. The home, mine, points, detail and
 * rank parsers first run parseDefaultPageProp on the same JSON object, so their maps hold the
 * shared page keys plus their own. The tab bar skips that step and holds only its own keys.
 */
package app.skin.parser;

import app.log.Logger;

import app.util.JsonUtils;

import app.skin.prop.SkinPropMap;

import app.skin.tabbar.TabBarSkin;

import app.skin.config.SkinConfig;

import app.skin.page.DefaultPageSkin;
import app.skin.page.HomePageSkin;
import app.skin.page.MinePageSkin;
import app.skin.page.PlayDetailPageSkin;
import app.skin.page.RankPageSkin;
import app.skin.page.PointsPageSkin;

import org.json.JSONObject;

public class SkinPropParser {

    /**
     * Writes into the page skin objects that the new SkinConfig already holds instead of creating
     * them, so SkinConfig must provide each of them before parsing.
     */
    public static SkinConfig parseSkin(JSONObject jsonObject) {
        SkinConfig skinConfig = new SkinConfig();
        skinConfig.pkg = JsonUtils.optString(jsonObject, "pkg");
        JSONObject themeJsonObj = JsonUtils.optJSONObject(jsonObject, "theme");
        // The "default" object feeds the default page; no shown code copies its values into the
        // other pages, which read only their own objects.
        JSONObject defaultPageJsonObj = JsonUtils.optJSONObject(themeJsonObj, "default");
        JSONObject rankPageJsonObj = JsonUtils.optJSONObject(themeJsonObj, "rank");
        JSONObject roomPageJsonObj = JsonUtils.optJSONObject(themeJsonObj, "room");
        JSONObject homePageJsonObj = JsonUtils.optJSONObject(themeJsonObj, "home");
        JSONObject minePageJsonObj = JsonUtils.optJSONObject(themeJsonObj, "mine");
        JSONObject tabBarJsonObj = JsonUtils.optJSONObject(themeJsonObj, "tabbar");
        JSONObject playDetailPageJsonObj = JsonUtils.optJSONObject(themeJsonObj, "detail");
        JSONObject pointsPageJsonObj = JsonUtils.optJSONObject(themeJsonObj, "points");
        parseDefaultPageProp(defaultPageJsonObj, skinConfig.defaultPage);
        parseRankPageProp(rankPageJsonObj, skinConfig.rankPage);

        // The room page has no parser of its own, so it receives only the shared page keys read
        // from the "room" object.
        parseDefaultPageProp(roomPageJsonObj, skinConfig.roomPage);

        parseHomePageProp(homePageJsonObj, skinConfig.homePage);
        parseMinePageProp(minePageJsonObj, skinConfig.minePage);
        parsePointsPageProp(pointsPageJsonObj, skinConfig.pointsPage);

        parsePlayDetailPageProp(playDetailPageJsonObj, skinConfig.playDetailPage);

        // The tab bar is parsed without parseDefaultPageProp, so keys such as "main_text_color"
        // are never stored in its map.
        parseTabBarProp(tabBarJsonObj, skinConfig.tabBar);

        return skinConfig;
    }

    /**
     * Stores the value under the same key used to read it and returns it so the caller can set the
     * matching field, keeping field and map in step. The put happens whether or not the key is
     * present in the JSON, with whatever JsonUtils.optString yields for a missing key or object.
     * Map keys therefore equal JSON keys: "page_bg_color" read here is the key that getColor looks
     * up once the page prefix is removed.
     */
    private static String parseAndStoreProp(SkinPropMap skinProp, JSONObject jsonObject, String propKey) {
        String propValue = JsonUtils.optString(jsonObject, propKey);
        skinProp.put(propKey, propValue);
        return propValue;
    }

    /**
     * Reads the properties every page shares; the derived page parsers call it first so that their
     * maps also contain these keys.
     */
    private static void parseDefaultPageProp(JSONObject pageJsonObj, DefaultPageSkin skinProp) {
        Logger.logDebug("SkinPropParser", "parseDefaultPageSkinProp=" + layout.JsonUtils.getInstance().toJson(pageJsonObj));

        skinProp.statusbarTextHueMode = parseAndStoreProp(skinProp, pageJsonObj, "statusbar_text_hue_mode");
        skinProp.pageBgAlignMode = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_align_mode");
        skinProp.pageBgFillMode = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_fill_mode");
        skinProp.pageBgGradientSwitch = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_gradient_switch");
        skinProp.pageBgGradientStart = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_gradient_start");
        skinProp.pageBgGradientEnd = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_gradient_end");
        skinProp.pageBgGradientDirection = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_gradient_direction");
        // Image entries such as "page_bg_img" are file names that SkinDrawableHandler joins onto
        // basePath plus "/res/" when it builds a drawable.
        skinProp.pageBgImg = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_img");
        skinProp.pageBgColor = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_color");
        skinProp.maintitleTextColor = parseAndStoreProp(skinProp, pageJsonObj, "maintitle_text_color");
        skinProp.subtitleTextColor = parseAndStoreProp(skinProp, pageJsonObj, "subtitle_text_color");
        skinProp.mainTextColor = parseAndStoreProp(skinProp, pageJsonObj, "main_text_color");
        skinProp.subTextColor = parseAndStoreProp(skinProp, pageJsonObj, "sub_text_color");
        // The key is spelled "focous_text_color" here and must be spelled the same way in the skin
        // JSON for the value to be found.
        skinProp.focousTextColor = parseAndStoreProp(skinProp, pageJsonObj, "focous_text_color");
        skinProp.cardBgColor = parseAndStoreProp(skinProp, pageJsonObj, "card_bg_color");
        skinProp.cardBgTextColor = parseAndStoreProp(skinProp, pageJsonObj, "card_bg_text_color");
        skinProp.mainBtnColor = parseAndStoreProp(skinProp, pageJsonObj, "main_btn_color");
        skinProp.noDataTextColor = parseAndStoreProp(skinProp, pageJsonObj, "no_data_text_color");
        skinProp.noDataIconImg = parseAndStoreProp(skinProp, pageJsonObj, "no_data_icon_img");
        skinProp.bottomFloatBgColor = parseAndStoreProp(skinProp, pageJsonObj, "bottom_float_bg_color");
        skinProp.subBtnColor = parseAndStoreProp(skinProp, pageJsonObj, "sub_btn_color");
        skinProp.headTabNormalTextColor = parseAndStoreProp(skinProp, pageJsonObj, "head_tab_normal_text_color");
        skinProp.headTabSelectTextColor = parseAndStoreProp(skinProp, pageJsonObj, "head_tab_select_text_color");

        skinProp.pageTitleDividerBgColor = parseAndStoreProp(skinProp, pageJsonObj, "page_title_divider_bg_color");


    }

    private static void parseHomePageProp(JSONObject pageJsonObj, HomePageSkin skinProp) {
        Logger.logDebug("SkinPropParser", "parseHomePageSkinProp=" + layout.JsonUtils.getInstance().toJson(pageJsonObj));

        // The shared keys are stored before the home-specific ones, so both sets end up in the one
        // map of this page skin.
        parseDefaultPageProp(pageJsonObj, skinProp);

        // These keys have no "_normal_"/"_select_" variants, so a "_btn_" lookup in getDrawable
        // falls through to the image stored under the plain key, for example "search_btn_img".
        skinProp.searchBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "search_btn_img");
        skinProp.historyBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "history_btn_img");
        skinProp.downloadBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "download_btn_img");
        skinProp.searchTextColor = parseAndStoreProp(skinProp, pageJsonObj, "search_text_color");
        skinProp.categoryFloatTextColor = parseAndStoreProp(skinProp, pageJsonObj, "category_float_text_color");
        skinProp.immersiveGradientSwitch = parseAndStoreProp(skinProp, pageJsonObj, "immersive_gradient_switch");
        skinProp.topSearchBgColor = parseAndStoreProp(skinProp, pageJsonObj, "top_search_bg_color");


    }

    private static void parseMinePageProp(JSONObject pageJsonObj, MinePageSkin skinProp) {
        Logger.logDebug("SkinPropParser", "parseMinePageSkinProp=" + layout.JsonUtils.getInstance().toJson(pageJsonObj));

        // Shared keys come first; the mine page then adds its button images and the points card
        // colors.
        parseDefaultPageProp(pageJsonObj, skinProp);

        skinProp.vipIconImg = parseAndStoreProp(skinProp, pageJsonObj, "vip_icon_img");
        skinProp.downloadBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "download_btn_img");
        skinProp.scanBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "scan_btn_img");
        skinProp.messageBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "message_btn_img");
        skinProp.settingBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "setting_btn_img");
        skinProp.collectBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "collect_btn_img");
        skinProp.shareBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "share_btn_img");
        skinProp.feedbackBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "feedback_btn_img");
        skinProp.pointsCardBgImg = parseAndStoreProp(skinProp, pageJsonObj, "points_card_bg_img");
        skinProp.nextBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "next_btn_img");
        skinProp.mineHistoryBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "mine_history_btn_img");
        skinProp.pointsCardTitleTextColor = parseAndStoreProp(skinProp, pageJsonObj, "points_card_title_text_color");
        skinProp.pointsCardPointsTextColor = parseAndStoreProp(skinProp, pageJsonObj, "points_card_points_text_color");
        skinProp.pointsCardBtnBgColor = parseAndStoreProp(skinProp, pageJsonObj, "points_card_btn_bg_color");
        skinProp.pointsCardBtnTextColor = parseAndStoreProp(skinProp, pageJsonObj, "points_card_btn_text_color");
        skinProp.vipBgGradientStart = parseAndStoreProp(skinProp, pageJsonObj, "vip_bg_gradient_start");
        skinProp.vipBgGradientEnd = parseAndStoreProp(skinProp, pageJsonObj, "vip_bg_gradient_end");
    }

    private static void parsePointsPageProp(JSONObject pageJsonObj, PointsPageSkin skinProp) {
        Logger.logDebug("SkinPropParser", "parsePointsPageSkinProp=" + layout.JsonUtils.getInstance().toJson(pageJsonObj));

        // "bottom_float_bg_color" is read again below after the shared parse has stored it; both
        // reads use the same JSON key, so the field and the map entry receive the same value.
        parseDefaultPageProp(pageJsonObj, skinProp);
        skinProp.rewardCardIconImg = parseAndStoreProp(skinProp, pageJsonObj, "reward_card_icon_img");
        skinProp.numTextColor = parseAndStoreProp(skinProp, pageJsonObj, "num_text_color");
        skinProp.rewardCardBtnBgColor = parseAndStoreProp(skinProp, pageJsonObj, "reward_card_btn_bg_color");
        skinProp.rewardCardBtnTextColor = parseAndStoreProp(skinProp, pageJsonObj, "reward_card_btn_text_color");
        skinProp.rewardCardSubTextColor = parseAndStoreProp(skinProp, pageJsonObj, "reward_card_sub_text_color");
        skinProp.rewardCardTitleTextColor = parseAndStoreProp(skinProp, pageJsonObj, "reward_card_title_text_color");
        skinProp.bottomFloatBgColor = parseAndStoreProp(skinProp, pageJsonObj, "bottom_float_bg_color");
        skinProp.rewardIconImg = parseAndStoreProp(skinProp, pageJsonObj, "reward_icon_img");

    }

    private static void parsePlayDetailPageProp(JSONObject pageJsonObj, PlayDetailPageSkin skinProp) {
        Logger.logDebug("SkinPropParser", "parsePlayDetailPageSkinProp=" + layout.JsonUtils.getInstance().toJson(pageJsonObj));

        // Shared keys come first, then the detail page's buttons and comment area colors.
        parseDefaultPageProp(pageJsonObj, skinProp);

        skinProp.danmuOpenBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "danmu_open_btn_img");
        skinProp.danmuCloseBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "danmu_close_btn_img");
        // This is the only page pair stored as "_normal_btn_" and "_select_btn_", so getDrawable
        // can build a two-state drawable for "collect_btn_img" from it.
        skinProp.collectNormalBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "collect_normal_btn_img");
        skinProp.collectSelectBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "collect_select_btn_img");
        skinProp.shareBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "share_btn_img");
        skinProp.downloadBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "download_btn_img");
        skinProp.castingBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "casting_btn_img");
        skinProp.roomBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "room_btn_img");
        skinProp.danmuInputBgColor = parseAndStoreProp(skinProp, pageJsonObj, "danmu_input_bg_color");
        skinProp.commentTabNormalBgColor = parseAndStoreProp(skinProp, pageJsonObj, "comment_tab_normal_bg_color");
        skinProp.commentTabSelectBgColor = parseAndStoreProp(skinProp, pageJsonObj, "comment_tab_select_bg_color");
        skinProp.commentReplyBgColor = parseAndStoreProp(skinProp, pageJsonObj, "comment_reply_bg_color");
        skinProp.commentInputBgColor = parseAndStoreProp(skinProp, pageJsonObj, "comment_input_bg_color");
        skinProp.commentInputIconImg = parseAndStoreProp(skinProp, pageJsonObj, "comment_input_icon_img");
        skinProp.commentReplyNikenameTextColor = parseAndStoreProp(skinProp, pageJsonObj, "comment_reply_nikename_text_color");
        skinProp.dividerBgColor = parseAndStoreProp(skinProp, pageJsonObj, "divider_bg_color");


    }

    private static void parseRankPageProp(JSONObject pageJsonObj, RankPageSkin skinProp) {
        Logger.logDebug("SkinPropParser", "parseRankPageSkinProp=" + layout.JsonUtils.getInstance().toJson(pageJsonObj));

        // Adds only two tag colors on top of the shared page keys.
        parseDefaultPageProp(pageJsonObj, skinProp);
        skinProp.tagBtnColor = parseAndStoreProp(skinProp, pageJsonObj, "tag_btn_color");
        skinProp.tagTextColor = parseAndStoreProp(skinProp, pageJsonObj, "tag_text_color");
    }


    /**
     * Reads only the tab bar's own keys; each tab has a normal and a selected image.
     */
    private static void parseTabBarProp(JSONObject pageJsonObj, TabBarSkin skinProp) {
        Logger.logDebug("SkinPropParser", "parseTabBarSkinProp=" + layout.JsonUtils.getInstance().toJson(pageJsonObj));

        skinProp.pageBgColor = parseAndStoreProp(skinProp, pageJsonObj, "page_bg_color");
        skinProp.normalTextColor = parseAndStoreProp(skinProp, pageJsonObj, "normal_text_color");
        skinProp.selectTextColor = parseAndStoreProp(skinProp, pageJsonObj, "select_text_color");
        // The pair follows the naming that getDrawable derives: a lookup of "home_btn_img" becomes
        // "home_normal_btn_img" and "home_select_btn_img", giving a state list when both image
        // files exist.
        skinProp.homeNormalBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "home_normal_btn_img");
        skinProp.homeSelectBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "home_select_btn_img");
        skinProp.discoverNormalBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "discover_normal_btn_img");
        skinProp.discoverSelectBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "discover_select_btn_img");
        skinProp.rankNormalBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "rank_normal_btn_img");
        skinProp.rankSelectBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "rank_select_btn_img");
        skinProp.roomNormalBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "room_normal_btn_img");
        skinProp.roomSelectBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "room_select_btn_img");
        skinProp.mineNormalBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "mine_normal_btn_img");
        skinProp.mineSelectBtnImg = parseAndStoreProp(skinProp, pageJsonObj, "mine_select_btn_img");
    }
}
