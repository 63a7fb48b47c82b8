/*
 * Supplies the router with its setup: two matching strategies, simple then regular, and one
 * mapping table, AppRouterMapping, whose name also appears in the RConfig annotation.
 */
package com.dravara.milu.router;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.general.api.RConfig;
import com.general.router.AppRouterStrategyRegular;
import com.general.router.AppRouterStrategySimple;
import com.general.router.RouterConfiguration;
import com.general.router.RouterMapping;
import com.general.router.RouterStrategy;

@RConfig(mappingName = "AppRouterMapping")
public class AppRouterConfiguration implements RouterConfiguration {

    @Override
    public @NonNull
    RouterStrategy[] configRouterStrategies() {
        // A new array is built on each call, with the strategies in this fixed order.
        return new RouterStrategy[]{new AppRouterStrategySimple(), new AppRouterStrategyRegular()};
    }

    @Override
    public @Nullable
    RouterMapping[] configRouterMappings() {
        return new RouterMapping[]{new AppRouterMapping()};
    }
}
