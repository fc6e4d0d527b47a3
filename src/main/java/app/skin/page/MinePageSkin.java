package app.skin.page;

/**
 * The mine page's skin: the default keys and its buttons' images, the points card and the VIP colours.
 * SkinPropParser sets each field and puts its value in the map under the JSON key.
 */
public class MinePageSkin extends DefaultPageSkin {

    public String vipIconImg;
    public String downloadBtnImg;
    public String scanBtnImg;
    public String messageBtnImg;
    public String settingBtnImg;
    public String collectBtnImg;
    public String shareBtnImg;
    public String feedbackBtnImg;
    public String pointsCardBgImg;
    public String nextBtnImg;
    public String mineHistoryBtnImg;
    public String pointsCardTitleTextColor;
    public String pointsCardPointsTextColor;
    public String pointsCardBtnBgColor;
    public String pointsCardBtnTextColor;
    public String vipBgGradientStart;
    public String vipBgGradientEnd;
}
