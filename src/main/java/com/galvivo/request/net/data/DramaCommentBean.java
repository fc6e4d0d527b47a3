package com.galvivo.request.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a drama's episode (movieId, movieKey), or a reply to one: its text, its writer, its
 * like/dislike/report counts, the first replies and their count. The opt flags are this user's own
 * marks, kept on the device.
 */
public class DramaCommentBean implements Serializable {

    private int id;
    private int movieId;
    private String movieKey;
    private int userId;
    private String commentContent;
    private long updateTime;
    private int isTop;
    private int commentStatus;
    private boolean show = true;
    private int commentUp;
    private int commentDown;
    private int commentReport;
    private int commentReply;
    private List<DramaCommentBean> commentReplyList;
    private UserBean user;
    private transient boolean optUp;
    private transient boolean optDown;
    private transient boolean optReport;

    public int getId() {
        return id;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getMovieKey() {
        return movieKey;
    }

    public void setMovieKey(String movieKey) {
        this.movieKey = movieKey;
    }

    public int getUserId() {
        return userId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public boolean isShow() {
        return show;
    }

    public int getCommentUp() {
        return commentUp;
    }

    public void setCommentUp(int commentUp) {
        this.commentUp = commentUp;
    }

    public int getCommentDown() {
        return commentDown;
    }

    public void setCommentDown(int commentDown) {
        this.commentDown = commentDown;
    }

    public int getCommentReport() {
        return commentReport;
    }

    public void setCommentReport(int commentReport) {
        this.commentReport = commentReport;
    }

    public int getCommentReply() {
        return commentReply;
    }

    public void setCommentReply(int commentReply) {
        this.commentReply = commentReply;
    }

    public List<DramaCommentBean> getCommentReplyList() {
        return commentReplyList;
    }

    public void setCommentReplyList(List<DramaCommentBean> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isOptUp() {
        return optUp;
    }

    public void setOptUp(boolean optUp) {
        this.optUp = optUp;
    }

    public boolean isOptDown() {
        return optDown;
    }

    public void setOptDown(boolean optDown) {
        this.optDown = optDown;
    }

    public boolean isOptReport() {
        return optReport;
    }

    public void setOptReport(boolean optReport) {
        this.optReport = optReport;
    }

    public static class UserBean implements Serializable {
        private String username;
        private String nickname;
        private int level;
        private UserDetailBean userDetail;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getLevel() {
            return level;
        }

        public UserDetailBean getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(UserDetailBean userDetail) {
            this.userDetail = userDetail;
        }

        public static class UserDetailBean implements Serializable {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
