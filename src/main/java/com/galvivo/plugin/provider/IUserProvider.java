package com.galvivo.plugin.provider;

import plugin.Plugin;

/**
 * The signed-in user, as the plugins see it.
 */
public interface IUserProvider extends Plugin {

    boolean isLogin();

    /** The user as the JSON of a user.UserInfo; null when no one is signed in. */
    String getUserInfoJson();
}
