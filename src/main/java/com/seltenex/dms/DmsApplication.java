/*
 * Keeps the application context in a static field for utilities that have no context of their own.
 * It also starts the push SDK, with GTPushIntentService as its message receiver.
 */
package com.seltenex.dms;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.seltenex.dms.service.GTPushIntentService;

public class DmsApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GTPushIntentService.class);
    }
}
