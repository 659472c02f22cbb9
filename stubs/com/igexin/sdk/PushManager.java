// Stand-in for the GeTui push SDK's PushManager: a kept client id, and delivery of a payload to the
// registered receiver service (the push server's part).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> mService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        if (!prefs(context).contains("cid")) {
            prefs(context).edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public String getClientid(Context context) {
        return prefs(context).getString("cid", "");
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        mService = service;
    }

    public void deliver(Context context, byte[] payload) {
        if (mService != null) {
            context.startService(new Intent(context, mService).putExtra("payload", payload));
        }
    }
}
