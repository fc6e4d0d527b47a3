package com.galvivo.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.muyue.tool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.video.history.HistoryManager;
import favoritedb.FavoriteManager;

@RunWith(RobolectricTestRunner.class)
public class WebTabTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private MainTabActivity main;

    @Before
    public void openWebTab() throws Exception {
        serverRule.loadConfig();
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.layout_tabs).findViewWithTag("f4").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View webTab() {
        return main.getSupportFragmentManager().findFragmentByTag("f4").getView();
    }

    private void showWebTabAgain() {
        main.getSupportFragmentManager().findFragmentByTag("f4").onResume();
    }

    /** Starts the activity the last tap asked for. */
    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebView webView(ActivityWeb web) {
        return web.findViewById(R.id.web_view);
    }

    /** The page loads as the WebView engine would report it. */
    private static void pageLoaded(ActivityWeb web, String url) {
        shadowOf(webView(web)).getWebViewClient().onPageFinished(webView(web), url);
    }

    private static List<String> texts(View root, int id) {
        return AppDriver.texts(root.findViewById(id));
    }

    @Test
    public void aSiteOpenedFromTheTabIsInItsHistoryWhichDeletesAndClearsIt() throws Exception {
        ((ViewGroup) webTab().findViewById(R.id.grid_layout)).getChildAt(0).performClick();
        ActivityWeb web = next(main, ActivityWeb.class);
        assertEquals("https://example.com/", shadowOf(webView(web)).getLastLoadedUrl());
        pageLoaded(web, "https://example.com/");
        HistoryManager.save("示例组织", "https://example.org/");

        showWebTabAgain();
        assertEquals(List.of("示例组织", "https://example.org/", "https://example.com/", "https://example.com/"), texts(webTab(), R.id.layout_history));

        webTab().findViewById(R.id.iv_history).performClick();
        ActivityWebHistory history = next(main, ActivityWebHistory.class);
        ViewGroup list = history.findViewById(R.id.layout_history);
        assertEquals(2, list.getChildCount());
        // a tap opens the page; the close button deletes it
        list.getChildAt(1).performClick();
        assertEquals("https://example.com/", shadowOf(history).getNextStartedActivity().getStringExtra("url"));
        list.getChildAt(1).findViewById(R.id.iv_close).performClick();
        assertEquals(List.of("示例组织", "https://example.org/"), texts(history.getWindow().getDecorView(), R.id.layout_history));

        // clearing waits for the confirm
        history.findViewById(R.id.tv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, HistoryManager.listRecent(10).size());
        history.findViewById(R.id.tv_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        assertTrue(HistoryManager.listRecent(10).isEmpty());
    }

    @Test
    public void aFavouriteIsKeptOnTheTabAndOpensItsPage() throws Exception {
        ((ViewGroup) webTab().findViewById(R.id.grid_layout)).getChildAt(1).performClick();
        ActivityWeb web = next(main, ActivityWeb.class);
        pageLoaded(web, "https://example.org/");
        web.findViewById(R.id.tv_favorite).performClick();
        assertEquals(List.of("https://example.org/", "已收藏"), AppDriver.texts(web).subList(0, 2));

        showWebTabAgain();
        assertEquals(List.of("https://example.org/", "https://example.org/"), texts(webTab(), R.id.layout_favorites));
        ((ViewGroup) webTab().findViewById(R.id.layout_favorites)).getChildAt(0).performClick();
        assertEquals("https://example.org/", next(main, ActivityWeb.class).getIntent().getStringExtra("url"));

        // a second tap drops it
        web.findViewById(R.id.tv_favorite).performClick();
        assertFalse(FavoriteManager.isFavorite("https://example.org/"));
        showWebTabAgain();
        assertEquals(0, ((ViewGroup) webTab().findViewById(R.id.layout_favorites)).getChildCount());
    }

    @Test
    public void theBrowserRefusesTheHostsTheConfigBlocksAndHidesItsElements() throws Exception {
        ((ViewGroup) webTab().findViewById(R.id.grid_layout)).getChildAt(0).performClick();
        ActivityWeb web = next(main, ActivityWeb.class);
        WebViewClient client = shadowOf(webView(web)).getWebViewClient();

        WebResourceResponse refused = client.shouldInterceptRequest(webView(web), "https://ads.example.com/banner.js");
        assertNotNull(refused);
        assertNull(refused.getData());
        assertNull(client.shouldInterceptRequest(webView(web), "https://example.com/app.js"));

        pageLoaded(web, "https://example.com/");
        assertEquals("javascript:document.getElementById(\"ad-banner\").style.display=\"none\"", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void anAddressTypedOnTheTabOpensAndIsKeptToOpenAgain() throws Exception {
        ((EditText) webTab().findViewById(R.id.et_address)).setText("example.net");
        webTab().findViewById(R.id.tv_open).performClick();
        assertEquals("https://example.net", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // nothing typed opens nothing
        ((EditText) webTab().findViewById(R.id.et_address)).setText(" ");
        webTab().findViewById(R.id.tv_open).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals(List.of("example.net", "https://example.net"), texts(webTab(), R.id.layout_keywords));
        ((ViewGroup) webTab().findViewById(R.id.layout_keywords)).getChildAt(0).performClick();
        assertEquals("https://example.net", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}
