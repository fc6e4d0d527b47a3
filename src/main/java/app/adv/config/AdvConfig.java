/*
 * Gson model of one ad placement: its position, size, refresh interval, open and close flags and
 * its list of ad items. Values come from the JSON keys named in SerializedName; a missing number
 * reads as 0, a missing flag as false and a missing ads list as null.
 */
package app.adv.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public class AdvConfig {
    /**
     * The only field without SerializedName or Expose, so it is filled through setLabel; a Gson
     * built to require Expose skips it.
     */
    private String label;
    @SerializedName("pos")
    @Expose
    private int pos;
    @SerializedName("posX")
    @Expose
    private int posX;
    @SerializedName("posY")
    @Expose
    private int posY;
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("interval")
    @Expose
    private int interval;

    @SerializedName("open")
    @Expose
    private boolean open;

    @SerializedName("closeEnable")
    @Expose
    private boolean closeEnable;

    @SerializedName("ads")
    @Expose
    private List<AdvItemModel> ads;

    public boolean isCloseEnable() {
        return closeEnable;
    }

    public String getLabel() {
        return label;
    }

    /**
     * May be null when the JSON has no ads key and setAds was never called.
     */
    public List<AdvItemModel> getAds() {
        return ads;
    }

    public int getHeight() {
        return height;
    }

    public int getInterval() {
        return interval;
    }

    public int getPosX() {
        return posX;
    }

    public int getPos() {
        return pos;
    }

    public int getPosY() {
        return posY;
    }

    public int getWidth() {
        return width;
    }

    public boolean isOpen() {
        return open;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAds(List<AdvItemModel> ads) {
        this.ads = ads;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
