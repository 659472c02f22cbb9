// Stand-in for AgentWeb's DefaultWebClient: only the option enum the builder takes.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
