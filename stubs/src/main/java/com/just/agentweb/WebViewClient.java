/*
 * Stand-in for AgentWeb's com.just.agentweb.WebViewClient (AgentWeb is not served by any
 * registry): the platform's WebViewClient.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
