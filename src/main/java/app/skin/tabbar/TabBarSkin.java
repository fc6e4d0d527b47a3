package app.skin.tabbar;

import app.skin.prop.SkinPropMap;

/**
 * The tab bar's skin: its background, the tab names' colours and each tab's normal/select image.
 * SkinPropParser sets each field and puts its value in the map under the JSON key.
 */
public class TabBarSkin extends SkinPropMap {

    public String pageBgColor;
    public String normalTextColor;
    public String selectTextColor;
    public String homeNormalBtnImg;
    public String homeSelectBtnImg;
    public String discoverNormalBtnImg;
    public String discoverSelectBtnImg;
    public String rankNormalBtnImg;
    public String rankSelectBtnImg;
    public String roomNormalBtnImg;
    public String roomSelectBtnImg;
    public String mineNormalBtnImg;
    public String mineSelectBtnImg;
}
