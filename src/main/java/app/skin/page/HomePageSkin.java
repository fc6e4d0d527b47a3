package app.skin.page;

/**
 * The home page's skin: the default keys and the search bar's images and colours.
 * SkinPropParser sets each field and puts its value in the map under the JSON key.
 */
public class HomePageSkin extends DefaultPageSkin {

    public String searchBtnImg;
    public String historyBtnImg;
    public String downloadBtnImg;
    public String searchTextColor;
    public String categoryFloatTextColor;
    public String immersiveGradientSwitch;
    public String topSearchBgColor;
}
