/*
 * Stand-in for the ad SDK's com.qb.plugin.PluginResources (the SDK is not served by any registry):
 * the resources of a loaded ad plug-in. No plug-in is loaded here, so it holds nothing.
 */
package com.qb.plugin;

public class PluginResources {
}
