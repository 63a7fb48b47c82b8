/*
 * Keeps one process-wide PluginResources in a volatile static field, reached through a lazily
 * created holder-class singleton; getPlugin returns null until setPlugin has run.
 */
package com.qb.llbx;

import com.qb.plugin.PluginResources;

public final class PluginManager {

    private volatile static PluginResources plugin;

    private PluginManager() {
    }

    public void setPlugin(PluginResources plugin) {
        PluginManager.plugin = plugin;
    }

    public static PluginManager getInstance() {
        return Holder.INSTANCE;
    }

    public PluginResources getPlugin() {
        return plugin;
    }

    private static class Holder {
        private static final PluginManager INSTANCE = new PluginManager();
    }
}
