/*
 * Turns ad display and ad click notices into stats events named "ad_show" and "ad_click".
 * reportPlacement uses the config's label and position, while reportClick uses the item's key,
 * position and numeric type. Each goes through the same private mappers, which translate internal
 * codes into readable Chinese labels. Codes that no branch knows are passed on as their raw text,
 * so an event is still sent with every field filled.
 */
package app.core;

import com.galvivo.adv.model.AdvItemModel;

import java.util.HashMap;
import java.util.Map;

import app.adv.config.AdvConfig;
import app.adv.manager.AdvReporter;
import app.stats.StatsManager;

/**
 * 上报广告展示与点击埋点
 */
public class AdEventReporter implements AdvReporter {
    @Override
    public void reportPlacement(AdvConfig config) {

        Map<String, String> extra = new HashMap<>();

        // The label is used both as the ad kind and as the key that decides how the position
        // number is read.
        String adType = mapAdType(config.getLabel());
        String adPos = mapAdPosition(config.getLabel(), config.getPos());

        extra.put("ad_type", adType);
        extra.put("ad_pos", adPos);

        StatsManager.getInstance().trackEvent("ad_show", extra);

    }

    @Override
    public void reportClick(AdvItemModel adv) {

        Map<String, String> extra = new HashMap<>();


        String adType = mapAdType(adv.getAdKey());
        String adPos = mapAdPosition(adv.getAdKey(), adv.getAdPosition());
        // The item's integer getAdType() feeds the click-type field, not the ad-type field. The
        // ad-type field is derived from getAdKey().
        String clickType = mapClickType(adv.getAdType());

        extra.put("ad_type", adType);
        extra.put("ad_pos", adPos);
        extra.put("ad_click_type", clickType);
        extra.put("ad_pic_url", adv.getAdPic());
        extra.put("ad_jump_url", adv.getAdUrl());

        StatsManager.getInstance().trackEvent("ad_click", extra);


    }

    /**
     * Turns 0 into the label for opening a web page and 1 into the label for download-and-install.
     * Any other value is returned as its decimal text, so 7 becomes "7".
     */
    private String mapClickType(int adType) {

        String result;

        switch (adType) {

            case 0:

                result = "跳转网页";
                break;

            case 1:

                result = "下载安装";
                break;

            default:

                result = "" + adType;
        }

        return result;
    }

    /**
     * The same position number names a different page for each ad key. For example, 1 is the
     * download page for "config.ad.float" but the play-detail page for "config.ad.card". A known
     * key with an unlisted number, such as float with 9, falls out of its block and ends at the
     * last line as "9". adType must not be null, because equals is called on it.
     */
    private String mapAdPosition(String adType, int adPosition) {

        if (adType.equals("config.ad.float")) {

            switch (adPosition) {

                case 5:

                    return "首页-主页";

                case 7:

                    return "首页-VIP页面";

                case 8:

                    return "首页-个人设置";

                case 6:

                    return "首页-影视星球";

                case 0:

                    return "未知";


                case 4:

                    return "播放详情页";

                case 1:

                    return "下载页面";
                case 2:

                    return "历史页面";
                case 3:

                    return "搜索页面";
            }
        }

        if (adType.equals("config.ad.card")) {

            if (adPosition == 0) {

                return "首页-主页";
            } else if (adPosition == 1) {

                return "播放详情页";
            } else if (adPosition == 2) {
                return "首页-VIP";
            } else if (adPosition == 3) {
                return "首页-个人设置";
            }
        }

        if (adType.equals("config.ad.interstitial")) {


            if (adPosition == 0) {

                return "首页";
            } else if (adPosition == 1) {

                return "视频详情页";
            } else if (adPosition == 2) {

                return "下载页面";
            } else if (adPosition == 3) {

                return "历史页面";
            } else if (adPosition == 4) {

                return "搜索页面";
            }
        }

        // From here on, position is ignored: each of these keys always yields one fixed place
        // label. "config.ad.player.free" has no branch, so it returns the bare position number.
        if (adType.equals("config.ad.notification")) {

            return "通知栏";
        }

        if (adType.equals("config.ad.player.pause")) {

            return "播放器";
        }

        if (adType.equals("config.ad.player.doRealPlay")) {

            return "播放器";
        }

        if (adType.equals("config.ad.splash")) {

            return "初次进入";
        }

        return "" + adPosition;
    }

    /**
     * Unknown keys are returned unchanged, so the stats still hold the raw key. A null key throws,
     * because equals is called on it.
     */
    private String mapAdType(String adType) {

        String adTypeName = adType;

        if (adType.equals("config.ad.player.pause")) {

            adTypeName = "播放器-暂停广告";
        } else if (adType.equals("config.ad.player.doRealPlay")) {

            adTypeName = "播放器-播放广告";
        } else if (adType.equals("config.ad.player.free")) {

            adTypeName = "播放器-试看广告";
        } else if (adType.equals("config.ad.float")) {

            adTypeName = "漂浮广告";
        } else if (adType.equals("config.ad.notification")) {

            adTypeName = "通知栏广告";
        } else if (adType.equals("config.ad.card")) {

            adTypeName = "信息流广告";
        } else if (adType.equals("config.ad.interstitial")) {
            adTypeName = "插屏广告";
        } else if (adType.equals("config.ad.splash")) {

            adTypeName = "开屏广告";
        }

        return adTypeName;
    }

}
