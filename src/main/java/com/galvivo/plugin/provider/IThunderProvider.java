package com.galvivo.plugin.provider;

import plugin.Plugin;

/**
 * The torrent download plugin.
 */
public interface IThunderProvider extends Plugin {
}
