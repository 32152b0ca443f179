/*
 * Creates the HTTP client lazily on the first request and hands the same instance to every later
 * caller. The method is synchronized on the class, so two threads cannot create two clients.
 */
package com.sylalin.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * The one shared Apache HTTP client, for the few plain HTTP calls made outside the app's API
 * layer (such as the WeChat token exchange at login).
 */
public class HttpClientHelper {

    private static HttpClient sHttpClient;

    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = HttpClients.createDefault();
        }
        return sHttpClient;
    }
}
