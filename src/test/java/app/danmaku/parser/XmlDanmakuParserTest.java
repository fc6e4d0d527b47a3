package app.danmaku.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.loader.DataLoader;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.SpecialDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
public class XmlDanmakuParserTest {

    @Test
    public void readsTheDanmakuOfAFileAndSkipsTheMalformedOnes() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>"
                + "<d p=\"1.5,1,25,16711680\">红色 &amp; 白</d>"
                + "<d p=\"2,1\">少了字段</d>"
                + "<d p=\"3,7,25,255\">[\"0.5\",\"100\",\"1-0.5\",\"4.5\",\"神弹幕\"]</d>"
                + "<d p=\"4,7,25,255\">[\"坏的\"]</d>"
                + "<d p=\"5,5,25,65280\">顶部</d>"
                + "</i>";
        DataLoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        loader.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        XmlDanmakuParser parser = new XmlDanmakuParser();
        parser.load(loader.getDataSource());

        DanmakuView view = new DanmakuView(RuntimeEnvironment.getApplication());
        DanmakuContext context = DanmakuContext.create();
        view.prepare(parser, context);
        List<BaseDanmaku> items = parser.getDanmakus().getItems();

        assertEquals(3, items.size());
        assertEquals("红色 & 白", items.get(0).text.toString());
        assertEquals(1500, items.get(0).getTime());
        assertEquals(0xFFFF0000, items.get(0).textColor);
        SpecialDanmaku special = (SpecialDanmaku) items.get(1);
        assertEquals("神弹幕", special.text.toString());
        assertEquals(4500, special.duration.value);
        assertEquals(255, special.beginAlpha);
        assertEquals(127, special.endAlpha);
        assertEquals("顶部", items.get(2).text.toString());
        assertEquals(BaseDanmaku.TYPE_FIX_TOP, items.get(2).getType());
        assertTrue(items.get(2).timer == context.timer);
    }
}
