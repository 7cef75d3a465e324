// Plain stand-in for Umeng push (com.umeng.message.tag): no network; tags are only recorded.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** update replaces the tags, delete removes some; each calls back with success. */
public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();

    public void update(TCallBack callBack, String... newTags) {
        tags.clear();
        tags.addAll(Arrays.asList(newTags));
        callBack.onMessage(true, new ITagManager.Result());
    }

    public void delete(TCallBack callBack, String... oldTags) {
        tags.removeAll(Arrays.asList(oldTags));
        callBack.onMessage(true, new ITagManager.Result());
    }

    /** The tags set now (the live set). */
    public Set<String> getTags() {
        return tags;
    }
}
