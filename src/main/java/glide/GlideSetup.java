package glide;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * The factory Glide makes its request managers with, set at start.
 */
public class GlideSetup {

    public static RequestManagerRetriever.RequestManagerFactory delegate;
}
