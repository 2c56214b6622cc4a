package res

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.account.CallHistoryManager
import app.account.CallLogEntry
import jp.brinefen.app.R

/**
 * Rows of the home-screen history widget: the call history, newest first as the backend sends it,
 * without the date separators. Tapping a row opens MainActivity on the history tab with that call
 * selected (its player opens when the call has a recording).
 */
class WidgetRemoteViewsFactory(private val context: Context, private val intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        const val EXTRA_VIEW_ID = "viewId"
        const val EXTRA_SERIAL = "serial"
        const val EXTRA_PLAYER = "player"
    }

    private val rows = ArrayList<CallLogEntry>()

    override fun onCreate() {
    }

    /** Runs on a binder thread, so the history is fetched here synchronously. */
    override fun onDataSetChanged() {
        val manager = CallHistoryManager.getInstance(context)
        manager.loadHistory(false) { _, _ -> }
        rows.clear()
        rows.addAll(manager.histories.filter { !it.isFlagged })
    }

    override fun onDestroy() {
        rows.clear()
    }

    override fun getCount(): Int = rows.size

    override fun getViewAt(position: Int): RemoteViews {
        val entry = rows[position]
        val views = RemoteViews(context.packageName, R.layout.history_widget_row)
        views.setTextViewText(R.id.widget_row_name, entry.callerName.takeUnless { it.isNullOrEmpty() } ?: entry.opponentName)
        views.setTextViewText(R.id.widget_row_time, "${entry.date} ${entry.time}")
        val fillIn = Intent()
            .putExtra(EXTRA_VIEW_ID, R.id.menu_history)
            .putExtra(EXTRA_SERIAL, entry.callId ?: "")
            .putExtra(EXTRA_PLAYER, entry.recordingUrl.isNotEmpty())
        views.setOnClickFillInIntent(R.id.widget_row, fillIn)
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
