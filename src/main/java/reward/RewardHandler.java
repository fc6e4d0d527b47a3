package reward;

import android.app.Activity;

import storage.LocalKeyValueStore;

/**
 * What a watched reward ad grants: the time of the last reward of each scene, which the ad
 * intervals are counted from.
 */
public class RewardHandler {

    public static void handleIndexReward() {
        LocalKeyValueStore.getInstance().putLong("index_reward_time", System.currentTimeMillis());
    }

    public static void handlePreReward(Activity activity) {
        LocalKeyValueStore.getInstance().putLong("pre_reward_time", System.currentTimeMillis());
    }
}
