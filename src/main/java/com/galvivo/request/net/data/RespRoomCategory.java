package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A live category (ApiService getRoomCategories): the live tab shows one page per category.
 */
public class RespRoomCategory {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
