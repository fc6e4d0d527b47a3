package app.player;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import setting.VideoSetting;

import storage.LocalKeyValueStore;

/**
 * Process-wide singleton keeping one VideoSetting per video id; entries are created on first
 * access and never removed.
 */
public class PlayerSettings {
    private static PlayerSettings instance = null;
    private String videoId;
    private HashMap<String, VideoSetting> settingsMap = new HashMap<>();

    private PlayerSettings() {
    }

    /**
     * Creates and stores a fresh VideoSetting on first lookup. A null videoId is a legal HashMap
     * key, so calls before setVideoId share one entry.
     */
    private VideoSetting getPlayerSetting(String videoId) {
        Log.d("PlayerSettingManager", "getPlayerSetting videoId= " + videoId);
        VideoSetting videoSetting;
        if (settingsMap.containsKey(videoId)) {
            videoSetting = settingsMap.get(videoId);
        } else {
            videoSetting = VideoSetting.create();
            settingsMap.put(videoId, videoSetting);
        }
        return videoSetting;
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls get one instance.
     */
    public static PlayerSettings getInstance() {
        synchronized (PlayerSettings.class) {
            if (instance == null) {
                instance = new PlayerSettings();
            }
        }
        return instance;
    }


    /**
     * A user-chosen ratio (anything but -1) overrides the latest set value; e.g. the user picks 2,
     * and after setAspectRatio(1, false) this still returns 2.
     */
    public int getAspectRatio() {
        VideoSetting videoSetting = getPlayerSetting(videoId);
        Log.d("PlayerSettingManager", "setting.aspectRatio = " + videoSetting.aspectRatio);
        Log.d("PlayerSettingManager", "setting.aspectRatioFromUser = " + videoSetting.aspectRatioFromUser);
        int aspectRatio = videoSetting.aspectRatio;
        if (videoSetting.aspectRatioFromUser != -1) {
            aspectRatio = videoSetting.aspectRatioFromUser;
        }
        Log.d("PlayerSettingManager", "setting.aspectRatio = " + aspectRatio);
        return aspectRatio;
    }

    public int getMirrorMode() {
        VideoSetting videoSetting = getPlayerSetting(videoId);
        Log.d("PlayerSettingManager", "setting.mirrorMode = " + videoSetting.mirrorMode);
        Log.d("PlayerSettingManager", "setting.mirrorModeFromUser = " + videoSetting.mirrorModeFromUser);
        int mirrorMode = videoSetting.mirrorMode;
        if (videoSetting.mirrorModeFromUser != -1) {
            mirrorMode = videoSetting.mirrorModeFromUser;
        }
        Log.d("PlayerSettingManager", "setting.mirrorMode = " + mirrorMode);
        return mirrorMode;
    }

    private String playSource;

    public int getPlayCore() {
        VideoSetting videoSetting = getPlayerSetting(videoId);
        Log.d("PlayerSettingManager", "getPlayCore1 setting.playCore = " + videoSetting.playCore);
        int playCore = videoSetting.playCore;

        // -1 means unset: default to core 1, then prefer the value stored under playSource. Only a
        // non-empty playSource caches the result, so without one every call repeats this.
        if (playCore == -1) {
            playCore = 1;
            if (!TextUtils.isEmpty(playSource)) {
                playCore = LocalKeyValueStore.getInstance().getInt(playSource, playCore);
                videoSetting.playCore = playCore;
            }
        }
        Log.d("PlayerSettingManager", "getPlayCore2 setting.playCore = " + playCore);
        return playCore;
    }

    public int getSkipHead() {
        VideoSetting videoSetting = getPlayerSetting(videoId);
        Log.d("PlayerSettingManager", "setting.skipHead = " + videoSetting.skipHead);
        // The stored value, keyed like "skip_head_duration##<videoId>", overrides memory on every
        // read; -1 from the store means nothing saved.
        int skipHead = LocalKeyValueStore.getInstance().getInt(KEY_SKIP_HEAD + "##" + videoId, -1);
        if (skipHead != -1) {
            videoSetting.skipHead = skipHead;
        }
        return videoSetting.skipHead;
    }

    public float getPlaySpeed() {
        VideoSetting videoSetting = getPlayerSetting(videoId);
        Log.d("PlayerSettingManager", "setting.playSpeed = " + videoSetting.playSpeed);
        return videoSetting.playSpeed;
    }

    public int getSkipTail() {
        VideoSetting videoSetting = getPlayerSetting(videoId);
        int skipTail = LocalKeyValueStore.getInstance().getInt(KEY_SKIP_TAIL + "##" + videoId, -1);
        if (skipTail != -1) {
            videoSetting.skipTail = skipTail;
        }
        Log.d("PlayerSettingManager", "setting.skipTail = " + videoSetting.skipTail);
        return videoSetting.skipTail;
    }

    public String getSourceCn() {
        VideoSetting videoSetting = getPlayerSetting(videoId);
        Log.d("PlayerSettingManager", "setting.sourceCn = " + videoSetting.sourceCn);
        return videoSetting.sourceCn;
    }


    public void setAspectRatio(int aspectRatio, boolean fromUser) {
        Log.d("PlayerSettingManager", "setAspectRatio = " + aspectRatio);
        VideoSetting videoSetting = getPlayerSetting(videoId);
        videoSetting.aspectRatio = aspectRatio;
        if (fromUser) {
            videoSetting.aspectRatioFromUser = aspectRatio;
        }
    }

    public void setVideoId(String id) {
        this.videoId = id;
    }

    public void setMirrorMode(int mirrorMode, boolean fromUser) {
        Log.d("PlayerSettingManager", "setMirrorMode = " + mirrorMode);
        VideoSetting videoSetting = getPlayerSetting(videoId);
        videoSetting.mirrorMode = mirrorMode;
        if (fromUser) {
            videoSetting.mirrorModeFromUser = mirrorMode;
        }
    }


    public void setPlaySpeed(float rate) {
        Log.d("PlayerSettingManager", "setPlaySpeed = " + rate);
        VideoSetting videoSetting = getPlayerSetting(videoId);
        videoSetting.playSpeed = rate;
    }

    public void setPlayCore(int playCore, boolean isModified) {
        Log.d("PlayerSettingManager", "setPlayCore=" + playCore);
        VideoSetting videoSetting = getPlayerSetting(videoId);
        videoSetting.playCore = playCore;
        // Cores 2 and 3 cap playback speed at 2.
        if (3 == playCore || 2 == playCore) {
            if (getPlaySpeed() > 2) {
                setPlaySpeed(2);
            }
        }

        // isModified persists the core under playSource; otherwise any stored value for that
        // source replaces the one just set.
        if (isModified) {
            Log.d("PlayerSettingManager", "缓存播放内核：playSource=" + playSource);
            if (!TextUtils.isEmpty(playSource)) {
                LocalKeyValueStore.getInstance().putInt(playSource, playCore);
            }
        } else {
            if (!TextUtils.isEmpty(playSource)) {
                Log.d("PlayerSettingManager", "cache setPlayCore=" + playCore);
                videoSetting.playCore = LocalKeyValueStore.getInstance().getInt(playSource, playCore);
            }
        }
    }

    public static String KEY_SKIP_HEAD = "skip_head_duration";
    public static String KEY_SKIP_TAIL = "skip_tail_duration";

    public void setSkipHead(int skipHead) {
        Log.d("PlayerSettingManager", "setSkipHead = " + skipHead);
        VideoSetting videoSetting = getPlayerSetting(videoId);
        videoSetting.skipHead = skipHead;
        LocalKeyValueStore.getInstance().putInt(KEY_SKIP_HEAD + "##" + videoId, skipHead);
    }

    public void setSkipTail(int skipTail) {
        Log.d("PlayerSettingManager", "setSkipTail = " + skipTail);
        VideoSetting videoSetting = getPlayerSetting(videoId);
        videoSetting.skipTail = skipTail;
        LocalKeyValueStore.getInstance().putInt(KEY_SKIP_TAIL + "##" + videoId, skipTail);
    }

    /**
     * playSource is shared by all videos, so this changes which stored core every later
     * getPlayCore and setPlayCore uses.
     */
    public void setSourceCn(String sourceCn, String playSource) {
        Log.d("PlayerSettingManager", "setSourceCn = " + sourceCn);
        this.playSource = playSource;
        VideoSetting videoSetting = getPlayerSetting(videoId);
        videoSetting.sourceCn = sourceCn;
    }
}
