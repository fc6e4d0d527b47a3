package com.galvivo.request.net.data;

/**
 * The user's unread-message info, which app.model3.UnreadInfoHolder holds; the app reads none of
 * its fields.
 */
public class UnreadMsgInfo {
}
