package app.skin.page;

/**
 * The play-detail page's skin: the default keys and the player's buttons, the danmu input and the comments.
 * SkinPropParser sets each field and puts its value in the map under the JSON key.
 */
public class PlayDetailPageSkin extends DefaultPageSkin {

    public String danmuOpenBtnImg;
    public String danmuCloseBtnImg;
    public String collectNormalBtnImg;
    public String collectSelectBtnImg;
    public String shareBtnImg;
    public String downloadBtnImg;
    public String castingBtnImg;
    public String roomBtnImg;
    public String danmuInputBgColor;
    public String commentTabNormalBgColor;
    public String commentTabSelectBgColor;
    public String commentReplyBgColor;
    public String commentInputBgColor;
    public String commentInputIconImg;
    public String commentReplyNikenameTextColor;
    public String dividerBgColor;
}
