package com.galvivo.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.AppDriver;
import com.galvivo.MainTabActivity;
import com.galvivo.ServerRule;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.download.aria.AriaDownloadHandler.AriaTaskStatus;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.player.MovieHostLayout;
import com.galvivo.module.player.PlayDetailActvity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.muyue.tool.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import core.DownloadNotifier;
import replacement.SampleVideos;

/**
 * The offline cache: the mine tab's "离线缓存" screen groups the finished downloads by drama, a
 * group lists its episodes, which play and delete; the screen's task count opens the downloads in
 * progress, which stop and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTest {

    @Rule
    public final ServerRule serverRule = new ServerRule();
    private final DownloadNotifier notifier = DownloadNotifier.getInstance();
    private AriaDownloadHandler handler;
    private final List<String> urls = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private HttpServer slow;

    @Before
    public void startAria() {
        // Robolectric's file systems have no free space unless a test gives them some.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        handler = AriaDownloadHandler.getInstance();
        // Aria and the handler outlive each test's application: registers the receiver again.
        handler.release();
        handler.init();
    }

    /** Deletes what the test downloaded, as Aria's records outlive the test. */
    @After
    public void cancelDownloads() throws Exception {
        // Closed first: the screens listen to the downloads' status.
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (String url : urls) {
            DownloadEntity entity = handler.getDownloadEntity(url);
            if (entity != null) {
                handler.cancelTask(entity.getId());
            }
        }
        waitLong(() -> urls.stream().allMatch(url -> handler.getDownloadEntity(url) == null));
        // Stopped once its download is gone, so Aria is not left retrying it.
        if (slow != null) {
            slow.stop(0);
        }
    }

    /** Aria's threads start slowly on a busy machine: waits up to 30 s. */
    private static void waitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            AppDriver.waitFor(done);
        }
    }

    /** Downloads the URL as this drama's episode, with the drama and episode as the task's info. */
    private String download(String url, int dramaId, String name, int episode) {
        JsonObject video = new JsonObject();
        video.addProperty("id", dramaId * 100 + episode);
        video.addProperty("title", "第" + episode + "集");
        video.addProperty("path", url);
        video.addProperty("episode", episode);
        video.addProperty("dramaId", dramaId);
        JsonArray videos = new JsonArray();
        videos.add(video);
        JsonObject drama = new JsonObject();
        drama.addProperty("id", dramaId);
        drama.addProperty("name", name);
        drama.addProperty("cateType2", 2);
        drama.add("videos", videos);
        urls.add(url);
        handler.startDownload(url, name + "/" + episode, drama.toString());
        return url;
    }

    private String episode(int dramaId, int episode) {
        return serverRule.server.getBaseUrl() + "/static/video/" + dramaId + "/" + episode + ".mp4";
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The card that shows this text. */
    private static View cardWith(Activity screen, String text) {
        View view = AppDriver.find(screen.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().startsWith(text));
        while (!(view instanceof AbsCardItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static long count(Activity screen, String prefix) {
        return AppDriver.texts(screen).stream().filter(text -> text.startsWith(prefix)).count();
    }

    @Test
    public void theCacheScreenGroupsEpisodesByDramaAndADramasEpisodePlaysAndIsDeleted() throws Exception {
        String first = download(episode(101, 1), 101, "星河长明", 1);
        String second = download(episode(101, 2), 101, "星河长明", 2);
        String other = download(episode(102, 1), 102, "山海之间", 1);
        waitLong(() -> urls.stream().allMatch(url -> notifier.getStatus(url) == AriaTaskStatus.onTaskComplete));

        serverRule.loadConfig();
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.layout_tabs).findViewWithTag("f1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.withText(((MainTabActivity) main).getSupportFragmentManager().findFragmentByTag("f1").getView(), "离线缓存").performClick();
        Activity cache = open(nextStarted());
        assertTrue(cache instanceof CacheVideoGroupListActivity);
        AppDriver.waitFor(() -> AppDriver.texts(cache).contains("已缓存2集"));
        List<String> texts = AppDriver.texts(cache);
        assertTrue(texts.toString(), texts.contains("星河长明") && texts.contains("山海之间") && texts.contains("已缓存1集"));
        assertEquals(texts.toString(), 1, count(cache, "已用 "));

        cardWith(cache, "星河长明").performClick();
        Activity episodes = open(nextStarted());
        assertTrue(episodes instanceof ActivityDownloadAria);
        AppDriver.waitFor(() -> count(episodes, "已完成 ") == 2);
        assertEquals(AppDriver.texts(episodes).toString(), 2, count(episodes, "已完成 "));

        List<String> paths = List.of(handler.getDownloadEntity(first).getFilePath(), handler.getDownloadEntity(second).getFilePath());
        Thread.sleep(350); // launches within 300 ms of the last one are dropped
        cardWith(episodes, "已完成 ").performClick();
        Intent play = nextStarted();
        assertEquals(PlayDetailActvity.class.getName(), play.getComponent().getClassName());
        String played = play.getStringExtra("playUrl");
        assertTrue(played, paths.contains(played) && new File(played).exists());
        assertEquals(101, play.getIntExtra("movieId", 0));

        // The card that played is the one deleted, with its file.
        cardWith(episodes, "已完成 ").findViewById(R.id.tv_delete).performClick();
        waitLong(() -> handler.getDownloadEntity(first) == null || handler.getDownloadEntity(second) == null);
        AppDriver.waitFor(() -> count(episodes, "已完成 ") == 1);
        assertEquals(1, count(episodes, "已完成 "));
        assertFalse(new File(played).exists());
        assertTrue(new File(paths.get(paths.indexOf(played) ^ 1)).exists());
        assertTrue(new File(handler.getDownloadEntity(other).getFilePath()).exists());
    }

    @Test
    public void aDownloadedEpisodePlaysWithItsCommentsAndTakesOne() throws Exception {
        String url = download(episode(101, 1), 101, "星河长明", 1);
        waitLong(() -> notifier.getStatus(url) == AriaTaskStatus.onTaskComplete);
        Activity episodes = open(new Intent(RuntimeEnvironment.getApplication(), ActivityDownloadAria.class)
                .putExtra("drama", "{\"id\":101,\"name\":\"星河长明\"}"));
        AppDriver.waitFor(() -> count(episodes, "已完成 ") == 1);
        Thread.sleep(350); // launches within 300 ms of the last one are dropped
        cardWith(episodes, "已完成 ").performClick();

        Activity detail = open(nextStarted());
        MovieHostLayout tabs = detail.findViewById(R.id.layout_detail_info);
        AppDriver.waitFor(() -> AppDriver.texts(tabs).contains("评论 3"));
        tabs.getViewPager().setCurrentItem(1);
        View comments = tabs.getViewPager().getChildAt(1);
        AppDriver.waitFor(() -> AppDriver.texts(comments).contains("配乐好听"));
        assertTrue(AppDriver.texts(comments).contains("配乐好听"));
        comments.findViewById(R.id.tv_edit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRunningDownloadStopsAndResumes() throws Exception {
        slow = slowServer();
        String running = download("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow/1.mp4", 103, "夏日速递", 1);
        waitLong(() -> notifier.getStatus(running) == AriaTaskStatus.onTaskRunning);

        Activity cache = open(new Intent(RuntimeEnvironment.getApplication(), CacheVideoGroupListActivity.class));
        // It counts, with any that other tests left unfinished.
        AppDriver.waitFor(() -> downloading(cache) >= 1);
        assertTrue(AppDriver.texts(cache).toString(), downloading(cache) >= 1);
        cache.findViewById(R.id.tv_download_task_list).performClick();
        Activity list = open(nextStarted());
        AppDriver.waitFor(() -> count(list, "下载中 ") == 1);
        assertEquals(AppDriver.texts(list).toString(), 1, count(list, "下载中 "));

        cardWith(list, "下载中 ").performClick();
        waitLong(() -> notifier.getStatus(running) == AriaTaskStatus.onTaskStop);
        AppDriver.waitFor(() -> count(list, "已暂停 ") == 1);
        assertEquals(AppDriver.texts(list).toString(), 1, count(list, "已暂停 "));
        long stoppedAt = handler.getDownloadEntity(running).getCurrentProgress();
        assertTrue(stoppedAt > 0);

        cardWith(list, "已暂停 ").performClick();
        waitLong(() -> notifier.getStatus(running) == AriaTaskStatus.onTaskRunning
                && handler.getDownloadEntity(running).getCurrentProgress() > stoppedAt);
        AppDriver.waitFor(() -> count(list, "下载中 ") == 1);
        assertEquals(AppDriver.texts(list).toString(), 1, count(list, "下载中 "));
    }

    /** The screen's count of the downloads not finished. */
    private static int downloading(Activity cache) {
        String text = ((android.widget.TextView) cache.findViewById(R.id.tv_download_task_list)).getText().toString();
        return text.matches("\\d+ 个下载中") ? Integer.parseInt(text.split(" ")[0]) : -1;
    }

    /** A file of 4 MB that comes 4 KB every 100 ms a connection, the requested bytes of it. */
    private static HttpServer slowServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        long size = 4 << 20;
        server.createContext("/slow/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            String[] bounds = range == null ? new String[]{"0", ""} : range.substring("bytes=".length()).split("-", -1);
            long from = Long.parseLong(bounds[0]);
            long end = bounds[1].isEmpty() ? size - 1 : Long.parseLong(bounds[1]);
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + end + "/" + size);
            }
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            SampleVideos.exactHeader(exchange, "Content-Length", String.valueOf(end + 1 - from));
            exchange.sendResponseHeaders(range == null ? 200 : 206, head ? -1 : end + 1 - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long sent = from; sent <= end && !head; sent += 4 << 10) {
                    out.write(new byte[(int) Math.min(4 << 10, end + 1 - sent)]);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // Aria stopped the download.
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return server;
    }
}
