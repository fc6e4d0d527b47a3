package app.skin.page;

/**
 * The points centre's skin: the default keys and the reward card's colours and images.
 * SkinPropParser sets each field and puts its value in the map under the JSON key.
 */
public class PointsPageSkin extends DefaultPageSkin {

    public String rewardCardIconImg;
    public String numTextColor;
    public String rewardCardBtnBgColor;
    public String rewardCardBtnTextColor;
    public String rewardCardSubTextColor;
    public String rewardCardTitleTextColor;
    public String rewardIconImg;
}
