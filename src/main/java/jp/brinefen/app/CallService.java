/*
 * Service tied to ringing: each start asks CallNotifier to ring if idle, and when the start intent
 * carries a notification the service becomes a foreground phone-call service. Destroying it stops
 * the ringing.
 */
package jp.brinefen.app;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import app.account.CallNotifier;

import app.network.AppLog;

public final class CallService extends Service {

	@Override
	public IBinder onBind( Intent intent ) { return null;}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		AppLog.Companion.log("startId.:[" + startId + "]" );
		CallNotifier.Companion.getInstance(this).ringIfIdle();
                int notificationId = -1;
		Notification notification = null;

		if ( intent != null ) {
			notificationId = intent.getIntExtra( "notificationId", -1 );
			notification = intent.getParcelableExtra( "notification" );
		}
		// The three-argument startForeground with a service type exists only from API 29, so older
		// devices use the two-argument form. A null intent, or one without a notification, leaves
		// the service in the background.
		if ( Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT ) {
			if ( notification != null ) {
				startForeground( notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL );
			}
		}else if ( notification != null ) {
			startForeground( notificationId, notification );
		}
		// Not sticky, so after the system kills the service it is not restarted with a null
		// intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy(){
		AppLog.Companion.trace();
		CallNotifier.Companion.getInstance(this).stopRinging();
	        super.onDestroy();
	        stopSelf();
	}
}
