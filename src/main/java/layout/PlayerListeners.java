package layout;

/**
 * Colours the player's surroundings are painted with, set once from the app's theme.
 */
public class PlayerListeners {

    private static int[] backgroundColors = new int[]{0xFF000000};

    public static void setBackgroundColors(int[] colors) {
        backgroundColors = colors;
    }

    public static int[] getBackgroundColors() {
        return backgroundColors;
    }
}
