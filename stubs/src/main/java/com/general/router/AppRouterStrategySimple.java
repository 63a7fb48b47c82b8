/*
 * Stand-in for the router library's com.general.router.AppRouterStrategySimple (no registry
 * serves the library): resolves a link by its exact scheme, host and path.
 */
package com.general.router;

import java.util.HashMap;

public class AppRouterStrategySimple implements RouterStrategy {
    private final HashMap<String, RouterTarget> mTargets = new HashMap<>();

    @Override
    public void load(RouterMapping mapping) {
        mTargets.putAll(mapping.calcSimpleRouterMapper(new HashMap<>()));
    }

    @Override
    public RouterTarget find(String link) {
        return mTargets.get(link);
    }
}
