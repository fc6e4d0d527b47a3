package app.skin.handler;

import app.skin.config.SkinConfig;
import app.skin.prop.SkinPropMap;

/**
 * Finds a skin value of a resource by the resource's name: "skin_<page>_<key>", where page is the
 * section of the skin (default, room, rank, home, mine, points, detail, tabbar) and key the
 * value's JSON key in that section.
 */
public abstract class SkinHandler {

    private static final String[] PAGES = {"default", "room", "rank", "home", "mine", "points", "detail", "tabbar"};

    /** The page prefix of the name ("skin_tabbar_"), or "" for a name of no skin page. */
    public String getPagePrefix(String resName) {
        for (String page : PAGES) {
            String prefix = "skin_" + page + "_";
            if (resName.startsWith(prefix)) {
                return prefix;
            }
        }
        return "";
    }

    /** The values of the page of this prefix; null for no page. */
    public SkinPropMap getSkinPropMap(SkinConfig skinConfig, String pagePrefix) {
        switch (pagePrefix) {
            case "skin_default_":
                return skinConfig.defaultPage;
            case "skin_room_":
                return skinConfig.roomPage;
            case "skin_rank_":
                return skinConfig.rankPage;
            case "skin_home_":
                return skinConfig.homePage;
            case "skin_mine_":
                return skinConfig.minePage;
            case "skin_points_":
                return skinConfig.pointsPage;
            case "skin_detail_":
                return skinConfig.playDetailPage;
            case "skin_tabbar_":
                return skinConfig.tabBar;
            default:
                return null;
        }
    }
}
