// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): WeChat's answer to a request.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public interface ErrCode {
        /**
         * Only three codes; the SDK also defines ERR_COMM -1, ERR_SENT_FAILED -3 and ERR_UNSUPPORT
         * -5.
         */
        int ERR_OK = 0, ERR_USER_CANCEL = -2, ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;
}
