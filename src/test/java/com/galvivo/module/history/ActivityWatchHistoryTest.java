package com.galvivo.module.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.card.RecordVideoCardImpl;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.HistoryRequester;
import com.galvivo.user.UserProvider;
import com.muyue.tool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.db.videorecord.VideoRecord;
import app.video.history.VideoRecordManager;
import net.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class ActivityWatchHistoryTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private MainTabActivity main;

    @Before
    public void openMineTab() throws Exception {
        serverRule.loadConfig();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.layout_tabs).findViewWithTag("f1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A record of drama id, watched minutes after the first. */
    private static void watched(int id, String name, int minutes) {
        watched(id, name, minutes, 0);
    }

    private static void watched(int id, String name, int minutes, int type) {
        VideoRecord record = new VideoRecord();
        record.setVideoType(type);
        record.setVideoDramaId(id);
        record.setVideoName(name);
        record.setCurrTime(30);
        record.setUpdateTime(new Date(1_700_000_000_000L + minutes * 60_000L));
        VideoRecordManager.saveOrUpdateRecord(record);
    }

    private View minePage() {
        return main.getSupportFragmentManager().findFragmentByTag("f1").getView();
    }

    private ActivityWatchHistory openHistory() {
        findText(minePage(), "观看历史").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityWatchHistory history = Robolectric.buildActivity(ActivityWatchHistory.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The record cards the list shows, laid out tall enough for all of them. */
    private static List<AbsCardItemView> cards(ActivityWatchHistory history) {
        RecyclerView list = history.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<AbsCardItemView> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecordMovieCardImpl || list.getChildAt(i) instanceof RecordVideoCardImpl) {
                cards.add((AbsCardItemView) list.getChildAt(i));
            }
        }
        return cards;
    }

    private static String name(AbsCardItemView card) {
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theHistoryListsTheNewestFirstByPageAndATapResumesTheDrama() throws Exception {
        for (int i = 1; i <= 25; i++) {
            watched(i, "剧" + i, i, i == 25 ? 2 : 0);
        }
        ActivityWatchHistory history = openHistory();
        AppDriver.waitFor(() -> cards(history).size() == 20);
        assertEquals("剧25", name(cards(history).get(0)));
        // a series on the movie card, another drama on the video card
        assertTrue(cards(history).get(0) instanceof RecordMovieCardImpl);
        assertTrue(cards(history).get(1) instanceof RecordVideoCardImpl);
        assertEquals("剧6", name(cards(history).get(19)));

        history.loadNextPage();
        AppDriver.waitFor(() -> cards(history).size() == 25);
        assertEquals("剧5", name(cards(history).get(20)));
        assertEquals("剧1", name(cards(history).get(24)));

        cards(history).get(1).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), opened.getComponent().getClassName());
        assertEquals(24, opened.getIntExtra("movieId", -1));

        // the mine tab's strip shows the newest records
        history.finish();
        main.getSupportFragmentManager().findFragmentByTag("f1").onResume();
        View strip = minePage().findViewById(R.id.layout_follow);
        AppDriver.waitFor(() -> strip.getVisibility() == View.VISIBLE && AppDriver.texts(strip).contains("剧25"));
        assertTrue(AppDriver.texts(strip).contains("剧25"));
    }

    @Test
    public void aDeleteInEditModeRemovesTheRecordHereAndOnTheServer() throws Exception {
        minePage().findViewById(R.id.layout_user).performClick();
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        com.galvivo.request.net.data.DramaBean drama = new com.google.gson.Gson().fromJson(
                "{\"id\":102,\"name\":\"山海之间\",\"videos\":[{\"path\":\"/v/102/1.mp4\",\"episode\":1}]}",
                com.galvivo.request.net.data.DramaBean.class);
        VideoRecordManager.saveRecord(drama, "/v/102/1.mp4", 12f, 600f);
        watched(101, "星河长明", 0);
        Object[] remote = new Object[1];
        AppDriver.waitFor(() -> {
            HistoryRequester.getInstance().getHistory(UserProvider.getInstance().getUsername(), new ApiCallback<ApiResponse<Object>>() {
                @Override
                public void onSuccess(ApiResponse<Object> data) {
                    remote[0] = data.getData();
                }
            });
            return remote[0] != null && ((List<?>) remote[0]).size() == 1;
        });

        ActivityWatchHistory history = openHistory();
        AppDriver.waitFor(() -> cards(history).size() == 2);
        assertEquals("山海之间", name(cards(history).get(0)));
        // a long press enters edit mode; a tap checks the record, "删除" deletes it
        cards(history).get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", ((TextView) history.findViewById(R.id.tv_edit)).getText().toString());
        cards(history).get(0).performClick();
        assertNull(shadowOf(history).getNextStartedActivity());
        history.findViewById(R.id.tv_delete).performClick();
        AppDriver.waitFor(() -> cards(history).size() == 1);

        assertEquals("星河长明", name(cards(history).get(0)));
        assertNull(VideoRecordManager.getRecord(102));
        remote[0] = null;
        HistoryRequester.getInstance().getHistory(UserProvider.getInstance().getUsername(), new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> data) {
                remote[0] = data.getData();
            }
        });
        AppDriver.waitFor(() -> remote[0] != null);
        assertTrue(((List<?>) remote[0]).isEmpty());
    }
}
