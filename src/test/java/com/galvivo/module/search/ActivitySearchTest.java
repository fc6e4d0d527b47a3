package com.galvivo.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.muyue.tool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import history.SearchHistoryStore;
import search.SearchKeyword;

@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private MainTabActivity home;

    @Before
    public void openHome() throws Exception {
        serverRule.loadConfig();
        home = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private ActivitySearch openSearch(Intent intent) throws InterruptedException {
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private static List<SearchMovieCardImpl> results(ActivitySearch search) {
        RecyclerView list = search.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<SearchMovieCardImpl> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SearchMovieCardImpl) {
                cards.add((SearchMovieCardImpl) list.getChildAt(i));
            }
        }
        return cards;
    }

    private static List<String> keywords() {
        List<String> words = new ArrayList<>();
        for (SearchKeyword keyword : SearchHistoryStore.getKeywords()) {
            words.add(keyword.getKeyword());
        }
        return words;
    }

    @Test
    public void aSearchFromTheHomeBarListsTheServersDramasKeepsTheKeywordAndOpensADrama() throws Exception {
        home.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.layout_search).performClick();
        ActivitySearch search = openSearch(shadowOf(home).getNextStartedActivity());

        // an empty search is ignored
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.layout_state).getVisibility());
        assertTrue(keywords().isEmpty());

        ((EditText) search.findViewById(R.id.et_search)).setText("林远");
        search.findViewById(R.id.tv_search).performClick();
        AppDriver.waitFor(() -> results(search).size() == 2);

        List<SearchMovieCardImpl> cards = results(search);
        List<String> texts = AppDriver.texts(cards.get(0));
        assertEquals("星河长明", texts.get(0));
        assertTrue(texts.containsAll(List.of("林远", "苏晴")));
        // the keyword is marked in the actor tag
        TextView actor = (TextView) ((android.view.ViewGroup) cards.get(0).findViewById(R.id.ll_actors)).getChildAt(0);
        assertEquals(1, ((Spanned) actor.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);
        assertEquals(List.of("林远"), keywords());

        Thread.sleep(350); // launches within 300 ms of the last one are dropped
        cards.get(1).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, opened.getIntExtra("movieId", -1));

        // one actor is shown as that actor, not 未知
        ((EditText) search.findViewById(R.id.et_search)).setText("山海");
        search.findViewById(R.id.tv_search).performClick();
        AppDriver.waitFor(() -> results(search).size() == 1 && results(search).get(0).findViewById(R.id.tv_name) != null
                && "山海之间".equals(((TextView) results(search).get(0).findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(AppDriver.texts(results(search).get(0)).contains("周山"));
        assertEquals(List.of("山海", "林远"), keywords());
    }

    @Test
    public void theHistoryClearsOnlyAfterTheConfirmAndAPickComesBackToTheCaller() throws Exception {
        app.video.history.SearchHistoryManager.touchSearch("夏日");
        ActivitySearch search = openSearch(new Intent(home, ActivitySearch.class).putExtra("from", "from"));
        AppDriver.waitFor(() -> AppDriver.texts(search).contains("夏日"));

        search.findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("夏日"), keywords());

        search.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> search.findViewById(R.id.layout_search_record).getVisibility() == View.GONE);
        assertTrue(keywords().isEmpty());

        // a tap on a hot word searches it; a pick goes back to the caller
        TextView hotWord = (TextView) ((android.view.ViewGroup) search.findViewById(R.id.flow_hot_words)).getChildAt(2);
        assertEquals("夏日速递", hotWord.getText().toString());
        hotWord.performClick();
        AppDriver.waitFor(() -> results(search).size() == 1);
        results(search).get(0).performClick();
        assertTrue(search.isFinishing());
        DramaBean picked = (DramaBean) shadowOf(search).getResultIntent().getSerializableExtra("data");
        assertEquals(103, picked.getId());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
