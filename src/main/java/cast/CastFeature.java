package cast;

/**
 * Whether the cast plugin is loaded at start.
 */
public class CastFeature {

    public static boolean enabled = true;
}
