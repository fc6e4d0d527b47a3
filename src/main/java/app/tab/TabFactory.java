/*
 * Builds the home screen's tab bar and the fragment behind each tab from configured HomeTabs
 * entries, keyed by a string tag. Known tags map to fixed fragment classes, layouts and styles,
 * while other tags become plugin fragments when they name a plugin view. populateTabs rebuilds the
 * bar from TabConfigUtils and stores the container height that getTabHeight and
 * getActivityTabHeight report; before it runs, that height is 48dp converted to pixels.
 * getDefaultTabTag and findTab read the same tab list to pick the starting tab or look one up.
 */
package app.tab;

import a.b.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.MainTabActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.module.FragmentDiscover;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.FragmentMine;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.home.FragmentHomeHost;
import com.galvivo.module.rank.FragmentRankPagerHost;
import com.galvivo.module.room.center.FragmentRoomHost;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.request.net.data.HomeTabs;
import com.galvivo.request.utils.TabConfigUtils;
import com.galvivo.views.TabButtonLayout;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;

import plugin.PluginManager;

import app.core.AppContext;

import display.DensityConverter;

import skin.ColorResolver;

public class TabFactory {

    /**
     * Computed once when the class loads, so AppContext must already hold a context at that point;
     * populateTabs overwrites it later.
     */
    private static int tabHeight = DensityConverter.dpToPx(AppContext.getContext(), 48);

    /**
     * Reads the tab list from ConfigManager, not TabConfigUtils, and keeps only enabled entries in
     * their configured order. A missing list yields an empty result, not null.
     */
    public static List<HomeTabs> getEnabledTabs() {
        List<HomeTabs> configTabs = ConfigManager.getInstance().getList("config.function.list", HomeTabs.class, new ArrayList<HomeTabs>());
        List<HomeTabs> enabledTabs = new ArrayList<HomeTabs>();
        if (configTabs != null) {
            for (int i = 0; i < configTabs.size(); i++) {
                if (configTabs.get(i).isEnable()) {
                    enabledTabs.add(configTabs.get(i));
                }
            }
        }
        return enabledTabs;

    }

    /**
     * Tags f3, f6, f9 and f12 have no fixed fragment here and fall through to the plugin case. The
     * four f10 variants share FragmentDiscover, which is given the tag to tell them apart.
     */
    public static BaseFragment createFragment(String tag, String pluginName, String pluginViewName) {
        if (tag.equals("f0")) {
            return new FragmentHomeHost();
        } else if (tag.equals("f1")) {
            return new FragmentMine();
        } else if (tag.equals("f2")) {
            return new FragmentPlanet();
        } else if (tag.equals("f4")) {
            return new FragmentWebHome();
        } else if (tag.equals("f5")) {
            return new FragmentListPlayer();
        } else if (tag.equals("f7")) {
            return new FragmentRankPagerHost();
        } else if (tag.equals("f8")) {
            return new FragmentLiveHost();
        } else if (tag.equals("f10")
                || tag.equals("f10_2")
                || tag.equals("f10_3")
                || tag.equals("f10_4")) {
            FragmentDiscover fragmentDiscover = new FragmentDiscover();
            fragmentDiscover.setTabTag(tag);
            return fragmentDiscover;
        } else if (tag.equals("f11")) {
            return new FragmentThunder();
        } else if (tag.equals("f13")) {
            return new FragmentRoomHost();
        }

        // An unknown tag with a plugin view name becomes a FragmentPlugin whose arguments carry
        // the view and plugin names; without a view name the result is null.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(pluginViewName)) {
            FragmentPlugin fragmentPlugin = new FragmentPlugin();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_plugin_view_name", pluginViewName);
            bundle.putString("fragment_plugin_name", pluginName);
            fragmentPlugin.setArguments(bundle);
            return fragmentPlugin;
        }
        return null;
    }

    private static TabButtonLayout createTabButton(Context context, HomeTabs homeTabs) {
        TabButtonLayout layout = new TabButtonLayout(context, getTabLayoutRes(homeTabs.getTag()));
        layout.setGravity(Gravity.CENTER);
        // ColorResolver returns -1 when no skin color is found, and each color then falls back to
        // a fixed app color.
        int uncheckedColor = ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.skin_tabbar_normal_text_color);
        int checkedColor = ColorResolver.getInstance().getColor(AppContext.getContext(), R.color.skin_tabbar_select_text_color);
        if (uncheckedColor == -1) {
            uncheckedColor = AppContext.getColor(R.color.abc_dialog_list_padding_bottom_no_buttons);
        }
        if (checkedColor == -1) {
            checkedColor = AppContext.getColor(R.color.m3_alert_dialog_title_bottom_margin);
        }
        layout.setColorChecked(checkedColor);
        layout.setColorUnchecked(uncheckedColor);
        // The button carries the tag and plugin names that createFragment takes, so a tab can be
        // turned back into its fragment.
        layout.setTag(homeTabs.getTag());
        layout.setPluginViewClassName(homeTabs.getView());
        layout.setPluginName(homeTabs.getPlugin());
        layout.setChecked(false);
        // Checked and unchecked names are the same, so only the color changes with the checked
        // state.
        layout.setNameChecked(homeTabs.getName());
        layout.setNameUnchecked(homeTabs.getName());
        return layout;
    }

    /**
     * Returns the first tab marked open. If that tab is a plugin tab and no non-plugin tab exists,
     * the inner loop finds nothing and the plugin tab's own tag is returned. With no open tab, the
     * first tab is used, or "" for an empty list.
     */
    public static String getDefaultTabTag() {
        IRepluginProvider iRepluginProvider = (IRepluginProvider) PluginManager.getInstance().getPlugin(IRepluginProvider.class);
        List<HomeTabs> tabs = TabConfigUtils.getHomeTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isOpen()) {
                // A plugin tab whose plugin is missing falls back to the first non-plugin tab
                if (!TextUtils.isEmpty(tabs.get(i).getView()) && (iRepluginProvider == null || !iRepluginProvider.isPluginInstalled(tabs.get(i).getPlugin()))) {
                    for (int i2 = 0; i2 < tabs.size(); i2++) {
                        if (TextUtils.isEmpty(tabs.get(i2).getView())) {
                            return tabs.get(i2).getTag();
                        }
                    }
                }
                return tabs.get(i).getTag();
            }
        }
        if (tabs.isEmpty()) {
            return "";
        }
        return tabs.get(0).getTag();
    }

    /**
     * Matches by TextUtils.equals, so a null tag matches a tab whose tag is null; the first match
     * wins, and null is returned when none matches.
     */
    public static HomeTabs findTab(String tag) {
        List<HomeTabs> tabs = TabConfigUtils.getHomeTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).getTag(), tag)) {
                return tabs.get(i);
            }
        }
        return null;
    }

    public static int getTabHeight() {
        return tabHeight;
    }

    /**
     * Several tags share a style: f2 and f10, f4 and f10_4, f5 and f10_2. Any unlisted tag gives
     * -1.
     */
    public static int getTabStyleRes(String str) {
        if (str.equals("f0")) {
            return R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;
        } else if (str.equals("f1")) {
            return R.style.Base_Widget_Material3_CompoundButton_Switch;
        } else if (str.equals("f2")) {
            return R.style.Base_Widget_Material3_CompoundButton_CheckBox;
        } else if (str.equals("f3")) {
            return R.style.Base_Widget_Material3_CompoundButton_RadioButton;
        } else if (str.equals("f4") || str.equals("f10_4")) {
            return R.style.Base_Widget_Material3_ExtendedFloatingActionButton;
        } else if (str.equals("f5") || str.equals("f10_2")) {
            return R.style.Base_Widget_Material3_ExtendedFloatingActionButton_Icon;
        } else if (str.equals("f6")) {
            return R.style.Base_Widget_Material3_FloatingActionButton;
        } else if (str.equals("f7")) {
            return R.style.Base_Widget_Material3_FloatingActionButton_Large;
        } else if (str.equals("f8")) {
            return R.style.Base_Widget_Material3_Light_ActionBar_Solid;
        } else if (str.equals("f9")) {
            return R.style.Base_Widget_Design_TabLayout;
        } else if (str.equals("f10")) {
            return R.style.Base_Widget_Material3_CompoundButton_CheckBox;
        } else if (str.equals("f11")) {
            return R.style.Base_Widget_Material3_ActionMode;
        } else if (str.equals("f12")) {
            return R.style.Base_Widget_Material3_CardView;
        } else if (str.equals("f13")) {
            return R.style.Base_Widget_Material3_Chip;
        } else if (str.equals("f10_3")) {
            return R.style.Base_Widget_Material3_CollapsingToolbar;
        } else {
            return -1;
        }
    }

    /**
     * Only MainTabActivity shows the tab bar, so other activities get 0 and reserve no space for
     * it.
     */
    public static int getActivityTabHeight(FragmentActivity fragmentActivity) {
        return (fragmentActivity instanceof MainTabActivity) ? getTabHeight() : 0;
    }

    /**
     * Only f0, f1, f7, f13 and the f10 variants have a layout; other tags give -1, which
     * createTabButton passes straight to TabButtonLayout.
     */
    public static int getTabLayoutRes(String str) {
        if (str.equals("f0")) {
            return com.muyue.tool.R.layout.tab_home_layout;
        }
        if (str.equals("f1")) {
            return com.muyue.tool.R.layout.tab_mine_layout;
        }
        if (str.equals("f10")
                || str.equals("f10_2")
                || str.equals("f10_3")
                || str.equals("f10_4")) {
            return com.muyue.tool.R.layout.tab_discover_layout;
        }
        if (str.equals("f7")) {
            return com.muyue.tool.R.layout.tab_rank_layout;
        }
        if (str.equals("f13")) {
            return com.muyue.tool.R.layout.tab_room_layout;
        }
        return -1;
    }

    public static void populateTabs(LinearLayout linearLayout) {
        List<HomeTabs> tabs = TabConfigUtils.getHomeTabs();
        // Clearing first lets the bar be rebuilt without duplicate buttons.
        linearLayout.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isEnable()) {
                // Weight 1 gives every enabled tab an equal share of the leftover width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0f;
                TabButtonLayout tabButton = createTabButton(linearLayout.getContext(), tabs.get(i));
                if (tabButton != null) {
                    linearLayout.addView(tabButton, layoutParams);
                }
            }
        }
        // Stores the container's declared height, not a measured one, so a layout constant such as
        // MATCH_PARENT would be stored as its negative value.
        tabHeight = linearLayout.getLayoutParams().height;
    }

}
