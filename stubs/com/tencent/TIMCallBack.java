// Stand-in for the oldest Tencent IM SDK (package com.tencent): a call's outcome.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
