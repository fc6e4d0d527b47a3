package com.galvivo.request.net.data;

import java.util.List;

/**
 * A page of a drama's comments as the server returns it: {code, msg, data: [comment...]}.
 */
public class RespDramaComment {

    private int code;
    private List<DramaCommentBean> data;

    public int getCode() {
        return code;
    }

    public List<DramaCommentBean> getData() {
        return data;
    }
}
