package danmaku.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import danmu2.DanmuSettings;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
public class DanmakuPresenterTest {

    private DanmakuPresenter presenter;

    @After
    public void tearDown() {
        presenter.destroy();
    }

    private DanmakuView prepared() {
        new DanmuSettings().load();
        DanmakuView view = new DanmakuView(RuntimeEnvironment.getApplication());
        presenter = new DanmakuPresenter(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view;
    }

    private static List<String> onScreen(DanmakuView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku item : view.getCurrentVisibleDanmakus()) {
            texts.add(item.text.toString());
        }
        return texts;
    }

    @Test
    @Config(qualifiers = "land")
    public void roomChatLinesShowAsDanmakuInLandscapeUntilSwitchedOff() {
        DanmakuView view = prepared();

        EventBus.getDefault().post(new ChatMessageEvent("大家好"));
        EventBus.getDefault().post(new ChatMessageEvent("这一段是二十个字以上的很长很长很长的聊天消息"));
        assertEquals(List.of("大家好", "这一段是二十个字以上的很长很长很长的聊天…"), onScreen(view));

        presenter.setSwitch(false);
        EventBus.getDefault().post(new ChatMessageEvent("看不见"));
        assertEquals(List.of(), onScreen(view));
        presenter.setSwitch(true);
        EventBus.getDefault().post(new ChatMessageEvent("又来了"));
        assertEquals(List.of("又来了"), onScreen(view));
    }

    @Test
    @Config(qualifiers = "port")
    public void inPortraitChatLinesAreNotShown() {
        DanmakuView view = prepared();

        EventBus.getDefault().post(new ChatMessageEvent("大家好"));
        assertEquals(List.of(), onScreen(view));
    }
}
