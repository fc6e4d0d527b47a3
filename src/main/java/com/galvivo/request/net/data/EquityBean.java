package com.galvivo.request.net.data;

/**
 * One of the user's rights, such as ad-free, with its expiry in seconds.
 */
public class EquityBean {

    private int permission_type;
    private long expire_time;

    public int getPermission_type() {
        return permission_type;
    }

    public long getExpire_time() {
        return expire_time;
    }
}
