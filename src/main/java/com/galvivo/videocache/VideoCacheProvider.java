package com.galvivo.videocache;

import android.content.Context;

import com.galvivo.plugin.provider.IVideoCacheProvider;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;

import app.cache.ProxyCacheManager;

/**
 * The video cache plug-in: the player opens the videos it plays through ProxyCacheManager, whose
 * loopback proxy fetches a video once and keeps it for the next play.
 */
public class VideoCacheProvider implements IVideoCacheProvider {

    @Override
    public void init(Context context) {
        CacheFactory.setCacheManager(ProxyCacheManager.class);
    }
}
