package com.galvivo.plugin.provider;

import plugin.Plugin;

/**
 * The plugin that caches video data while it plays.
 */
public interface IVideoCacheProvider extends Plugin {
}
