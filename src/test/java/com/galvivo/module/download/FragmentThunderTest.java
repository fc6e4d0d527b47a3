package com.galvivo.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.MainTabActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class FragmentThunderTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static final String MAGNET = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=星河.mp4";

    @Test
    public void theDownloadTabListsAnAddedBtTaskWhichStopsStartsAndIsDeleted() throws Exception {
        serverRule.loadConfig();
        AppDriver.awaitStart();
        AppDriver.waitFor(() -> PluginManager.getInstance().getPlugin(IThunderProvider.class) != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.layout_tabs).findViewWithTag("f11").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("f11").getView();

        ((EditText) page.findViewById(R.id.et_url)).setText(MAGNET);
        page.findViewById(R.id.btn_add).performClick();
        AppDriver.waitFor(() -> AppDriver.withText(page, "星河.mp4") != null);
        View card = (View) AppDriver.withText(page, "星河.mp4").getParent();
        assertTrue(AppDriver.texts(card).toString(), AppDriver.texts(card).contains("下载中 0B/0B"));

        card.performClick();
        AppDriver.waitFor(() -> AppDriver.texts(page).contains("已暂停 0B/0B"));
        assertTrue(AppDriver.texts(page).contains("已暂停 0B/0B"));

        ((View) AppDriver.withText(page, "星河.mp4").getParent()).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(page).contains("下载中 0B/0B"));
        assertTrue(AppDriver.texts(page).contains("下载中 0B/0B"));

        AppDriver.withText(page, "删除").performClick();
        AppDriver.waitFor(() -> AppDriver.withText(page, "星河.mp4") == null);
        assertNull(AppDriver.withText(page, "星河.mp4"));
        assertEquals(0, ((IThunderProvider) PluginManager.getInstance().getPlugin(IThunderProvider.class)).getTasks().size());
    }
}
