// Stand-in for the JPush client SDK's JPushInterface (cn.jpush.android.api): a plain local
// replacement for the push service (a device-side push client can't run here). It keeps the
// broadcast action and extra names the receiver matches, gives the device a registration id kept
// in preferences, and records alias and tags locally, reporting success to the callback.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

import cn.jiguang.b.a;
import cn.jiguang.c.d;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "cn.jpush.android.stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        d.debug = debug;
    }

    /** Gives this install a registration id on first start; later starts keep it. */
    public static void init(Context context) {
        // Made here at random and stored at once, whereas the JPush client gets the registration
        // id from its server some time after init, so there the id may not exist yet right after
        // this call.
        a.c = context.getPackageName();
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        d.c(TAG, "init, registration id " + getRegistrationID(context));
    }

    /** The id given by init, or "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Stores the alias and tags for this install and reports code 0 with them. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("alias", alias);
        if (tags != null) {
            editor.putStringSet("tags", tags);
        }
        editor.apply();
        d.c(TAG, "alias " + alias + ", tags " + tags);
        if (callback != null) {
            // Called at once on the caller's thread and always with code 0. The JPush client
            // instead sends alias and tags to its server and reports the server's result code
            // later, including failures.
            callback.gotResult(0, alias, tags);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
