// Stand-in for the XG push service's shown-notification result, read from its broadcast.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {
    /**
     * No getters here, unlike the SDK's getTitle, getContent and getCustomContent; the fields
     * reach only toString.
     */
    private final String title, content, customContent;

    XGPushShowedResult(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("customContent");
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
