package app.drawable;

/**
 * The layout a card inflates on this device: the phone layout, which these resources hold alone.
 */
public class LayoutResolver {

    public static int resolve(int layoutId) {
        return layoutId;
    }
}
