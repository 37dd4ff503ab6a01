// Stand-in for the DianJin offer wall SDK's listener for coins earned on the wall.
package com.bodong.dianjinweb.listener;

public interface AppActiveListener {
    void onSuccess(long count);

    void onError(int errorCode, String errorMessage);
}
