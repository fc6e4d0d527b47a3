package com.galvivo.module.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The theme centre from the mine tab: the server's themes, and a picked theme's skin on the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeCenterTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static int nameColor(LinearLayout tabs, String tag) {
        return ((TextView) tabs.findViewWithTag(tag).findViewById(R.id.tv_tab_name)).getCurrentTextColor();
    }

    /** The frame of the card of this theme: set only on the theme in use. */
    private static android.graphics.drawable.Drawable frame(View list, String theme) {
        View card = AppDriver.withText(list, theme);
        while (!(card instanceof com.galvivo.card.ThemeCenterCardImpl)) {
            card = (View) card.getParent();
        }
        return card.findViewById(R.id.theme_item_container).getBackground();
    }

    @Test
    public void aPickedThemeIsAppliedAndColoursTheTabBar() throws Exception {
        serverRule.loadConfig();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        LinearLayout tabs = main.findViewById(R.id.layout_tabs);
        tabs.findViewWithTag("f1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFF5722, nameColor(tabs, "f1"));
        assertEquals(0xFF999999, nameColor(tabs, "f0"));

        AppDriver.withText(main.getSupportFragmentManager().findFragmentByTag("f1").getView(), "主题中心").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityThemeCenter centre = (ActivityThemeCenter) Robolectric.buildActivity(ActivityThemeCenter.class, next).setup().get();
        View list = centre.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> AppDriver.withText(list, "暗夜") != null);
        assertEquals(java.util.Arrays.asList("主题中心", "默认", "深海", "暗夜"), AppDriver.texts(centre));
        assertNotNull(frame(list, "默认"));
        assertNull(frame(list, "深海"));

        // The skin package comes from the server; once it is in, the tab bar shows its colours.
        ((View) AppDriver.withText(list, "深海").getParent()).findViewById(R.id.theme_img).performClick();
        AppDriver.waitFor(() -> nameColor(tabs, "f1") == 0xFF1565C0);
        assertEquals(0xFF1565C0, nameColor(tabs, "f1"));
        assertEquals(0xFF607D8B, nameColor(tabs, "f0"));
        assertEquals(0xFFE3F2FD, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals("ocean", ThemeManager.getInstance().getSelectedTheme());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(frame(list, "深海"));
        assertNull(frame(list, "默认"));
        // The tabs still switch pages.
        tabs.findViewWithTag("f0").performClick();
        assertEquals(0xFF1565C0, nameColor(tabs, "f0"));

        // The default theme gives the app's own colours back.
        ((View) AppDriver.withText(list, "默认").getParent()).findViewById(R.id.theme_img).performClick();
        AppDriver.waitFor(() -> nameColor(tabs, "f0") == 0xFFFF5722);
        assertEquals(0xFF999999, nameColor(tabs, "f1"));
        assertEquals("default", ThemeManager.getInstance().getSelectedTheme());
    }
}
