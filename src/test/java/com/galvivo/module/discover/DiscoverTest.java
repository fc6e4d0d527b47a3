package com.galvivo.module.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.filter.FilterItemViewHolder;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.card.FindMovieItemCardImpl;
import com.galvivo.module.FragmentDiscover;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The discover tab (f10): the server's dramas under a row of filter cells. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** The dramas the list holds, in order. */
    private static List<String> dramas(View list) {
        List<String> names = new ArrayList<>();
        RecyclerListAdapter adapter = (RecyclerListAdapter) ((RecyclerView) list).getAdapter();
        if (adapter != null && adapter.getDataList() != null) {
            for (CardItem item : adapter.getDataList()) {
                names.add(((DramaBean) item.data).getName());
            }
        }
        return names;
    }

    private static View cell(Fragment page, String name) {
        return AppDriver.find(page.getView().findViewById(R.id.layout_filter),
                view -> view instanceof FilterItemViewHolder && AppDriver.texts(view).contains(name));
    }

    @Test
    public void theTabListsTheDramasAndAnActorCellNarrowsThemToTheActors() throws Exception {
        serverRule.loadConfig();
        MainTabActivity screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        screen.findViewById(R.id.layout_tabs).findViewWithTag("f10").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f10");
        assertTrue(page instanceof FragmentDiscover);
        View list = page.getView().findViewById(R.id.recycler_view);

        AppDriver.waitFor(() -> dramas(list).size() == 3);
        assertEquals(List.of("星河长明", "山海之间", "夏日速递"), dramas(list));
        // The first card shows the drama's name, remark, actors and brief.
        assertEquals(List.of("星河长明", "更新至3集", "林远", "苏晴", "一个关于远方与归途的故事。"),
                AppDriver.texts(((RecyclerView) list).getChildAt(0)));
        assertTrue(((RecyclerView) list).getChildAt(0) instanceof FindMovieItemCardImpl);
        assertEquals(List.of("全部", "林远", "苏晴", "周山"), AppDriver.texts(page.getView().findViewById(R.id.layout_filter)));

        cell(page, "林远").performClick();
        AppDriver.waitFor(() -> dramas(list).size() == 2);
        assertEquals(List.of("星河长明", "夏日速递"), dramas(list));

        cell(page, "全部").performClick();
        AppDriver.waitFor(() -> dramas(list).size() == 3);
        assertEquals(3, dramas(list).size());
    }
}
