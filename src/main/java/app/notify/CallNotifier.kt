/*
 * Posts a notification for a call that, when tapped, opens the call screen of MainActivity with
 * the number, name and external call id as extras. showNotification first prepares the channel on
 * Android 8 and later. It then wraps the intent from createCallIntent in a PendingIntent keyed by
 * the notification id, picks a large icon and posts the notification. The companion object hands
 * out one shared instance.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Size
import app.account.AccountManager
import app.network.AppLog
import app.network.AppUi
import app.network.SublineApi
import app.res2.IdResources
import app.res2.StringResources
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.runBlocking

class CallNotifier {
    /**
     * The instance is created on the first getInstance call, and that same object is returned
     * afterwards; the class holds no state of its own.
     */
    companion object{
        private var instance: CallNotifier? = null
        fun getInstance(): CallNotifier {
            if (instance == null) {
                setInstance(CallNotifier())
            }
            return instance!!
        }
        private fun setInstance(value: CallNotifier?) {
            instance = value
        }
    }

    private fun createCallIntent(context: Context, telNumber: String, telName: String, externalCallId: String): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        // FLAG_ACTIVITY_CLEAR_TOP lets an already running MainActivity in the task receive this
        // intent, with the activities above it closed, instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("viewId", IdResources.callScreen)
        intent.putExtra("telNumber", telNumber)
        intent.putExtra("telName", telName)
        intent.putExtra("telExternalCallId", externalCallId)
        return intent
    }

    fun showNotification(context: Context, title: String, message: String, notificationId: Int,
                         telNumber: String, telName: String, externalCallId: String, icon: String) {
        AppLog.debug("telNumber:[" + telNumber + "], telName[" + telName + "]")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Create a new notification channel and assign it to notification builder
            val channelId = "channel_outgoing"
            val name = StringResources.outgoingChannelName
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel that already exists does not reset it, so running this for every
            // notification keeps any importance the user has changed.
            val notificationChannel = NotificationChannel(channelId, context.getString(name), importance)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationChannel.enableVibration(true)
            notificationChannel.enableLights(true)
            builder = Notification.Builder(context, channelId)
            notificationManager.createNotificationChannel(notificationChannel)
        } else {
            builder = Notification.Builder(context)
        }

        // Each call notification uses its notification id as request code, so it has its own
        // PendingIntent. FLAG_UPDATE_CURRENT swaps in the latest extras, and Android 12 and later
        // require the FLAG_IMMUTABLE flag.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, createCallIntent(context, telNumber, telName,
            externalCallId), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
        // getIdentifier returns 0 when a name is absent, so the drawable push_icon and the string
        // app_name must exist in this package; getString throws for id 0.
        val smallIcon = context.resources.getIdentifier("push_icon", "drawable", context.packageName)
        val settingString = context.resources.getString(context.resources.getIdentifier("app_name", "string", context.packageName))
        // With an icon URL, the image is downloaded with the account's auth headers, and this
        // thread blocks until runBlocking returns; with an empty URL, the bundled push icon from
        // AppUi is used.
        val bitmap = if (icon.isNotEmpty()) {
            val sublineApi = SublineApi(context)
                runBlocking {
                    AccountManager.getInstance(context)
                    val density = context.resources.displayMetrics.density
                    // The size is 54 density-independent pixels, so a density of 2.0 gives 108 by
                    // 108 pixels.
                    val width = (54 * density).toInt()
                    val height = width
                    val imageSize = Size(width, height)
                    val headers = sublineApi.buildAuthHeaders()
                    sublineApi.fetchImageAsync(icon, headers, 1, imageSize)
                }
        } else {
            AppUi.loadPushIcon(context)
        }
        // The later setContentTitle call replaces the app name, so the title shown is the one
        // passed in; setAutoCancel removes the notification once it is tapped.
        builder.setContentTitle(settingString)
            .setSmallIcon(smallIcon)
            .setLargeIcon(bitmap)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        // Before Android 8, lights are set on each notification, since there is no channel to
        // carry them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS)
        }
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(notificationId, builder.build())
    }
}
