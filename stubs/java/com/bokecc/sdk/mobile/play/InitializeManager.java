// Stand-in for the bokecc video SDK's InitializeManager (not served): the SDK's one-time set-up, which here only records the application context.
package com.bokecc.sdk.mobile.play;

import android.content.Context;

public final class InitializeManager {

    private static InitializeManager instance;

    private final Context context;
    private boolean initialized;

    private InitializeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized InitializeManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitializeManager(context);
        }
        return instance;
    }

    public synchronized void initialize() {
        initialized = true;
    }
}
