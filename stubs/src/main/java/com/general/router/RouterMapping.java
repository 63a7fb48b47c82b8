/*
 * Stand-in for the router library's com.general.router.RouterMapping (no registry serves the
 * library): fills the table of exact links and the table of link patterns.
 */
package com.general.router;

import java.util.HashMap;

public abstract class RouterMapping {

    public abstract HashMap<String, RouterTarget> calcSimpleRouterMapper(HashMap<String, RouterTarget> targets);

    public abstract HashMap<String, RouterTarget> calcRegRouterMapper(HashMap<String, RouterTarget> targets);
}
