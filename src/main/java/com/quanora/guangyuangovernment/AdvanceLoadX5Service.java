package com.quanora.guangyuangovernment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts loading the X5 web core in the background and stops once the core reports back.
 */
public class AdvanceLoadX5Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean success) {
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
