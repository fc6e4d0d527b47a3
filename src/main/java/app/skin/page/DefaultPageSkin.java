package app.skin.page;

import app.skin.prop.SkinPropMap;

/**
 * The keys every page of a skin has (all but the tab bar): status bar, page background, texts, cards, buttons.
 * SkinPropParser sets each field and puts its value in the map under the JSON key.
 */
public class DefaultPageSkin extends SkinPropMap {

    public String statusbarTextHueMode;
    public String pageBgAlignMode;
    public String pageBgFillMode;
    public String pageBgGradientSwitch;
    public String pageBgGradientStart;
    public String pageBgGradientEnd;
    public String pageBgGradientDirection;
    public String pageBgImg;
    public String pageBgColor;
    public String maintitleTextColor;
    public String subtitleTextColor;
    public String mainTextColor;
    public String subTextColor;
    public String focousTextColor;
    public String cardBgColor;
    public String cardBgTextColor;
    public String mainBtnColor;
    public String noDataTextColor;
    public String noDataIconImg;
    public String bottomFloatBgColor;
    public String subBtnColor;
    public String headTabNormalTextColor;
    public String headTabSelectTextColor;
    public String pageTitleDividerBgColor;
}
