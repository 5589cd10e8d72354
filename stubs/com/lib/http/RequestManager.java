// Stand-in for the request manager library com.lib.http, which no registry serves. The app's
// requests go through loopj's shared AsyncHttpClient (ApiClient.client), which holds them by
// Context and by tag; cancelAll(tag) cancels the requests held under that tag.
package com.lib.http;

import android.content.Context;

import com.dralarel.common.net.ApiClient;

public class RequestManager {

    RequestManager() {
    }

    /** Cancels the requests started under this tag (a screen, or any other tag object). */
    public void cancelAll(Object tag) {
        if (tag instanceof Context) {
            ApiClient.client.cancelRequests((Context) tag, true);
        }
        ApiClient.client.cancelRequestsByTAG(tag, true);
    }
}
