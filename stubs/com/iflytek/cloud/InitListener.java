// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): recognition, evaluation and synthesis
// run in iFlytek's cloud, which can't be reached here.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
