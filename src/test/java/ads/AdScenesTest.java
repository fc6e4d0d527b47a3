package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AppContext;
import storage.LocalKeyValueStore;

/** Ads stay switched off as the code has them, even for scenes whose placements are configured. */
@RunWith(RobolectricTestRunner.class)
public class AdScenesTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** Stores the ad setting and has the ad manager read it again, as the splash does. */
    private static void setAdSetting(String json) {
        LocalKeyValueStore.getInstance().put(AdConfig.KEY, json);
        MaxAdsManager.getInstance().initSdk(AppContext.getContext(), "", "", "", null);
    }

    @After
    public void clearAdSetting() {
        setAdSetting(null);
    }

    @Test
    public void configuredScenesShowNoAdAndLockNoTab() {
        setAdSetting("{\"reward\":{\"indexReward\":\"r1\",\"downloadReward\":\"r2\"},"
                + "\"interstitial\":{\"homeInterstitial\":\"i1\"}}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MaxAdsManager ads = MaxAdsManager.getInstance();

        assertFalse(ads.showHomeRewardAd(main));
        assertFalse(ads.showHomeInterstitial(main));
        assertFalse(ads.showDownloadRewardAd(main));
        assertFalse(main.isTabsLocked());
        assertNull(ShadowToast.getLatestToast()); // no "watch the ad first" before a download
    }
}
