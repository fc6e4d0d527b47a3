package com.galvivo.request.utils;

/**
 * The signed-in user's favourite dramas on the server; the answer arrives on the main thread.
 */
public class FavoriteApi {

    private static final FavoriteApi INSTANCE = new FavoriteApi();

    public static FavoriteApi getInstance() {
        return INSTANCE;
    }

    /** Adds the drama; the answer is the new favourite's id, which removeFavorite takes. */
    public void addFavorite(int dramaId, RequestCallback<String> callback) {
        CommentApi.request("/api/favorite/add.do?movieId=" + dramaId, callback);
    }

    public void removeFavorite(String favoriteId, RequestCallback<Object> callback) {
        CommentApi.request("/api/favorite/remove.do?id=" + favoriteId, callback);
    }
}
