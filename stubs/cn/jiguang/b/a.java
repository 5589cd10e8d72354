// Stand-in for a part of the JPush client SDK (cn.jiguang.b.a): holds the app's own package
// name, which JPushInterface.init sets; cn.jiguang.e.l skips that package among push services.
package cn.jiguang.b;

public final class a {
    public static String c = "";

    private a() {
    }
}
