/*
 * Broadcast receiver that, on any intent it receives, creates a WeChat API instance and registers
 * this app's ID from ConfigUtil with WeChat.
 */
package com.fenvitia.BeanLifeShop.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvitia.BeanLifeShop.base.ConfigUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
		// 将该app注册到微信
		api.registerApp(ConfigUtil.Companion.getAPP_ID());
	}

}
