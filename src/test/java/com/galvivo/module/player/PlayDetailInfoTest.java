package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.LoginNavigator;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.card.RoomIdCardImpl;
import com.galvivo.module.room.create.RoomCreateActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DialogQrcode;
import com.galvivo.views.DialogRoomSelector;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import follow.FollowStore;

/** The detail tab of the play-detail screen: the drama's cards, related dramas and the action buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PlayDetailInfoTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drama 101's detail screen, once its drama is in. */
    private static PlayDetailActvity open101() throws InterruptedException {
        PlayDetailActvity detail = PlayDetailActvityTest.open(101);
        AppDriver.waitFor(() -> detail.playerLayout.getDrama() != null);
        return detail;
    }

    private static View detailTab(PlayDetailActvity detail) {
        return detail.playerLayout.getHostLayout().getViewPager().getChildAt(0);
    }

    private static void signIn(PlayDetailActvity detail) throws InterruptedException {
        LoginNavigator.startLogin(detail, "请先登录");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
    }

    @Test
    public void theDetailTabShowsTheDramaItsEpisodesAndRelatedDramas() throws Exception {
        PlayDetailActvity detail = open101();
        View page = detailTab(detail);
        // The tab shows once its related dramas are in.
        AppDriver.waitFor(() -> !AppDriver.dramas(page).isEmpty());
        assertEquals(List.of("夏日速递"), AppDriver.dramas(page));
        assertTrue(AppDriver.texts(page).toString(),
                AppDriver.texts(page).containsAll(List.of("星河长明", "一个关于远方与归途的故事。", "更新至3集", "第1集", "第3集")));

        // The follow button keeps the drama for the mine tab.
        View follow = page.findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue(FollowStore.getRecord(101) != null);

        AppDriver.withText(page.findViewById(R.id.movie_episode_card), "第2集").performClick();
        idle();
        assertTrue(detail.getVideoPlayer().getCurrentPlayUrl().endsWith("/101/2.mp4"));

        // "简介" shows the whole description, its close button hides it.
        page.findViewById(R.id.tv_more).performClick();
        idle();
        View card = detail.findViewById(R.id.movie_detail_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(AppDriver.texts(card).containsAll(List.of("星河长明", "周宁", "林远,苏晴")));
        card.findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void aFavouriteIsKeptOnTheServerUntilItIsTakenBack() throws Exception {
        PlayDetailActvity detail = open101();
        TextView favorite = detail.findViewById(R.id.tv_favorite);
        favorite.performClick();
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
        signIn(detail);
        favorite.performClick();
        AppDriver.waitFor(() -> "已收藏".equals(favorite.getText().toString()));

        TextView reopened = open101().findViewById(R.id.tv_favorite);
        assertEquals("已收藏", reopened.getText().toString());
        reopened.performClick();
        AppDriver.waitFor(() -> "收藏".equals(reopened.getText().toString()));
        TextView again = open101().findViewById(R.id.tv_favorite);
        assertEquals("收藏", again.getText().toString());
    }

    @Test
    public void shareOpensTheDramasPoster() throws Exception {
        PlayDetailActvity detail = open101();
        detail.findViewById(R.id.tv_share).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(DialogQrcode.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("movieId", 0));
    }

    @Test
    public void theRoomButtonListsTheRoomsAndEntersTheDramasRoom() throws Exception {
        serverRule.loadConfig(); // the watch-together plug-in's entry turns the button on
        PlayDetailActvity detail = open101();
        signIn(detail);
        View room = detail.findViewById(R.id.tv_room);
        assertEquals(View.VISIBLE, room.getVisibility());
        room.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogRoomSelector);
        View content = dialog.getWindow().getDecorView();
        // Every room in the grid, the drama's own above it.
        AppDriver.waitFor(() -> AppDriver.texts(content).contains("\"夏日夜场\"房间"));
        List<String> texts = AppDriver.texts(content);
        assertTrue(texts.toString(), texts.indexOf("《星河长明》的房间") < texts.indexOf("\"一起追星河\"房间"));
        assertEquals(2, texts.stream().filter("\"一起追星河\"房间"::equals).count());

        // A second tap while it shows opens no second one; closed, the button opens it again.
        room.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        content.findViewById(R.id.iv_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        room.performClick();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != dialog && second.isShowing());

        // The create button makes a room for this drama.
        second.findViewById(R.id.tv_create_room).performClick();
        Intent create = shadowOf(detail).getNextStartedActivity();
        assertEquals(RoomCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(101, ((DramaBean) create.getSerializableExtra("data")).getId());

        View header = second.getWindow().getDecorView().findViewById(R.id.layout_rooms);
        AppDriver.waitFor(() -> AppDriver.texts(header).contains("\"一起追星河\"房间"));
        AppDriver.find(header, view -> view instanceof RoomIdCardImpl).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(RoomLoadingActivity.class.getName(), started.getComponent().getClassName());
    }
}
