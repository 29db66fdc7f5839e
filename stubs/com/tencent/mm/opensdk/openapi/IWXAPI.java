// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the handle to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Returns false when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);
}
