/*
 * Stand-in for the router library's com.general.router.Router (no registry serves the library).
 * The app hands its configuration in once with init(); Router.with(ctx).uri(link).go() then finds
 * the target of a mango://host.path?k=v link through the configured strategies, puts each query
 * value into the intent extras under its name, converted to the declared type (int, Integer,
 * Boolean; anything else stays a String), and starts the activity. An unknown link starts nothing
 * and is logged.
 */
package com.general.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Router {
    private static final String TAG = "Router";
    private static RouterStrategy[] sStrategies = new RouterStrategy[0];

    private final Context mContext;
    private String mUri;

    private Router(Context context) {
        mContext = context;
    }

    public static void init(RouterConfiguration configuration) {
        RouterStrategy[] strategies = configuration.configRouterStrategies();
        RouterMapping[] mappings = configuration.configRouterMappings();
        if (mappings != null) {
            for (RouterStrategy strategy : strategies) {
                for (RouterMapping mapping : mappings) {
                    strategy.load(mapping);
                }
            }
        }
        sStrategies = strategies;
    }

    public static Router with(Context context) {
        return new Router(context);
    }

    public Router uri(String uri) {
        mUri = uri;
        return this;
    }

    /** Starts the link's activity; false when no route matches the link. */
    public boolean go() {
        if (mUri == null) {
            Log.w(TAG, "no link given");
            return false;
        }
        int query = mUri.indexOf('?');
        String link = query < 0 ? mUri : mUri.substring(0, query);
        RouterTarget target = null;
        for (int i = 0; i < sStrategies.length && target == null; i++) {
            target = sStrategies[i].find(link);
        }
        if (target == null) {
            Log.w(TAG, "no route for " + mUri);
            return false;
        }
        Intent intent = new Intent(mContext, target.getActivity());
        if (query >= 0) {
            for (String pair : mUri.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String name = Uri.decode(pair.substring(0, eq));
                    putExtra(intent, name, Uri.decode(pair.substring(eq + 1)), target.getParamType(name));
                }
            }
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        return true;
    }

    private static void putExtra(Intent intent, String name, String value, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            try {
                intent.putExtra(name, Integer.parseInt(value));
                return;
            } catch (NumberFormatException e) {
                Log.w(TAG, name + "=" + value + " is not a number, passed as text");
            }
        } else if (type == Boolean.class) {
            intent.putExtra(name, Boolean.parseBoolean(value));
            return;
        }
        intent.putExtra(name, value);
    }
}
