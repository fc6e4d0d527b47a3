package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The drama categories of the config: what a category's covers show.
 */
public class ConfigCateList {

    public static class CateBean {
        @SerializedName("showRemarks")
        private boolean showRemarks;
        @SerializedName("showYear")
        private boolean showYear;

        /** Whether covers of the category show the remark (e.g. "更新至3集"). */
        public boolean showRemarks() {
            return showRemarks;
        }

        /** Whether covers of the category show the release date. */
        public boolean showYear() {
            return showYear;
        }
    }
}
