// Stand-in for the XG push service's pass-through message, read from its broadcast.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {
    /**
     * The SDK's class also has getTitle and getContent; here title and content reach only
     * toString.
     */
    private final String title, content, customContent;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("customContent");
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
