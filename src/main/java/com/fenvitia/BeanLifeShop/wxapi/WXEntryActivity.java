/*
 * Entry point for WeChat callbacks: onCreate builds the API with the app ID and passes the
 * launching intent to handleIntent, which calls onReq or onResp here. A successful login
 * authorization yields a code that is relayed by local broadcast, after which the activity closes.
 */
package com.fenvitia.BeanLifeShop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.fenvitia.BeanLifeShop.base.ConfigUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    IWXAPI mApi;

    private onResultDataListener mListener;

    public interface onResultDataListener {
        void onResultLoginCode(String code);
    }

    public void setResultListener(onResultDataListener listener) {
        this.mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApi = WXAPIFactory.createWXAPI(this, ConfigUtil.Companion.getAPP_ID(), false);

        // When the intent holds no WeChat callback there is nothing to handle, so the activity
        // closes at once.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }
    private String buildTransaction(final String type) {
        return (type == null)
                ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any toast still showing when the activity leaves the foreground.
        ToastUtils.cancel();
    }
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only a successful SendAuth response is relayed; errors, user cancellations and other
        // response types are dropped silently.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        String code = ((SendAuth.Resp) resp).code; //即为所需的code
                        sendBroadcast(code);
                        break;

                    default:
                        break;
                }
                break;

            default:

                break;
        }

        // Runs for every response, success or not, so this activity never stays open after a
        // callback.
        finish();
    }

    private void sendBroadcast(String code){
        // Receivers must register with LocalBroadcastManager for this action and read the "code"
        // extra; a global receiver will not see it.
        Intent local =new Intent(ConfigUtil.Companion.getWXLOGIN_BROADCAST_TAG());
        local.putExtra("code",code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(local);
    }

}
