// Stand-in for cn.jpush.android.service.JCommonService (JPush SDK): the SDK's service base.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
