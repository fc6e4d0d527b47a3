package ads;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import layout.JsonUtils;
import storage.LocalKeyValueStore;

/**
 * The ad settings: the ad SDK's app id and the placement ids and show intervals of each scene.
 * They come from config "config.ad.setting", which the splash copies into the local store.
 */
public class AdConfig {

    static final String KEY = "config.ad.setting";

    @SerializedName("appId")
    public String appId;

    @SerializedName("splashId")
    public String splashId;

    @SerializedName("reward")
    private Reward reward;

    @SerializedName("interstitial")
    private Interstitial interstitial;

    @SerializedName("infoFlow")
    private InfoFlow infoFlow;

    /**
     * Never null: with no setting stored, or one that can't be read, every id is empty.
     */
    public static AdConfig load() {
        AdConfig config = null;
        String json = LocalKeyValueStore.getInstance().getString(KEY, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                config = JsonUtils.getInstance().fromJson(json, AdConfig.class);
            } catch (RuntimeException e) {
                config = null;
            }
        }
        if (config == null) {
            config = new AdConfig();
        }
        if (config.reward == null) config.reward = new Reward();
        if (config.interstitial == null) config.interstitial = new Interstitial();
        if (config.infoFlow == null) config.infoFlow = new InfoFlow();
        return config;
    }

    public String getAppId() {
        return appId;
    }

    public String getSplashId() {
        return splashId;
    }

    public String getAdUnitId() {
        return splashId;
    }

    public Reward getReward() {
        return reward;
    }

    public Reward getRewardConfig() {
        return reward;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public InfoFlow getInfoFlow() {
        return infoFlow;
    }

    public static class Reward {
        @SerializedName("indexReward")
        public String indexReward;
        @SerializedName("downloadReward")
        public String downloadReward;
        @SerializedName("pointsReward")
        public String pointsReward;
        @SerializedName("preReward")
        public String preReward;
        @SerializedName("indexRewardInterval")
        public String indexRewardInterval;
        @SerializedName("preRewardInterval")
        public String preRewardInterval;
        @SerializedName("preDownloadRewardInterval")
        public String preDownloadRewardInterval;
        @SerializedName("pointsRewardInterval")
        public String pointsRewardInterval;
    }

    public static class Interstitial {
        @SerializedName("applicationResumeInterstitialAd")
        public String applicationResumeInterstitialAd;
        @SerializedName("downloadPageInterstitialAd")
        public String downloadPageInterstitialAd;
        @SerializedName("launchComplete")
        public String launchComplete;
        @SerializedName("homeInterstitial")
        public String homeInterstitial;
        @SerializedName("historyInterstitial")
        public String historyInterstitial;
        @SerializedName("myPageInterstitial")
        public String myPageInterstitial;
        @SerializedName("playbackInterstitial")
        public String playbackInterstitial;
        @SerializedName("playbackPauseVerticalInterstitialAd")
        public String playbackPauseVerticalInterstitialAd;
        @SerializedName("playerPauseLandscapeInterstitialAd")
        public String playerPauseLandscapeInterstitialAd;
        @SerializedName("rankingsInterstitial")
        public String rankingsInterstitial;
        @SerializedName("roomInterstitial")
        public String roomInterstitial;
        @SerializedName("searchPageInterstitial")
        public String searchPageInterstitial;
        @SerializedName("homeInterval")
        public String homeInterval;
        @SerializedName("rankingsInterval")
        public String rankingsInterval;
        @SerializedName("myPageInterval")
        public String myPageInterval;
        @SerializedName("searchPageInterval")
        public String searchPageInterval;
        @SerializedName("playbackPageInterval")
        public String playbackPageInterval;
        @SerializedName("historyPageInterval")
        public String historyPageInterval;
        @SerializedName("playbackPauseVerticalInterval")
        public String playbackPauseVerticalInterval;
        @SerializedName("downloadPageInterval")
        public String downloadPageInterval;
        @SerializedName("playerPauseLandscapeInterval")
        public String playerPauseLandscapeInterval;
        @SerializedName("applicationResumeInterval")
        public String applicationResumeInterval;
    }

    public static class InfoFlow {
        @SerializedName("myPage")
        public String myPage;
        @SerializedName("downloadPage")
        public String downloadPage;
        @SerializedName("playPage")
        public String playPage;
        @SerializedName("searchResultPage")
        public String searchResultPage;
        @SerializedName("searchPage")
        public String searchPage;
        @SerializedName("historyPage")
        public String historyPage;
    }
}
