package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Config "config.index.actors" / "config.index.tags": the hot actors or tags of the home feed.
 */
public class ConfigIndexModels {

    @SerializedName("enable")
    private boolean enable = true;
    @SerializedName("list")
    private List<TagListBean> list;

    public boolean isEnable() {
        return enable;
    }

    public List<TagListBean> getList() {
        return list;
    }

    public static class TagListBean implements Serializable {
        @SerializedName("name")
        private String name;
        /** -1 marks the "more" cell. */
        @SerializedName("type")
        private int type;
        @SerializedName("cover")
        private String cover;
        private boolean selected;
        /** The icon of a cell that the app adds itself. */
        private int resId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public String getCover() {
            return cover;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
