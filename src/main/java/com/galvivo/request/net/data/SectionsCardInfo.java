package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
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
    @SerializedName("showArrow")
    private boolean showArrow;
    @SerializedName("moreText")
    private String moreText;
    @SerializedName("maxRow")
    private int maxRow = 1;
    /** The category (type) and count order (orderBy) its dramas are chosen by. */
    @SerializedName("type")
    private String type;
    @SerializedName("orderBy")
    private String orderBy;
    /** Where the next getMovieList starts in vodList. */
    private int nextIndex;

    public String getSectionName() {
        return sectionName;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public List<DramaBean> getVodList() {
        return vodList;
    }

    public void setVodList(List<DramaBean> vodList) {
        this.vodList = vodList;
    }

    public String getType() {
        return type;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public boolean showArrow() {
        return showArrow;
    }

    public String getMoreText() {
        return moreText;
    }

    public int getMaxRow() {
        return maxRow;
    }

    /**
     * The next count dramas of the section, from where the last call stopped and wrapping round to
     * the start, so each call ("换一换") shows the following batch; all of them when there are
     * no more than count.
     */
    public ArrayList<DramaBean> getMovieList(int count) {
        ArrayList<DramaBean> movies = new ArrayList<>();
        if (vodList == null || vodList.isEmpty()) {
            return movies;
        }
        if (vodList.size() <= count) {
            movies.addAll(vodList);
            return movies;
        }
        for (int i = 0; i < count; i++) {
            movies.add(vodList.get((nextIndex + i) % vodList.size()));
        }
        nextIndex = (nextIndex + count) % vodList.size();
        return movies;
    }
}
