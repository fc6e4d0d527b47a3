/*
 * Builds room messages and sends them over a CIM push connection, and keeps a little shared
 * playback state. connect reads the host and port from ServerConfig.socketUrl, registers a logging
 * listener and opens the link; bindSocket then announces the user, device and room. Each message
 * is a SentBody with a string key, mostly filled with uid and roomId from UserProvider and
 * AppSession, and is handed to CIMPushManager.sendRequest. Video control messages share
 * buildVideoControlBody, which stamps the current time. sendPlaySource and sendVideoSource read
 * currentVideoId, so callers set it first. Chat sends also post the body on EventBus while
 * connected.
 */
package room;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.galvivo.engineer.AppLog;
import com.galvivo.user.UserProvider;
import com.muyue.tool.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.Logger;

import bean.SentBodyHolder;

import layout.TimeUtils;

import session.AppSession;

import display.DisplaySettings;
import util2.DeviceIdHelper;

import config.ServerConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * RoomSocketManager
 */
public class RoomSocketManager {
    /**
     * Created lazily by getInstance, which takes the class lock on every call, not only the first
     * one.
     */
    private static volatile RoomSocketManager instance;
    /**
     * The last play state passed to sendPlayStatus.
     */
    private boolean playing;

    /**
     * Sixteen emoji drawable ids in a fixed order, a through p; getEmojiIcons returns this same
     * mutable list, so any change a caller makes is seen by every other caller.
     */
    List<Integer> emojiIcons = new ArrayList<Integer>(Arrays.asList(R.mipmap.ic_emoji_a, R.mipmap.ic_emoji_b, R.mipmap.ic_emoji_c, R.mipmap.ic_emoji_d, R.mipmap.ic_emoji_e, R.mipmap.ic_emoji_f
            , R.mipmap.ic_emoji_g, R.mipmap.ic_emoji_h, R.mipmap.ic_emoji_i, R.mipmap.ic_emoji_j, R.mipmap.ic_emoji_k, R.mipmap.ic_emoji_l,
            R.mipmap.ic_emoji_m, R.mipmap.ic_emoji_n, R.mipmap.ic_emoji_o, R.mipmap.ic_emoji_p
    ));

    /**
     * currentVideoTag is only logged here, while currentVideoId is sent as videoId by
     * sendPlaySource and sendVideoSource; both start as empty strings.
     */
    public String currentVideoTag = "";
    public String currentVideoId = "";
    /**
     * Holds -1 until the first sendPlayStatus call, then the last progress in seconds that was
     * sent.
     */
    private long videoProgress = -1L;

    /**
     * A static listener shared by all callers that only logs connection events through AppLog;
     * connect registers it and removeDefaultListener removes it.
     */
    private static final CIMEventListener socketListener = new NoOpCIMListener() {

        @Override
        public void onConnectFailed() {
            super.onConnectFailed();
            AppLog.log("RoomSocketManager", "onConnectFailed");
        }

        @Override
        public void onConnectFinished(boolean b) {
            super.onConnectFinished(b);
            AppLog.log("RoomSocketManager", "onConnectFinished hasAutoBind=" + b);
        }

        @Override
        public void onConnectionClosed() {
            super.onConnectionClosed();
            AppLog.log("RoomSocketManager", "onConnectionClosed ");
        }
    };

    private RoomSocketManager() {
    }

    /**
     * Builds the common video_control body with uid, roomId, videoId, videoAdjustTime as the
     * current epoch millis, and videoProgress. Callers then add pause, updateProgress, videoNum or
     * playSource. It calls getUser().getId() without a null check, so a logged-in user is
     * required. A null videoId goes through String.valueOf and is sent as the text "null".
     */
    private SentBody buildVideoControlBody(String videoId, long progress) {
        SentBody body = new SentBody();
        body.setKey("video_control");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", AppSession.getInstance().roomId);
        body.put("videoId", String.valueOf(videoId));
        long now = System.currentTimeMillis();
        body.put("videoAdjustTime", String.valueOf(now));
        body.put("videoProgress", String.valueOf(progress));
        Log.d("lxcaa", "buildVideoControlBody uid=" + UserProvider.getInstance().getUser().getId() + " roomId=" + AppSession.getInstance().roomId + " videoId=" + videoId + " videoAdjustTime=" + now + " videoProgress=" + progress);
        return body;
    }

    public static RoomSocketManager getInstance() {
        synchronized (RoomSocketManager.class) {
            if (instance == null) {
                instance = new RoomSocketManager();
            }
        }
        return instance;
    }

    private void logMessage(String message) {
        Logger.logError("RoomSocketManager", message);
    }

    /**
     * Equivalent to the direct CIMPushManager.sendRequest calls that some methods below make.
     */
    private void sendBody(Context context, SentBody body) {
        CIMPushManager.sendRequest(context, body);
    }

    public void addListener(CIMEventListener listener) {
        CIMListenerManager.registerMessageListener(listener);
    }

    /**
     * Only the host and port of the URL are used; a URL with no explicit port yields -1 from
     * getPort. A malformed URL is rethrown unchecked, and the default listener is registered again
     * on every call.
     */
    public void connect(Context context) {
        try {
            AppLog.log("RoomSocketManager", "建立 socket 连接");
            URL url = new URL(ServerConfig.socketUrl);
            CIMListenerManager.registerMessageListener(socketListener);
            CIMPushManager.connect(context, url.getHost(), url.getPort());
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        // Reached only after a successful connect call, because the catch block rethrows.
        CIMPushManager.setLoggerEnable(context, true);
    }

    public void disconnect(Context context) {
        CIMPushManager.destroy(context);
    }

    public List<Integer> getEmojiIcons() {
        return emojiIcons;
    }

    /**
     * Sends client_bind and, unlike the other messages, copes with a missing user by leaving out
     * uid and userName. userName prefers the nickname and falls back to the username. A missing
     * user detail or avatar is sent as the literal string "null". roomPwd is added only when it is
     * non-empty. deviceName is always ANDROID, and the other device fields come from
     * DeviceIdHelper and DisplaySettings.
     */
    public void bindSocket(Context context) {
        AppLog.log("RoomSocketManager", "initWebsocket roomId=" + AppSession.getInstance().roomId);
        SentBody body = new SentBody();
        body.setKey("client_bind");
        body.put("roomId", AppSession.getInstance().roomId);
        if (UserProvider.getInstance().getUser() != null) {
            body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        }
        body.put("deviceId", DeviceIdHelper.getDeviceId(context));
        if (UserProvider.getInstance().getUser() != null && !TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickname())) {
            body.put("userName", UserProvider.getInstance().getUser().getNickname());
        } else if (UserProvider.getInstance().getUser() != null) {
            body.put("userName", UserProvider.getInstance().getUser().getUsername());
        }
        if (UserProvider.getInstance().getUserDetail() != null && !TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getAvatar())) {
            body.put("userHeadImg", UserProvider.getInstance().getUserDetail().getAvatar());
        } else {
            body.put("userHeadImg", "null");
        }
        body.put("deviceName", "ANDROID");
        if (!TextUtils.isEmpty(AppSession.getInstance().roomPwd)) {
            body.put("roomPwd", AppSession.getInstance().roomPwd);
        }
        body.put("channel", DisplaySettings.getChannel(context));
        body.put("appVersion", String.valueOf(DisplaySettings.getVersionCode(context)));
        body.put("osVersion", DisplaySettings.getOsVersion(context));
        body.put("language", DisplaySettings.getLanguage(context));
        CIMPushManager.sendRequest(context, body);
    }

    /**
     * Asks the push manager to resume only when it reports no connection, so an active link is
     * left untouched.
     */
    public void resumeIfDisconnected(Context context) {
        if (!CIMPushManager.isConnected(context)) {
            CIMPushManager.resume(context);
        }
    }

    public void removeDefaultListener() {
        CIMListenerManager.removeMessageListener(socketListener);
    }

    public void removeListener(CIMEventListener listener) {
        CIMListenerManager.removeMessageListener(listener);
    }

    /**
     * Sends user_exit with onlineNumber fixed at "2" and logs the body through Logger.logError
     * before the request is issued.
     */
    public void sendUserExit(Context context) {
        SentBody body = new SentBody();
        body.setKey("user_exit");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", AppSession.getInstance().roomId);
        body.put("onlineNumber", "2");
        logMessage("removeUserBody: " + body);
        CIMPushManager.sendRequest(context, body);
    }

    /**
     * Sends a chat_room_message with format "0"; it differs from sendChatFormattedMessage only in
     * that field. It needs both a user and a user detail, since getAvatar is called without null
     * checks. The body is posted as a SentBodyHolder only if the connection is up when checked,
     * after the request has been issued.
     */
    public void sendChatTextMessage(Context context, String content) {
        SentBody body = new SentBody();
        body.setKey("chat_room_message");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", AppSession.getInstance().roomId);
        body.put("headimg", UserProvider.getInstance().getUserDetail().getAvatar());
        if (!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickname())) {
            body.put("username", UserProvider.getInstance().getUser().getNickname());
        } else {
            body.put("username", UserProvider.getInstance().getUser().getUsername());
        }
        body.put("format", "0");
        body.put("content", content);
        sendBody(context, body);
        if (CIMPushManager.isConnected(context)) {
            EventBus.getDefault().post(new SentBodyHolder(body));
        }
    }

    /**
     * Same as sendChatTextMessage except that format is "1".
     */
    public void sendChatFormattedMessage(Context context, String content) {
        SentBody body = new SentBody();
        body.setKey("chat_room_message");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", AppSession.getInstance().roomId);
        body.put("headimg", UserProvider.getInstance().getUserDetail().getAvatar());
        if (!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickname())) {
            body.put("username", UserProvider.getInstance().getUser().getNickname());
        } else {
            body.put("username", UserProvider.getInstance().getUser().getUsername());
        }
        body.put("format", "1");
        body.put("content", content);
        sendBody(context, body);
        if (CIMPushManager.isConnected(context)) {
            EventBus.getDefault().post(new SentBodyHolder(body));
        }
    }

    /**
     * Sends dissolve carrying only uid and roomId.
     */
    public void sendDissolve(Context context) {
        SentBody body = new SentBody();
        body.setKey("dissolve");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", AppSession.getInstance().roomId);
        sendBody(context, body);
    }

    /**
     * Sends newcomer with userName always taken from the username, never the nickname, an empty
     * avatar sent as the string "null", and onlineNumber "1".
     */
    public void sendNewcomer(Context context) {
        SentBody body = new SentBody();
        body.setKey("newcomer");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", AppSession.getInstance().roomId);
        body.put("userName", UserProvider.getInstance().getUser().getUsername());
        if (TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getAvatar())) {
            body.put("userHeadImg", "null");
        } else {
            body.put("userHeadImg", UserProvider.getInstance().getUserDetail().getAvatar());
        }
        body.put("onlineNumber", String.valueOf(1));
        logMessage("sendUserBody: " + body);
        CIMPushManager.sendRequest(context, body);
    }

    /**
     * pause is inverted from isPlay, so true sends "0" and false sends "1", and sync maps to
     * updateProgress "1" or "0". progressSeconds is stored and sent unchanged as videoProgress.
     * Only the log line multiplies by 1000 and casts to int before formatting, so 90 seconds is
     * logged from 90000 ms.
     */
    public void sendPlayStatus(Context context, int videoId, long progressSeconds, boolean isPlay, boolean sync) {
        String paused = isPlay ? "0" : "1";

        videoProgress = progressSeconds;
        playing = isPlay;
        AppLog.log("RoomSocketManager", "sendPlayStatusBody--- isPlay=" + "0".equals(paused) + " progress=" + TimeUtils.formatTime((int) (progressSeconds * 1000L)));

        SentBody body = buildVideoControlBody(String.valueOf(videoId), progressSeconds);
        body.put("pause", paused);
        body.put("updateProgress", sync ? "1" : "0");
        sendBody(context, body);
    }

    /**
     * Sends video_control for currentVideoId with progress 0; videoNum is added only when it is
     * zero or greater, so passing -1 leaves it out.
     */
    public void sendPlaySource(Context context, int videoNum) {
        AppLog.log("RoomSocketManager", "sentVideoBody---" + currentVideoTag + "----" + videoNum);

        SentBody body = buildVideoControlBody(currentVideoId, 0L);
        if (videoNum >= 0) {
            body.put("videoNum", String.valueOf(videoNum));
        }
        logMessage("sentPlaySourceBody: " + body);
        CIMPushManager.sendRequest(context, body);
    }

    /**
     * Works like sendPlaySource and also adds playSource when videoUrl is non-empty, so a null or
     * empty URL leaves that field out.
     */
    public void sendVideoSource(Context context, String videoUrl, int videoNum) {
        AppLog.log("RoomSocketManager", "sentVideoBody---" + currentVideoTag + "----" + videoNum);

        SentBody body = buildVideoControlBody(currentVideoId, 0L);
        if (videoNum >= 0) {
            body.put("videoNum", String.valueOf(videoNum));
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            body.put("playSource", videoUrl);
        }
        logMessage("sentPlaySourceBody: " + body);
        CIMPushManager.sendRequest(context, body);
    }
}
