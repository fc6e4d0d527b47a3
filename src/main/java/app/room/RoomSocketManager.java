/*
 * Keeps the room's socket session as a lazily created singleton and turns room actions into
 * SentBody requests for CIMPushManager. connect registers the shared static socketListener and
 * opens a connection to the host and port of ServerConfig.socketUrl. bindClient then sends the
 * client_bind request, which identifies the user, device and room. Most send methods build a keyed
 * body from the current user in UserProvider and the room id in RoomManager, so both must be set
 * before these methods are called. Video control bodies share one builder that stamps the send
 * time and progress, and chat messages are also posted on the EventBus while the connection is up.
 */
package app.room;

import a.b.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.galvivo.engineer.Logger;
import com.galvivo.user.UserProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.LogUtils;

import chatroom.RoomManager;

import event.ChatMessageEvent;

import format.NumberFormatter;

import util.DeviceInfo;

import api.ServerConfig;

import org.greenrobot.eventbus.EventBus;

public class RoomSocketManager {

    /**
     * Public and mutable; sendPlaySource and sendPlaySourceWithSource send currentVideoId as the
     * videoId and write currentSource only to the log.
     */
    public String currentSource = "";
    public String currentVideoId = "";
    /**
     * Written by sendPlaySource's sibling sendPlayStatus to record the last pause state that was
     * sent.
     */
    private boolean playing;
    /**
     * Last progress value passed to sendPlayStatus; it stays -1 until the first call.
     */
    private long progress = -1;

    /**
     * A mutable list of style resource ids that getTextAppearanceStyles hands out by reference, so
     * a change made by any caller is seen by every user of the singleton.
     */
    List<Integer> textAppearanceStyles = new ArrayList<>(Arrays.asList(
            R.style.Base_TextAppearance_AppCompat_Medium_Inverse,
            R.style.Base_TextAppearance_AppCompat_Menu,
            R.style.Base_TextAppearance_AppCompat_SearchResult,
            R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle,
            R.style.Base_TextAppearance_AppCompat_SearchResult_Title,
            R.style.Base_TextAppearance_AppCompat_Small,
            R.style.Base_TextAppearance_AppCompat_Small_Inverse,
            R.style.Base_TextAppearance_AppCompat_Subhead,
            R.style.Base_TextAppearance_AppCompat_Subhead_Inverse,
            R.style.Base_TextAppearance_AppCompat_Title,
            R.style.Base_TextAppearance_AppCompat_Title_Inverse,
            R.style.Base_TextAppearance_AppCompat_Tooltip,
            R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu,
            R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle,
            R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse,
            R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title
    ));

    private static volatile RoomSocketManager instance;

    private RoomSocketManager() {
    }

    /**
     * Takes the class lock on every call, not only the first, so two threads cannot each create an
     * instance; volatile makes the published instance visible to other threads.
     */
    public static RoomSocketManager getInstance() {
        synchronized (RoomSocketManager.class) {
            if (instance == null) {
                instance = new RoomSocketManager();
            }
        }
        return instance;
    }

    /**
     * Static and shared by every caller: each callback runs the adapter's default handling first
     * and then logs the event. connect registers it and removeSocketListener unregisters it.
     */
    private static final CIMEventListener socketListener = new SocketEventAdapter() {
        @Override
        public void onConnectFailed() {
            super.onConnectFailed();
            Logger.d("RoomSocketManager", "onConnectFailed");
        }

        @Override
        public void onConnectFinished(boolean hasAutoBind) {
            super.onConnectFinished(hasAutoBind);
            Logger.d("RoomSocketManager", "onConnectFinished hasAutoBind=" + hasAutoBind);
        }

        @Override
        public void onConnectionClosed() {
            super.onConnectionClosed();
            Logger.d("RoomSocketManager", "onConnectionClosed ");
        }
    };

    /**
     * Fills the fields shared by play-status and play-source requests under the video_control key.
     * videoAdjustTime is the wall-clock time at build, for example 1700000000000, so the receiver
     * gets both the progress and the moment it applied.
     */
    private SentBody buildVideoControlBody(String videoId, long videoTime) {
        SentBody body = new SentBody();
        body.setKey("video_control");
        // Reads getUser() without a check, so a user must be logged in first.
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUid()));
        body.put("roomId", RoomManager.getInstance().roomId);
        body.put("videoId", String.valueOf(videoId));
        long currentTimeMillis = System.currentTimeMillis();
        body.put("videoAdjustTime", String.valueOf(currentTimeMillis));
        body.put("videoProgress", String.valueOf(videoTime));
        Log.d("lxcaa", "buildVideoControlBody uid=" + UserProvider.getInstance().getUser().getUid()
                + " roomId=" + RoomManager.getInstance().roomId
                + " videoId=" + videoId
                + " videoAdjustTime=" + currentTimeMillis
                + " videoProgress=" + videoTime);
        return body;
    }

    private void logDebug(String message) {
        LogUtils.d("RoomSocketManager", message);
    }

    /**
     * Used by the chat, dissolve and play-status senders; the other senders call
     * CIMPushManager.sendRequest directly, which does the same.
     */
    private void sendBody(Context context, SentBody body) {
        CIMPushManager.sendRequest(context, body);
    }

    public void addListener(CIMEventListener listener) {
        CIMListenerManager.registerMessageListener(listener);
    }

    /**
     * The listener is registered before connecting so that callbacks raised while the connection
     * opens reach it. URL.getPort returns -1 when socketUrl names no port.
     */
    public void connect(Context context) {
        try {
            Logger.d("RoomSocketManager", "建立 socket 连接");
            URL url = new URL(ServerConfig.socketUrl);
            CIMListenerManager.registerMessageListener(socketListener);
            CIMPushManager.connect(context, url.getHost(), url.getPort());
        } catch (MalformedURLException e) {
            // A bad socketUrl ends the call here, so setLoggerEnable below runs only after a
            // connect attempt was made.
            throw new RuntimeException(e);
        }
        CIMPushManager.setLoggerEnable(context, true);
    }

    public void disconnect(Context context) {
        CIMPushManager.destroy(context);
    }

    public List<Integer> getTextAppearanceStyles() {
        return textAppearanceStyles;
    }

    /**
     * Identifies this client to the server after connect; uid and userName are sent only when a
     * user is present.
     */
    public void bindClient(Context context) {
        Logger.d("RoomSocketManager", "initWebsocket roomId=" + RoomManager.getInstance().roomId);
        SentBody body = new SentBody();
        body.setKey("client_bind");
        body.put("roomId", RoomManager.getInstance().roomId);
        if (UserProvider.getInstance().getUser() != null) {
            body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUid()));
        }
        body.put("deviceId", DeviceInfo.getDeviceId(context));
        // userName prefers a non-empty nickname and falls back to the account user name.
        if (UserProvider.getInstance().getUser() != null
                && !TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickName())) {
            body.put("userName", UserProvider.getInstance().getUser().getNickName());
        } else if (UserProvider.getInstance().getUser() != null) {
            body.put("userName", UserProvider.getInstance().getUser().getUserName());
        }
        if (UserProvider.getInstance().getUserDetail() != null && !TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getAvatar())) {
            body.put("userHeadImg", UserProvider.getInstance().getUserDetail().getAvatar());
        } else {
            // With no avatar, the literal text "null" is sent, not an empty value.
            body.put("userHeadImg", "null");
        }
        body.put("deviceName", "ANDROID");
        // The room password is included only when RoomManager holds a non-empty one.
        if (!TextUtils.isEmpty(RoomManager.getInstance().roomPassword)) {
            body.put("roomPwd", RoomManager.getInstance().roomPassword);
        }
        body.put("channel", DeviceInfo.getChannel());
        body.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        body.put("osVersion", DeviceInfo.getOsVersion(context));
        body.put("language", DeviceInfo.getLanguage(context));

        CIMPushManager.sendRequest(context, body);
    }


    /**
     * Asks CIMPushManager to resume only when it reports no connection, so calling this while
     * connected does nothing.
     */
    public void resumeConnection(Context context) {
        if (!CIMPushManager.isConnected(context)) {
            CIMPushManager.resume(context);
        }
    }

    public void removeSocketListener() {
        CIMListenerManager.removeMessageListener(socketListener);
    }

    public void removeListener(CIMEventListener listener) {
        CIMListenerManager.removeMessageListener(listener);
    }


    //用户退出房间
    public void sendUserExit(Context context) {
        SentBody removeUserBody = new SentBody();
        removeUserBody.setKey("user_exit");
        removeUserBody.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUid()));
        removeUserBody.put("roomId", RoomManager.getInstance().roomId);
        // The online number is always sent as the fixed text "2".
        removeUserBody.put("onlineNumber", "2");
        logDebug("removeUserBody: " + removeUserBody);
        CIMPushManager.sendRequest(context, removeUserBody);
    }

    /**
     * Sends a chat line with format "0". After sending, the same body is posted locally as a
     * ChatMessageEvent, but only if the socket reports connected, so messages sent while offline
     * are not shown locally.
     */
    public void sendChatMessage(Context context, String str) {
        SentBody chatMessageBody = new SentBody();
        chatMessageBody.setKey("chat_room_message");
        chatMessageBody.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUid()));
        chatMessageBody.put("roomId", RoomManager.getInstance().roomId);
        // getUserDetail() is read without a null check here, unlike in bindClient.
        chatMessageBody.put("headimg", UserProvider.getInstance().getUserDetail().getAvatar());
        if (!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickName())) {
            chatMessageBody.put("username", UserProvider.getInstance().getUser().getNickName());
        } else {
            chatMessageBody.put("username", UserProvider.getInstance().getUser().getUserName());
        }
        chatMessageBody.put("format", "0");
        chatMessageBody.put("content", str);
        sendBody(context, chatMessageBody);
        if (CIMPushManager.isConnected(context)) {
            ChatMessageEvent chatMessageEvent = new ChatMessageEvent(chatMessageBody);
            EventBus.getDefault().post(chatMessageEvent);
        }
    }

    /**
     * Same as sendChatMessage except that format is "1".
     */
    public void sendFormattedChatMessage(Context context, String str) {
        SentBody chatMessageBody = new SentBody();
        chatMessageBody.setKey("chat_room_message");
        chatMessageBody.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUid()));
        chatMessageBody.put("roomId", RoomManager.getInstance().roomId);
        chatMessageBody.put("headimg", UserProvider.getInstance().getUserDetail().getAvatar());
        if (!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickName())) {
            chatMessageBody.put("username", UserProvider.getInstance().getUser().getNickName());
        } else {
            chatMessageBody.put("username", UserProvider.getInstance().getUser().getUserName());
        }
        chatMessageBody.put("format", "1");
        chatMessageBody.put("content", str);
        sendBody(context, chatMessageBody);
        if (CIMPushManager.isConnected(context)) {
            ChatMessageEvent chatMessageEvent = new ChatMessageEvent(chatMessageBody);
            EventBus.getDefault().post(chatMessageEvent);
        }
    }

    public void sendDissolve(Context context) {
        SentBody dissolveBody = new SentBody();
        dissolveBody.setKey("dissolve");
        dissolveBody.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUid()));
        dissolveBody.put("roomId", RoomManager.getInstance().roomId);
        sendBody(context, dissolveBody);
    }

    //用户加入房间
    public void sendNewcomer(Context context) {
        SentBody newcomerBody = new SentBody();
        newcomerBody.setKey("newcomer");
        newcomerBody.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUid()));
        newcomerBody.put("roomId", RoomManager.getInstance().roomId);
        // Sends the account user name only, without the nickname preference that bindClient and
        // the chat senders apply.
        newcomerBody.put("userName", UserProvider.getInstance().getUser().getUserName());
        if (TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getAvatar())) {
            newcomerBody.put("userHeadImg", "null");
        } else {
            newcomerBody.put("userHeadImg", UserProvider.getInstance().getUserDetail().getAvatar());
        }
        // The online number is always sent as "1".
        newcomerBody.put("onlineNumber", String.valueOf(1));
        logDebug("sendUserBody: " + newcomerBody);
        CIMPushManager.sendRequest(context, newcomerBody);
    }

    /**
     * pause is the inverse of isPlay: isPlay true sends "0" and false sends "1". The video number
     * goes into the body's videoId field, and updateProgress becomes "1" or "0".
     */
    public void sendPlayStatus(Context context, int videoNum, long videoTime, boolean isPlay, boolean updateProgress) {
        String pause = isPlay ? "0" : "1";
        this.progress = videoTime;
        this.playing = isPlay;
        // videoTime is multiplied by 1000 before formatting, so a videoTime of 90 reaches
        // formatDuration as 90000.
        Logger.d("RoomSocketManager", "sendPlayStatusBody--- isPlay=" + "0".equals(pause) + " progress=" + NumberFormatter.formatDuration((int) (videoTime * 1000)));
        SentBody playStatusBody = buildVideoControlBody(String.valueOf(videoNum), videoTime);
        playStatusBody.put("pause", pause);
        playStatusBody.put("updateProgress", updateProgress ? "1" : "0");
        sendBody(context, playStatusBody);
    }

    /**
     * Sends a video_control body for currentVideoId with progress 0. A negative videoNum such as
     * -1 leaves the videoNum field out.
     */
    public void sendPlaySource(Context context, int videoNum) {
        Logger.d("RoomSocketManager", "sentVideoBody---" + currentSource + "----" + videoNum);
        SentBody sendPlaySourceBody = buildVideoControlBody(currentVideoId, 0);
        if (videoNum >= 0) {
            sendPlaySourceBody.put("videoNum", String.valueOf(videoNum));
        }
        logDebug("sentPlaySourceBody: " + sendPlaySourceBody);
        CIMPushManager.sendRequest(context, sendPlaySourceBody);
    }

    public void sendPlaySourceWithSource(Context context, String channelName, int videoNum) {
        Logger.d("RoomSocketManager", "sentVideoBody---" + currentSource + "----" + videoNum);
        SentBody sendPlaySourceBody = buildVideoControlBody(currentVideoId, 0);
        if (videoNum >= 0) {
            sendPlaySourceBody.put("videoNum", String.valueOf(videoNum));
        }
        // playSource is added only for a non-empty channel name; otherwise the body matches
        // sendPlaySource.
        if (!TextUtils.isEmpty(channelName)) {
            sendPlaySourceBody.put("playSource", channelName);
        }
        logDebug("sentPlaySourceBody: " + sendPlaySourceBody);
        CIMPushManager.sendRequest(context, sendPlaySourceBody);
    }


}
