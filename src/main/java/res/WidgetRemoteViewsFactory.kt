package res

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.account.CallHistoryManager
import app.account.CallLogEntry
import app.account.CallStatus
import app.account.ContactManager
import app.account.Direction
import app.ui.CallLogAdapter
import jp.brinefen.app.R

/**
 * Rows of the home-screen history widget: CallHistoryManager's history, newest first as the backend
 * sends it, without the date separators. Each row shows the name or number, the time, the direction
 * (outgoing calls carry the outgoing icon) and the status (missed calls in the missed colour).
 * Tapping a row opens MainActivity on the history tab with that call selected (its player opens when
 * the call has a recording).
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

    /**
     * Runs on a binder thread. The history is fetched here, synchronously, on each update, so the
     * rows follow it as it is then, in the running app as in a process started for the widget alone.
     */
    override fun onDataSetChanged() {
        CallHistoryManager.getInstance(context).loadHistory(false) { _, _ -> }
        rows.clear()
        rows.addAll(CallHistoryManager.getInstance(context).histories.filter { !it.isFlagged })
    }

    override fun onDestroy() {
        rows.clear()
    }

    override fun getCount(): Int = rows.size

    override fun getViewAt(position: Int): RemoteViews {
        val entry = rows[position]
        val views = RemoteViews(context.packageName, R.layout.history_widget_row)
        val missed = entry.historyType == Direction.Inbound && entry.callStatus == CallStatus.NoAnswer
        views.setTextViewText(R.id.widget_row_name,
            ContactManager.getInstance(context).resolveDisplayName(entry.opponentNumber, entry.opponentName, true))
        views.setTextColor(R.id.widget_row_name,
            Color.parseColor(if (missed) CallLogAdapter.missedColor else CallLogAdapter.defaultColor))
        views.setTextViewText(R.id.widget_row_time, "${entry.date} ${entry.time}")
        views.setViewVisibility(R.id.widget_row_direction,
            if (entry.historyType == Direction.Outbound) View.VISIBLE else View.INVISIBLE)
        views.setImageViewResource(R.id.widget_row_status,
            if (entry.callStatus == CallStatus.Completed) R.drawable.ic_call_completed else R.drawable.ic_call_missed)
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
