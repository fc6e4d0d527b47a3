package store;

import app.core.AppContext;
import app.preferences.InnerPreferenceStore;

/**
 * What the user did with a drama, kept on the device by drama id: whether it is a favourite.
 */
public class DramaStateStore {

    public static void setFavorite(int dramaId, boolean favorite) {
        InnerPreferenceStore.getInstance(AppContext.getContext()).putBoolean("drama_favorite_" + dramaId, favorite);
    }
}
