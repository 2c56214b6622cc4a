/*
 * Builds and posts notifications whose tap opens MainActivity. showNewsNotification puts the news
 * fields into the launch intent, defines the news channel on API 26 and above, and passes both to
 * showNotification. showNotification registers the channel, wraps the intent in a PendingIntent
 * keyed by the notification id, picks the large icon and posts the notification. When an icon path
 * is given, the calling thread blocks until the image download finishes.
 */
package app.account

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build.VERSION.SDK_INT
import android.util.Size
import app.network.AppLog
import app.network.AppUi
import app.network.SublineApi
import app.res2.IdResources
import app.res2.StringResources
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.runBlocking

class NotificationHelper2(val context: Context) {

    companion object {
        /**
         * The first get call creates the instance, and later calls ignore their context argument.
         * That first call must pass a non-null context, or the !! throws.
         */
        private var instance: NotificationHelper2? = null
        fun get(context: Context?): NotificationHelper2 {
            if (instance == null) {
                instance = NotificationHelper2(context!!)
            }
            return instance!!
        }
    }

    fun showNotification(title: String,
                         message: String,
                         notificationId: Int,
                         icon: String,
                         notificationManager: NotificationManager,
                         intent: Intent,
                         channel: NotificationChannel?
    ) {
        AppLog.log("notificationId:[${notificationId}], title:[${title}], message[${message}], icon[${icon}]")
        // On API 26 and above, callers must pass a non-null channel, or the !! throws. The channel
        // is registered with the manager before the notification is posted.
        val notificationBuilder = if (26 <= SDK_INT) {
            Notification.Builder(context, channel!!.id).apply {
                notificationManager.createNotificationChannel(channel)
            }
        } else {
            Notification.Builder(context)
        }

        // From API 31 every PendingIntent must declare its mutability. The notification id is the
        // request code, so each notification keeps its own PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes the extras when an id is reused.
        val pendingIntentFlags = if (31 <= SDK_INT) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // 通知をタップした際に起動するインテント
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            pendingIntentFlags
        )
        // The small icon and the app name are looked up by resource name at run time. If app_name
        // is missing, the id is 0 and getString throws.
        val smallIconId = context.resources.getIdentifier("push_icon", "drawable", context.packageName)
        val contentTitleRes = context.resources.getIdentifier("app_name", "string", context.packageName)
        val contentTitle = context.resources.getString(contentTitleRes)
        // A non-empty icon path is downloaded as a 54dp square, so a density of 3.0 gives 162x162
        // px. An empty path falls back to AppUi.loadPushIcon.
        val largeIcon = if (0 < icon.length) {
            val api = SublineApi(context)
            // Blocks until the icon image has been downloaded
            val largeIcon: Bitmap? = runBlocking {
                AccountManager.getInstance(context)
                val density = context.resources.displayMetrics.density
                val headers = api.buildAuthHeaders()
                val width = (density * 54).toInt()
                api.fetchImageAsync(icon, headers, 1, Size(width, width))
            }
            largeIcon
        } else {
            AppUi.loadPushIcon(context)
        }
        // setContentTitle is called twice and the later call wins, so the title argument is shown
        // rather than the app name.
        notificationBuilder
            .setContentTitle(contentTitle)
            .setSmallIcon(smallIconId)
            .setLargeIcon(largeIcon)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // Before API 26 there are no channels, so lights are requested on the notification itself.
        // On API 26 and above, the channel's settings apply.
        if (SDK_INT < 26) {
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS)
        }

        val notification = notificationBuilder.build()
        notificationManager.notify(notificationId, notification)
    }

    fun showNewsNotification(title: String,
                         message: String,
                         notificationId: Int,
                         icon: String,
                         newsTitle: String,
                         newsMessage: String,
                         linkText: String,
                         linkUrl: String
    ) {
        AppLog.log("notificationId:[${notificationId}], title:[${title}], message[${message}], icon[${icon}], newsTitle[${newsTitle}], newsMessage[${newsMessage}], linkText[${linkText}], linkUrl[${linkUrl}]");
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // CLEAR_TOP removes activities above an existing MainActivity. The extras carry the news
        // fields, and viewId selects the news view.
        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("viewId", IdResources.NEWS_VIEW)
            putExtra("newsTitle", newsTitle)
            putExtra("newsMessage", newsMessage)
            putExtra("newsLinkText", linkText)
            putExtra("newsLinkUrl", linkUrl)
        }
        val channelId = "channel_news"
        // Every news notification shares the channel id channel_news. Private lockscreen
        // visibility hides the content on a secure lock screen, and the channel uses red lights
        // with no vibration.
        val channel = if (26 <= SDK_INT) {
            NotificationChannel(
                channelId, context.getString(StringResources.NEWS_CHANNEL_NAME), NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                enableVibration(false)
                enableLights(true)
                lightColor = Color.RED
                setShowBadge(true)
            }
        } else {
            null
        }
        showNotification(title, message, notificationId, icon, notificationManager, intent, channel)
    }
}
