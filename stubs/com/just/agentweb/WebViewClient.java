// Stand-in for AgentWeb's WebViewClient: the platform client, nothing added.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
