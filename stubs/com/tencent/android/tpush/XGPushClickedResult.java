// Stand-in for the XG push service's notification click result, read from its feedback broadcast.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    private final long actionType;
    /**
     * The SDK's class also has getTitle and getContent; here title and content are read only by
     * toString.
     */
    private final String title, content, customContent;

    XGPushClickedResult(Intent intent) {
        actionType = intent.getLongExtra("actionType", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("customContent");
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
