/*
 * Keeps a call running as a foreground service, with an ongoing notification on a silent channel
 * that opens the app's launch activity when tapped. onStartCommand reads the notification id and
 * caller text from the intent and builds the notification. It then picks the foreground service
 * type by API level. It returns START_NOT_STICKY, so the system does not recreate the service
 * after killing it unless new start requests are pending. Binding is not supported.
 */
package jp.brinefen.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import app.network.AppLog
import app.res2.R
import com.twilio.voice.CallInvite

class TalkingService : Service() {

    private var callInvite: CallInvite? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Looks the drawable up by name at runtime, choosing "push_icon_large" or its "_personal"
     * variant according to AppLog.isPersonal.
     */
    private fun createLargeIcon():Bitmap {

        val suffix = if (AppLog.isPersonal(this)) "_personal" else ""
        val resourceId = resources.getIdentifier("push_icon_large$suffix", "drawable",
            packageName)
        return BitmapFactory.decodeResource(resources, resourceId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // The intent is force-unwrapped, so a null intent throws here.
        val notificationId = intent!!.getIntExtra("notificationId", 0)
        callInvite = intent.getParcelableExtra("callInvite")
        val callerInfo = intent.getStringExtra("callName")

        val context = applicationContext
        val channelId = "chanel_talking"

        val appName = context.getString(R.string.notice_in_call)
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        val pendingIntentFlags =
            if (31 <= Build.VERSION.SDK_INT) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        // Falls back to an empty Intent when the package has no launch intent.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent(),
                pendingIntentFlags
            )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            channelId,
            appName,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Clearing the sound keeps the call notification silent; re-creating an existing channel
        // id does not change the sound it already has.
        channel.setSound(null, null)
        notificationManager.createNotificationChannel(channel)


        val notificationBuilderTalking =
            Notification.Builder(context, channelId)
                .setContentTitle(appName)
                .setSmallIcon(R.drawable.push_icon)
                .setLargeIcon(createLargeIcon())
                .setContentText(callerInfo)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentIntent(pendingIntent)
                .build()

        /*
            android>=S ... FOREGROUND_SERVICE_TYPE_PHONE_CALL | FOREGROUND_SERVICE_TYPE_MICROPHONE
            Q<=android<S ... FOREGROUND_SERVICE_TYPE_PHONE_CALL
         */
        if (31 <= Build.VERSION.SDK_INT) {
            startForeground(
                notificationId,
                notificationBuilderTalking,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            )
        }
        else if (29 <= Build.VERSION.SDK_INT) {
            // The three-argument startForeground exists from API 29; older versions only have the
            // two-argument form.
            startForeground(notificationId, notificationBuilderTalking,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
        }
        else {
            startForeground(notificationId, notificationBuilderTalking)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSelf()
    }
}
