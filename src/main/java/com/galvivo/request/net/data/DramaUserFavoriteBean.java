package com.galvivo.request.net.data;

import java.io.Serializable;

/**
 * The signed-in user's favourite of a drama, as the drama's detail carries it: its id.
 */
public class DramaUserFavoriteBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }
}
