package com.seltenex.dms;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.seltenex.dms.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ShadowSharedGeocoder.class)
public class AgentWebActivityTest {
    private AgentWebActivity start() {
        return Robolectric.buildActivity(AgentWebActivity.class).setup().get();
    }

    @Test
    public void opensIndexForLoginOrWithSavedToken() {
        AgentWebActivity activity = start();
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://dms\\.example/dms-app/index\\.html\\?version=1\\.1\\.15&random=\\d+#/login"));
        assertNotNull(js(activity));

        js(activity).saveToken("T1");
        url = shadowOf(webView(start())).getLastLoadedUrl();
        assertTrue(url, url.matches(".*&random=\\d+&token=T1#/"));
    }
}
