// Stand-in for the request manager library com.lib.http, which no registry serves: builds the
// app's RequestManager over the shared loopj client, so the context is not kept.
package com.lib.http;

import android.content.Context;

public class RequestManagerFactory {

    public static RequestManager create(Context context) {
        return new RequestManager();
    }
}
