package com.galvivo.request.net.data;

/**
 * A page of live rooms (ApiService getLiveList), and one room (DataBean); written only as far as
 * the API declaration needs it until the live area fills it.
 */
public class RespRoomWrapper {

    public static class DataBean {
    }
}
