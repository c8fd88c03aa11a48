package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's alias/tags callback.
 */
public interface TagAliasCallback {

    /**
     * @param responseCode 0 when the alias and tags were set
     * @param alias        the alias that was asked for
     * @param tags         the tags that were asked for
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
