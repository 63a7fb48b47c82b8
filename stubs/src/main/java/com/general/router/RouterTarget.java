/*
 * Stand-in for the router library's com.general.router.RouterTarget (no registry serves the
 * library): the activity a link opens and the declared type of each of its parameters.
 */
package com.general.router;

import java.util.HashMap;

public class RouterTarget {
    private final Class<?> mActivity;
    private final HashMap<String, Class> mParams;

    public RouterTarget(Class<?> activity, HashMap<String, Class> params) {
        mActivity = activity;
        mParams = params;
    }

    public Class<?> getActivity() {
        return mActivity;
    }

    /** The declared type of a parameter, or null when it is not declared. */
    public Class<?> getParamType(String name) {
        return mParams == null ? null : mParams.get(name);
    }
}
