package cn.dolit.utils;

import android.content.Context;

import com.galvivo.plugin.provider.IP2pProvider;

import cn.dolit.p2p.P2pEngine;
import config.PortConfig;

/**
 * P2P插件: starts the P2P engine on the ports of PortConfig (set from config "config.p2p.ports"
 * before the plugin loads), hands it the tracker, answers the P2P info of a stream and shuts the
 * engine down with the app.
 */
public class P2pProvider implements IP2pProvider {

    private P2pEngine engine;

    @Override
    public void init(Context context) {
        engine = new P2pEngine(PortConfig.serverPort, PortConfig.backupPort, PortConfig.chatPort);
    }

    @Override
    public void setTrackerUrl(String url) {
        engine.setTracker(url);
    }

    @Override
    public String getP2pInfo(String url) {
        return engine.getInfo(url);
    }

    @Override
    public void shutdown() {
        engine.shutdown();
    }

}
