/*
 * Finds exported, enabled services in other packages that answer one intent action, and returns
 * them as a list of component names. Each candidate package must pass a check in a(PackageManager,
 * String). That check needs a granted permission, a 24-character metadata string and a resolvable
 * service class. The action, permission suffix, metadata key, class name and log texts all come
 * from the table z, which the static initializer fills once. a(Context, long) hands its arguments
 * to an m running on a new thread and returns at once.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.b.a;

import java.util.ArrayList;
import java.util.List;

public final class l {
    static final String[] z;

    /**
     * The result is null when context is null or when the query matches no service. It is an empty
     * list when services match but none passes the filter, so callers must handle both null and
     * empty.
     */
    static List findPushServices(Context context) {
        cn.jiguang.c.d.c(z[2], z[3]);
        List list;
        if (context == null) {
            cn.jiguang.c.d.g(z[2], z[4]);
            list = null;
        } else {
            list = new ArrayList<>();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction(z[5]);
            // Flag 0 asks for no extra resolve data; only the serviceInfo of each match is read
            // below.
            List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
            if (services != null && services.size() != 0) {
                for (int i = 0; i < services.size(); i++) {
                    ServiceInfo serviceInfo = services.get(i).serviceInfo;
                    String name = serviceInfo.name;
                    String packageName = serviceInfo.packageName;
                    // Both names must be non-null and non-empty, the service must be exported and
                    // enabled, and the package must differ from a.c. Only then does the costlier
                    // package check run. Because && short-circuits, a(...) is skipped for any
                    // entry already rejected.
                    if (name != null && packageName != null && !TextUtils.isEmpty(name)
                            && !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled
                            && !a.c.equals(packageName) && a(packageManager, packageName)) {
                        cn.jiguang.c.d.c(z[2],
                                new StringBuilder(z[6]).append(packageName).append("").append(name).append("")
                                .toString());
                        // A duplicate package and class pair in the query result would be added
                        // twice; no de-duplication is done.
                        list.add(new ComponentName(packageName, name));
                    }
                }
            } else {
                list = null;
            }
        }
        return list;
    }

    /**
     * Returns true only if the package is granted the permission named by its package name plus
     * z[13]. Its metadata must also hold a string under key z[12] that is exactly 24 characters
     * long. Finally, an explicit intent for class z[9] inside that package must resolve to at
     * least one service. A null manager, an empty name, an unknown package or any other exception
     * yields false.
     */
    private static boolean a(PackageManager packageManager, String packageName) {
        boolean valid = false;
        if (packageManager == null || TextUtils.isEmpty(packageName)) {
            cn.jiguang.c.d.c(z[2], z[16]);
        } else {
            try {
                // The permission name is built per package. For package p it is p + z[13], so each
                // package is checked against its own permission.
                int checkPermission = packageManager.checkPermission(packageName + z[13], packageName);
                // GET_META_DATA is needed or metaData would be null and the package would always
                // fail. This call throws NameNotFoundException for an unknown package, which is
                // caught below.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                    String string = applicationInfo.metaData.getString(z[12]);
                    Intent intent = new Intent();
                    // The explicit component intent resolves only if that exact class is declared
                    // as a service in the package.
                    intent.setClassName(packageName, z[9]);
                    List queryIntentServices = packageManager.queryIntentServices(intent, 0);
                    StringBuilder stringBuilder = new StringBuilder(z[11]).append(checkPermission).append(z[14]).append(string).append(z[10]);
                    // When the query returns null, the log shows z[15] in place of a count.
                    Object valueOf = queryIntentServices == null ? z[15] : Integer.valueOf(queryIntentServices.size());
                    cn.jiguang.c.d.e(z[2], stringBuilder.append(valueOf).toString());
                    // Example: permission granted, two matching services and a 24-character string
                    // give true. A 23- or 25-character string gives false even if everything else
                    // matches.
                    if (checkPermission == PackageManager.PERMISSION_GRANTED && queryIntentServices != null && queryIntentServices.size() != 0 && !TextUtils.isEmpty(string) && string.length() == 24) {
                        valid = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                cn.jiguang.c.d.g(z[2], new StringBuilder(z[7]).append(packageName).toString());
            } catch (Exception e) {
                cn.jiguang.c.d.g(z[2], new StringBuilder(z[8]).append(e).toString());
            }
        }
        return valid;
    }

    /**
     * Creation runs off the calling thread. The caller gets no result and no completion signal.
     */
    public static void a(Context context, long value) {
        try {
            cn.jiguang.c.d.c(z[2], z[1]);
            // Thread.start can throw OutOfMemoryError when no native thread can be created. It is
            // caught here, so the work is skipped and only an error is logged.
            new Thread(new m(value, context)).start();
        } catch (OutOfMemoryError e) {
            cn.jiguang.c.d.g(z[2], z[0]);
        }
    }

    // Decodes the XOR-obfuscated string table.
    static {
        // Seventeen slots, matching every index from 0 to 16 that the methods above read.
        String[] table = new String[17];
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to the default branch, which fills slot 0. Steps 0
        // to 15 then fill slots 1 to 16 in order.
        int step = -1;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            // Both phases end up transforming every character. The phase only decides whether the
            // end check or the transform runs first.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles through five constants by position. Character 0 uses the
                        // first, character 5 wraps back to it, and so on.
                        switch (keyPos % 5) {
                            case 0:
                                key = 66;
                                break;
                            case 1:
                                key = 126;
                                break;
                            case 2:
                                key = 65;
                                break;
                            case 3:
                                key = 53;
                                break;
                            default:
                                key = 86;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        // With a non-empty array the loop transforms one character and exits.
                        // Phase 1 then checks whether pos has reached the end before looping back.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    phase = 1;
                    continue;
                }
                if (length <= pos) {
                    // Interning lets equal decoded strings share one instance.
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            table[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            table[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            table[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            table[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            table[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            table[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            table[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            table[index] = value;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            table[index] = value;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        case 9:
                            table[index] = value;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        case 10:
                            table[index] = value;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        case 11:
                            table[index] = value;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue outer;
                        case 12:
                            table[index] = value;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue outer;
                        case 13:
                            table[index] = value;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue outer;
                        case 14:
                            table[index] = value;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue outer;
                        case 15:
                            table[index] = value;
                            // z is assigned only after the last slot is written, so readers never
                            // see a partly filled table.
                            z = table;
                            break outer;
                        default:
                            table[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
