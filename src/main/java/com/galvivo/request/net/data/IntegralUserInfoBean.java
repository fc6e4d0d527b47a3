package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The points centre's user: avatar, nickname, points and the tasks still open today.
 */
public class IntegralUserInfoBean {

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("point")
    private int point;
    @SerializedName("task_list")
    private List<TaskBean> task_list;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPoint() {
        return point;
    }

    public List<TaskBean> getTask_list() {
        return task_list == null ? java.util.Collections.emptyList() : task_list;
    }

    /** A task: its id, name and what to do. */
    public static class TaskBean {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("describe")
        private String describe;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
