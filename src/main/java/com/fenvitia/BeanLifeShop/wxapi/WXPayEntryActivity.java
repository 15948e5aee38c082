/*
 * Receives WeChat's callback intents: onCreate hands the launching intent to the WeChat API with
 * this activity as the handler, and the handler's onResp turns a payment response into an
 * app-local broadcast. The activity finishes after any response, or when WeChat does not accept
 * the intent.
 */
package com.fenvitia.BeanLifeShop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvitia.BeanLifeShop.base.ConfigUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的入口：WeChat hands the PayResp of a payment here, and it goes on as the local
 * broadcast ConfigUtil.WXPAY_BROADCAST_TAG with its errCode under the int extra "code", which
 * WxPayReceiver reads.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, ConfigUtil.Companion.getAPP_ID(), false);
        // handleIntent returns false for an intent WeChat cannot read, and nothing else would
        // close the activity then.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are broadcast; any other response just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent local = new Intent(ConfigUtil.Companion.getWXPAY_BROADCAST_TAG());
            local.putExtra("code", resp.errCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(local);
        }
        finish();
    }
}
