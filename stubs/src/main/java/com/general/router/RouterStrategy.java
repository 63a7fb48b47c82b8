/*
 * Stand-in for the router library's com.general.router.RouterStrategy (no registry serves the
 * library): one way of resolving a link (without its query) to its target.
 */
package com.general.router;

public interface RouterStrategy {
    void load(RouterMapping mapping);

    RouterTarget find(String link);
}
