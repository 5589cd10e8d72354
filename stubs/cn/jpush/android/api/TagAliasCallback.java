// Stand-in for the JPush client SDK's TagAliasCallback (cn.jpush.android.api): the push client is
// not served, and push is a service of another machine. Receives the result of setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 is success; the alias and tags are the ones that were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
