// Stand-in for the JPush push-service client, which has no served package: the callback that
// setTags answers with a result code (0 = success), the alias (none here) and the tags kept.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
