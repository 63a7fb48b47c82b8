/*
 * Stand-in for the router library's com.general.router.AppRouterStrategyRegular (no registry
 * serves the library): resolves a link by the first regular expression of the mapping it matches.
 */
package com.general.router;

import java.util.HashMap;
import java.util.Map;

public class AppRouterStrategyRegular implements RouterStrategy {
    private final HashMap<String, RouterTarget> mTargets = new HashMap<>();

    @Override
    public void load(RouterMapping mapping) {
        mTargets.putAll(mapping.calcRegRouterMapper(new HashMap<>()));
    }

    @Override
    public RouterTarget find(String link) {
        for (Map.Entry<String, RouterTarget> entry : mTargets.entrySet()) {
            if (link.matches(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
