package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the home feed: its name, card style (1 to 7) and dramas.
 */
public class SectionsCardInfo implements Serializable {

    @SerializedName("sectionName")
    private String sectionName;
    @SerializedName("cardStyle")
    private int cardStyle;
    @SerializedName("vodList")
    private List<DramaBean> vodList;

    public String getSectionName() {
        return sectionName;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public List<DramaBean> getVodList() {
        return vodList;
    }
}
