package app.skin.page;

/**
 * The rank page's skin: the default keys and the tag buttons.
 * SkinPropParser sets each field and puts its value in the map under the JSON key.
 */
public class RankPageSkin extends DefaultPageSkin {

    public String tagBtnColor;
    public String tagTextColor;
}
