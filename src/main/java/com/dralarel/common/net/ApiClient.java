/*
 * Sends form-encoded POST requests through a single shared asynchronous HTTP client. Paths are
 * placed either under the host's /v2/ prefix or appended directly to the host.
 */
package com.dralarel.common.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ApiClient {
    /**
     * Public and static, so every request in the app shares this one client and the timeout set
     * below.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 10 * 1000 ms is 10 seconds.
        client.setTimeout(10 * 1000);
    }

    /** The backend host; the JVM property dralarel.host points it elsewhere (e.g. the stand-in). */
    public static String host() {
        return System.getProperty("dralarel.host", "https://api.vehiclehub.example");
    }

    private static String buildUrl(String uri) {
        return host() + "/v2/" + uri;
    }

    public static void postToApi(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(buildUrl(url), params, handler);

    }

    public static void postToHost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Unlike postToApi, url is appended as is, so the caller supplies the leading slash and
        // any /v2/ prefix.
        client.post(host() + url, params, handler);

    }

}
