package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.galvivo.AppDriver;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;

import app.core.GlobalState;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private static void useConfig(String itemsJson) {
        new Gson().fromJson("{\"code\":200,\"data\":" + itemsJson + "}", GlobalConfig.class).save();
    }

    @Test
    public void lookupsPreferThePackagesOwnKeyAndTreatEmptyValuesAsMissing() {
        useConfig("[{\"keyName\":\"a\",\"keyValue\":\"common\"},"
                + "{\"keyName\":\"a_com.muyue.tool\",\"keyValue\":\"own\"},"
                + "{\"keyName\":\"b\",\"keyValue\":\"\"},"
                + "{\"keyName\":\"n\",\"keyValue\":\"12a\"},"
                + "{\"keyName\":\"ports\",\"keyValue\":\"[1,2]\"}]");
        ConfigManager config = ConfigManager.getInstance();

        assertEquals("own", config.getString("a", "none"));
        assertEquals("none", config.getString("b", "none"));
        assertEquals(7, config.getInt("n", 7));
        assertEquals(Arrays.asList(1, 2), config.getList("ports", Integer.class, null));
        assertEquals(Arrays.asList(9), config.getList("missing", Integer.class, Arrays.asList(9)));
    }

    private static class Listener implements ConfigListener {
        GlobalConfig loaded;
        boolean failed;

        @Override
        public void onConfigLoaded(@NonNull GlobalConfig config) {
            loaded = config;
        }

        @Override
        public void onConfigFailed() {
            failed = true;
        }
    }

    @Test
    public void theServersConfigIsSavedBeforeTheListenerHearsOfIt() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            GlobalState.apiBaseUrl = server.getBaseUrl();
            useConfig("[]");
            Listener listener = new Listener();

            ConfigManager.getInstance().loadRemoteConfig(listener);
            AppDriver.waitFor(() -> listener.loaded != null);

            assertNotNull(listener.loaded);
            assertTrue(ConfigManager.getInstance().getString("config.function.list", "").contains("f0"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUnreachableServerReportsTheFailure() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            GlobalState.apiBaseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        }
        Listener listener = new Listener();

        ConfigManager.getInstance().loadRemoteConfig(listener);
        AppDriver.waitFor(() -> listener.failed);

        assertTrue(listener.failed);
    }
}
