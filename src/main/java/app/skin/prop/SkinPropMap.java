package app.skin.prop;

import java.util.HashMap;

/**
 * One page's skin values by their JSON key ("main_btn_color" to "#FF5722"): colours, image file
 * names and switches.
 */
public class SkinPropMap extends HashMap<String, String> {
}
