// Stand-in for a part of the JPush client SDK (cn.jiguang.c.d): the SDK's log, written to
// android.util.Log. c is debug (only in debug mode, see JPushInterface.setDebugMode), e is info,
// g is warning.
package cn.jiguang.c;

import android.util.Log;

public final class d {
    public static boolean debug = false;

    private d() {
    }

    public static void c(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }
}
