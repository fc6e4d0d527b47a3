package app.api;

/**
 * Paths of the list pages, relative to the server address.
 */
public class ApiUrls {

    /** The goods of the points centre. */
    public static final String URL_INTEGRAL_SKU_LIST = "api/integral/sku/list";

    /** The user's points history, by page. */
    public static final String URL_INTEGRAL_DETAILS_LIST = "api/integral/details/list";

    /** The themes of the theme centre. */
    public static final String URL_THEME_LIST = "api/v2/theme/list";
}
