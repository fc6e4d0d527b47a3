package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.base.CommonFragmentActivity;
import com.muyue.tool.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The mine tab and the personal screens it opens, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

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

    /** Taps the mine tab's entry of this name and shows the screen it opens. */
    private Activity openEntry(String name) {
        View page = main.getSupportFragmentManager().findFragmentByTag("f1").getView();
        TextView entry = findText(page, name);
        entry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(next);
    }

    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static TextView findText(View root, String text) {
        List<View> found = new java.util.ArrayList<>();
        root.findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(root));
    }

    /** The card that shows this view. */
    static View cardOf(View view) {
        while (!(view instanceof com.galvivo.adapter.core.AbsCardItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aFeedbackPostsAndShowsInMyFeedbackWithItsReply() throws Exception {
        Activity editor = openEntry("意见反馈");
        assertTrue(editor instanceof CommonFragmentActivity);
        assertTrue(AppDriver.texts(editor).contains("反馈问题"));
        ((EditText) editor.findViewById(R.id.et_content)).setText("播放时没有声音");
        editor.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitFor(editor::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

        Activity list = openEntry("我的反馈");
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("播放时没有声音"));
        assertTrue(AppDriver.texts(list).contains("我的反馈"));
        // The server has replied: the card offers the replies and shows them on a tap.
        findText(list.getWindow().getDecorView(), "查看回复").performClick();
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("感谢您的反馈，我们已经收到，会尽快处理。"));
        assertFalse(AppDriver.texts(list).contains("查看回复"));
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndNotSent() throws Exception {
        Activity editor = openEntry("意见反馈");
        ((EditText) editor.findViewById(R.id.et_content)).setText("   ");
        editor.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        Activity list = openEntry("我的反馈");
        AppDriver.waitFor(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void aTaskDoneRaisesThePointsAndShowsInThePointsHistory() throws Exception {
        signIn();
        Activity centre = openEntry("积分中心");
        AppDriver.waitFor(() -> "100".contentEquals(((TextView) centre.findViewById(R.id.integral_number)).getText()));
        assertEquals("100", ((TextView) centre.findViewById(R.id.integral_number)).getText().toString());
        // The goods of the server, and its first open task in the header.
        AppDriver.waitFor(() -> AppDriver.texts(centre).contains("VIP 7天"));
        assertTrue(AppDriver.texts(centre).contains("分享影片"));

        centre.findViewById(R.id.get_points).performClick();
        AppDriver.waitFor(() -> "任务完成 +20金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("任务完成 +20金币", ShadowToast.getTextOfLatestToast());
        // Back on the centre, the points and the next open task show.
        controllers.get(centre).pause().resume();
        AppDriver.waitFor(() -> "120".contentEquals(((TextView) centre.findViewById(R.id.integral_number)).getText()));
        assertEquals("120", ((TextView) centre.findViewById(R.id.integral_number)).getText().toString());
        assertTrue(AppDriver.texts(centre).contains("观看直播"));

        findText(centre.getWindow().getDecorView(), "积分明细").performClick();
        Activity details = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.waitFor(() -> AppDriver.texts(details).contains("+20"));
        assertTrue(AppDriver.texts(details).contains("分享影片"));
        // Back on the mine tab, the points are the server's.
        main.findViewById(R.id.layout_tabs).findViewWithTag("f0").performClick();
        main.findViewById(R.id.layout_tabs).findViewWithTag("f1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) main.findViewById(R.id.tv_user_info)).getText().toString().endsWith("  120金币"));
    }

    @Test
    public void goodsAreBoughtWithPointsAndRefusedWhenThePointsAreShort() throws Exception {
        Activity centre = openEntry("积分中心");
        AppDriver.waitFor(() -> AppDriver.texts(centre).contains("VIP 7天"));
        // Nothing chosen: the redeem button does nothing.
        centre.findViewById(R.id.integral_redeem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        cardOf(findText(centre.getWindow().getDecorView(), "VIP 7天")).performClick();
        centre.findViewById(R.id.integral_redeem).performClick();
        AppDriver.waitFor(() -> false);
        assertNull(ShadowToast.getLatestToast());
        assertEquals("100", ((TextView) centre.findViewById(R.id.integral_number)).getText().toString());

        cardOf(findText(centre.getWindow().getDecorView(), "VIP 1天")).performClick();
        centre.findViewById(R.id.integral_redeem).performClick();
        AppDriver.waitFor(() -> "50".contentEquals(((TextView) centre.findViewById(R.id.integral_number)).getText()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in from the mine tab's user row, as the sign-in stand-in does. */
    private void signIn() throws InterruptedException {
        main.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.layout_user).performClick();
        AppDriver.waitFor(() -> com.galvivo.user.UserProvider.getInstance().isLogin());
    }

    @Test
    public void anAddressIsAddedAndDeletedAndAWithdrawalAppliedFor() throws Exception {
        signIn();
        Activity balance = openEntry("我的余额");
        AppDriver.waitFor(() -> "30".contentEquals(((TextView) balance.findViewById(R.id.tv_balance_2)).getText()));
        assertEquals("3000", ((TextView) balance.findViewById(R.id.tv_balance)).getText().toString());

        // No payout address yet (once the address list has come): the add button opens the
        // address screen.
        AppDriver.waitFor(() -> AppDriver.texts(balance).contains("添加提现账户"));
        findText(balance.getWindow().getDecorView(), "添加提现账户").performClick();
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity addresses = open(pickIntent);
        addresses.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写姓名和账号", ShadowToast.getTextOfLatestToast());
        addAddress(addresses, "张三", "zhangsan@example.com");
        addAddress(addresses, "李四", "lisi@example.com");
        View zhang = findText(addresses.getWindow().getDecorView(), "张三");
        ((View) cardOf(zhang).getParent().getParent()).findViewById(R.id.tv_btn_delete).performClick();
        AppDriver.waitFor(() -> !AppDriver.texts(addresses).contains("张三"));
        assertFalse(AppDriver.texts(addresses).contains("张三"));
        cardOf(findText(addresses.getWindow().getDecorView(), "李四")).performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(balance).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        AppDriver.waitFor(() -> AppDriver.texts(balance).contains("lisi@example.com"));

        // 200 is more than the 30 yuan there are; 10 is picked.
        findText(balance.getWindow().getDecorView(), "200元").performClick();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        findText(balance.getWindow().getDecorView(), "30元").performClick();
        balance.findViewById(R.id.btn_submit).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> "申请提现成功！".equals(ShadowToast.getTextOfLatestToast()));
        Activity success = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(success instanceof ActivitySuccess);
        success.findViewById(R.id.btn_submit).performClick();
        assertTrue(balance.isFinishing());

        Activity again = openEntry("我的余额");
        AppDriver.waitFor(() -> "0".contentEquals(((TextView) again.findViewById(R.id.tv_balance)).getText()));
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_balance)).getText().toString());
    }

    private static void addAddress(Activity addresses, String name, String account) throws InterruptedException {
        ((EditText) addresses.findViewById(R.id.et_name)).setText(name);
        ((EditText) addresses.findViewById(R.id.et_account)).setText(account);
        addresses.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(addresses.findViewById(R.id.layout_list)).contains(name));
    }

    /** Adds a favourite as the play-detail page does. */
    private static void addFavorite(int dramaId) throws InterruptedException {
        String[] id = new String[1];
        com.galvivo.request.utils.FavoriteApi.getInstance().addFavorite(dramaId,
                new com.galvivo.request.utils.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String favoriteId) {
                        id[0] = favoriteId;
                    }
                });
        AppDriver.waitFor(() -> id[0] != null);
    }

    @Test
    public void favoritesShowAndTheCheckedOnesAreDeletedInEditMode() throws Exception {
        // Without a sign-in the entry signs in instead of opening the list.
        findText(main.getSupportFragmentManager().findFragmentByTag("f1").getView(), "我的收藏").performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.waitFor(() -> com.galvivo.user.UserProvider.getInstance().isLogin());

        addFavorite(101);
        addFavorite(103);
        Activity favorites = openEntry("我的收藏");
        AppDriver.waitFor(() -> namesIn(favorites).size() == 2);
        // A series shows on the film-and-series card, the other drama on the video card.
        View series = cardOf(findText(favorites.getWindow().getDecorView(), "星河长明"));
        View other = cardOf(findText(favorites.getWindow().getDecorView(), "夏日速递"));
        assertTrue(series instanceof com.galvivo.card.FavoriteMovieCardImpl);
        assertTrue(other instanceof com.galvivo.card.FavoriteVideoCardImpl);

        // A long press enters edit mode; a tap then checks the card instead of opening it.
        series.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.drawer_view).getVisibility());
        cardOf(findText(favorites.getWindow().getDecorView(), "夏日速递")).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        favorites.findViewById(R.id.tv_btn_delete).performClick();
        AppDriver.waitFor(() -> namesIn(favorites).equals(List.of("星河长明")));
        assertEquals(List.of("星河长明"), namesIn(favorites));

        // Select all, then delete: none is left.
        favorites.findViewById(R.id.tv_btn_all).performClick();
        assertEquals("全不选", ((TextView) favorites.findViewById(R.id.tv_btn_all)).getText().toString());
        favorites.findViewById(R.id.tv_btn_delete).performClick();
        AppDriver.waitFor(() -> namesIn(favorites).isEmpty());
        assertTrue(namesIn(favorites).isEmpty());
    }

    private static List<String> namesIn(Activity favorites) {
        List<String> names = new java.util.ArrayList<>(AppDriver.texts(favorites.findViewById(R.id.recycler_view)));
        names.retainAll(List.of("星河长明", "夏日速递"));
        return names;
    }

    @Test
    public void theInvitePageShowsTheRewardTheLinkAndTheInvitationsByState() throws Exception {
        Activity invite = openEntry("邀请好友");
        String link = serverRule.server.getBaseUrl() + "/invite?inviter=7";
        // The reward, the link and each page's list come by their own requests.
        AppDriver.waitFor(() -> AppDriver.texts(invite).containsAll(List.of("阿晴", "200金币", "2人", link)));
        List<String> texts = AppDriver.texts(invite);
        assertTrue(texts.contains("200金币"));
        assertTrue(texts.contains("成功邀请") && texts.contains("2人") && texts.contains("还在路上") && texts.contains("1人"));
        assertTrue(texts.contains(link));
        // Each tab's page lists the invitations of its state.
        List<androidx.fragment.app.Fragment> pages = ((androidx.fragment.app.FragmentActivity) invite)
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        List<String> succeeded = AppDriver.texts(pages.get(0).getView().findViewById(R.id.recyclerView));
        assertTrue(succeeded.containsAll(List.of("阿晴", "小周", "+100")));
        assertFalse(succeeded.contains("木木"));
        // The second page loads its own list.
        AppDriver.waitFor(() -> !AppDriver.texts(pages.get(1).getView().findViewById(R.id.recyclerView)).isEmpty());
        assertEquals("木木", AppDriver.texts(pages.get(1).getView().findViewById(R.id.recyclerView)).get(0));
    }
}
