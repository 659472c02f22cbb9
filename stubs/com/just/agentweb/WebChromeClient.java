// Stand-in for AgentWeb's WebChromeClient: the platform client, nothing added.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
