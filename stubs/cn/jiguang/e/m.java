// Stand-in for a part of the JPush client SDK (cn.jiguang.e.m): the task cn.jiguang.e.l.a starts
// on a thread. After the given delay it starts the exported push services that l finds in other
// installed apps.
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

final class m implements Runnable {
    private final long delay;
    private final Context context;

    m(long delay, Context context) {
        this.delay = delay;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        List services = l.findPushServices(context);
        if (services == null) {
            return;
        }
        for (Object service : services) {
            Intent intent = new Intent();
            intent.setComponent((ComponentName) service);
            try {
                context.startService(intent);
            } catch (Exception e) {
                cn.jiguang.c.d.g("m", "start " + service + " failed: " + e);
            }
        }
    }
}
