/*
 * Stand-in for the router library's com.general.router.RouterConfiguration (no registry serves
 * the library): what the app hands to Router.init, its strategies and its mappings.
 */
package com.general.router;

public interface RouterConfiguration {
    RouterStrategy[] configRouterStrategies();

    RouterMapping[] configRouterMappings();
}
