package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.core.LoginNavigator;

import com.galvivo.AppDriver;
import com.galvivo.ServerRule;
import com.galvivo.user.UserProvider;
import com.muyue.tool.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PlayDetailTabsTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the texts show in this order. */
    private static List<String> order(View comments, String... texts) {
        List<String> shown = AppDriver.texts(comments);
        int last = -1;
        for (String text : texts) {
            int at = shown.indexOf(text);
            assertTrue(text + " in " + shown, at > last);
            last = at;
        }
        return shown;
    }

    @Test
    public void theCommentsTabListsEachOrderTakesACommentAndMarksALike() throws Exception {
        PlayDetailActvity detail = PlayDetailActvityTest.open(101);
        MovieHostLayout host = detail.playerLayout.getHostLayout();
        // The detail tab shows the drama once its related dramas are in.
        AppDriver.waitFor(() -> AppDriver.texts(host).containsAll(List.of("详情", "星河长明")));

        host.getViewPager().setCurrentItem(1);
        idle();
        View comments = host.getViewPager().getChildAt(1);
        AppDriver.waitFor(() -> AppDriver.texts(comments).contains("等更新") && AppDriver.texts(host).contains("评论 3"));
        // Hottest first, with a comment's replies under it.
        order(comments, "配乐好听", "阿远：@晴天 同感 ", "开头就很抓人", "等更新");
        comments.findViewById(R.id.tv_tab_3).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(comments).indexOf("开头就很抓人") < AppDriver.texts(comments).indexOf("配乐好听"));
        order(comments, "开头就很抓人", "配乐好听", "等更新");
        comments.findViewById(R.id.tv_tab_2).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(comments).indexOf("等更新") < AppDriver.texts(comments).indexOf("开头就很抓人"));
        order(comments, "等更新", "配乐好听", "开头就很抓人");

        // Logged out, a like asks for a login (the stand-in signs in); then it marks the comment.
        View firstUp = comments.findViewById(R.id.tv_up);
        firstUp.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        firstUp.performClick();
        assertEquals("6", ((android.widget.TextView) firstUp).getText().toString());

        // An empty comment is refused; a written one shows at the top and raises the count.
        comments.findViewById(R.id.tv_edit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tv_send).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.et_content)).setText("第一集真好看");
        input.findViewById(R.id.tv_send).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(comments).contains("第一集真好看"));
        idle();
        assertTrue(!input.isShowing());
        order(comments, "第一集真好看", "等更新");
        assertTrue(AppDriver.texts(host).toString(), AppDriver.texts(host).contains("评论 4"));
    }

    @Test
    public void aTapOnACommentsRepliesShowsThemAndTakesAReply() throws Exception {
        PlayDetailActvity detail = PlayDetailActvityTest.open(101);
        MovieHostLayout host = detail.playerLayout.getHostLayout();
        host.getViewPager().setCurrentItem(1);
        idle();
        View comments = host.getViewPager().getChildAt(1);
        AppDriver.waitFor(() -> AppDriver.texts(comments).contains("阿远：@晴天 同感 "));
        comments.findViewById(R.id.layout_replay).performClick();
        idle();
        View shown = detail.findViewById(R.id.movie_comment_view);
        assertEquals(View.VISIBLE, shown.getVisibility());
        order(shown, "评论详情", "晴天", "配乐好听", "共1条回复", "阿远", "@晴天 同感 ");

        LoginNavigator.startLogin(detail, "请先登录");
        AppDriver.waitFor(() -> UserProvider.getInstance().isLogin());
        shown.findViewById(R.id.comment_detail_header).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("我也觉得");
        input.findViewById(R.id.tv_send).performClick();
        AppDriver.waitFor(() -> AppDriver.texts(shown).contains("我也觉得"));
        order(shown, "配乐好听", "共2条回复", "xiaolin", "我也觉得", "阿远", "@晴天 同感 ");

        // Back closes it before it leaves the screen.
        assertTrue(detail.playerLayout.handleBackPressed());
        assertEquals(View.GONE, shown.getVisibility());
    }
}
