/*
 * Holds a dialog description that Gson fills from JSON, mapping each @SerializedName key onto a
 * private field. Read-only getters hand callers the title, content, button text, button URL and
 * the two integer settings.
 */
package com.galvivo.net.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DialogConfig {

    @Expose
    @SerializedName("btnText")
    private String btnText;

    @Expose
    @SerializedName("btnUrl")
    private String btnUrl;

    @Expose
    @SerializedName("cancelText")
    private String cancelText;

    @Expose
    @SerializedName("dialogContent")
    private String dialogContent;

    @Expose
    @SerializedName("dialogTitle")
    private String dialogTitle;


    /**
     * Gson leaves an int field untouched when its key is absent from the JSON, so a missing
     * dialogOpen or dialogType reads as 0.
     */
    @Expose
    @SerializedName("dialogOpen")
    private int dialogOpen;

    @Expose
    @SerializedName("dialogType")
    private int dialogType;



    public String getDialogContent() {
        return dialogContent;
    }

    public int getDialogOpen() {
        return dialogOpen;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnUrl() {
        return btnUrl;
    }


    public String getDialogTitle() {
        return dialogTitle;
    }



}
