import com.galvivo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import replacement.ChatServer;
import replacement.ReplacementServer;
import replacement.RoomServer;

/**
 * The start command (mvn -B test -Dtest=AppStart): the replacement server on the port the app's
 * setting names (api_base_url, 18080) with the live chat's server (18081, config app.config.chat)
 * and the room socket server on room_socket_url's port (18082),
 * then the app as Android starts it, printing each activity that comes up with its texts. -Dserver=off starts the app without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Robolectric's file systems have no free space unless given some; downloads check it.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ReplacementServer server = "off".equals(System.getProperty("server")) ? null : ReplacementServer.start(18080);
        ChatServer chat = server == null ? null : ChatServer.start(18081);
        if (chat != null) {
            server.setChatServer(chat);
        }
        RoomServer rooms = server == null ? null : RoomServer.start(server, 18082);
        System.out.println("== application " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName()
                + " started" + (server == null ? ", no server" : ", server at " + server.getBaseUrl()));
        try {
            AppDriver.awaitStart();
            System.out.println("== init ran: channel " + app.core.GlobalState.channel
                    + ", player plugin " + plugin.PluginManager.getInstance().getPlugin(com.galvivo.plugin.provider.IPlayerProvider.class)
                    + ", P2P ports " + config.PortConfig.serverPort + "/" + config.PortConfig.backupPort + "/" + config.PortConfig.chatPort);
            System.out.println("== plug-ins: cast " + plugin.PluginManager.getInstance().getPlugin(com.galvivo.plugin.provider.ICastProvider.class)
                    + ", P2P " + plugin.PluginManager.getInstance().getPlugin(com.galvivo.plugin.provider.IP2pProvider.class));
            new AppDriver(true).launch(15000);
        } finally {
            if (server != null) {
                rooms.stop();
                server.stop();
                chat.stop(1000);
            }
        }
    }
}
