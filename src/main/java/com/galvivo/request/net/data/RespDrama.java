package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of dramas as the server returns it: {code, msg, data: {list, total}}.
 */
public class RespDrama {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Page data;

    public int getCode() {
        return code;
    }

    public Page getData() {
        return data;
    }

    public static class Page {
        @SerializedName("list")
        private List<DramaBean> list;
        @SerializedName("total")
        private int total;

        public List<DramaBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
