/*
 * A bound service that gets one device location fix from the AMap location client, stores it as
 * the only LocationBean row in the default Realm, and passes it to a registered listener. A client
 * binds, takes the returned LocationBinder, can register an onLocationNoticeListener on the
 * service, then calls startLocation. The listener is read later, from the location callback, so it
 * has to be set before a fix arrives. After the first error-free fix, updates stop and the service
 * calls stopSelf.
 */
package com.fenvitia.BeanLifeShop.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;
import com.fenvitia.BeanLifeShop.data.bean.LocationBean;

import io.realm.Realm;

public class LocationService extends Service {
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same LocationBinder, which is created together with the service.
        return mBinder;
    }

    /**
     * funcation : 设置定位监听事件
     * param
     *      noticeListener
     */
    public void setNoticeListener(onLocationNoticeListener noticeListener){
        this.mNoticeListener = noticeListener;
    }

    /**
     * Read from inside the location callback; while it is null, a fix is only saved to Realm.
     */
    private onLocationNoticeListener mNoticeListener;

    public interface onLocationNoticeListener {
        /**
         * funcation : 定位成功回调
         * param
         *      bean
         */
        void locationSuccess(LocationBean bean);
    }

    private LocationBinder mBinder = new LocationBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is created only in startLocation, so it may not exist yet.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    public class LocationBinder extends Binder {
        public Service getService() {
            // Returns the service typed as Service, so callers cast it to LocationService before
            // calling setNoticeListener.
            return LocationService.this;
        }

        public void startLocation() {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(mMapLocationListener);
            mLocationOption = new AMapLocationClientOption();
            // In high-accuracy mode with caching off, the client asks for a fresh fix every 10,000
            // ms instead of returning a cached position.
            mLocationOption.setInterval(10000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    private AMapLocationListener mMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            LogUtils.d("onLocationChanged",String.valueOf(aMapLocation));
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    LogUtils.d("定位成功", aMapLocation.toString());
                    // Stopping here makes the first error-free fix the last one; failed fixes go
                    // to the else branch and the 10 s requests continue.
                    mLocationClient.stopLocation();

                    //保存地址数据库
                    Realm db = Realm.getDefaultInstance();
                    try {
                    db.executeTransaction(realm -> {
                        // Deleting every row before creating one keeps at most one LocationBean
                        // stored, so readers see only the latest fix.
                        realm.where(LocationBean.class).findAll().deleteAllFromRealm();
                        LocationBean bean = realm.createObject(LocationBean.class);
                        // Coordinates are stored as decimal strings; for example, a latitude of
                        // 31.23 becomes "31.23".
                        bean.setLat(aMapLocation.getLatitude() + "");
                        bean.setLng(aMapLocation.getLongitude() + "");
                        bean.setLocation(aMapLocation.getAoiName());
                        bean.setDistrict(aMapLocation.getDistrict());
                        bean.setCity(aMapLocation.getCity());
                        bean.setCityCode(aMapLocation.getCityCode());

                        //通知定位结果
                        if(mNoticeListener!=null){
                            // The listener runs inside the transaction and receives the
                            // Realm-managed row, which is backed by db and so can't be used after
                            // db is closed in the finally block below.
                            mNoticeListener.locationSuccess(bean);
                        }
                        // stopSelf stops only a service that was started; while clients stay
                        // bound, the service keeps running.
                        stopSelf();
                    });
                    } finally {
                        // Each getDefaultInstance must be matched by a close, and the finally runs
                        // even when the transaction throws.
                        db.close();
                    }
                } else {
                    LogUtils.e("errCode:" + aMapLocation.getErrorCode() + ":errInfo" + aMapLocation.getErrorInfo());
                }
            }
        }
    };
}
