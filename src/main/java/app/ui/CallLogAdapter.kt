/*
 * Feeds a RecyclerView with call-history rows, picking for each row either a date header or one of
 * three call-cell layouts. reload() copies the full and missed lists from CallHistoryManager, and
 * filter then chooses which copy getItemCount, getItemViewType and the bind methods read. Callers
 * must notify the adapter after reload or after changing filter. Binding sets colors, icons and
 * durations, and wires taps to selectedCallback and a recording player dialog. Long presses open a
 * floating action menu; its ActionMode is kept in actionMode so that any row tap can close it
 * first.
 */
package app.ui

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import app.res2.StyleResources

import app.account.AccountManager
import app.account.AccountManager2
import app.account.CallHistoryManager
import app.account.CallLogEntry
import app.account.CallStatus
import app.account.ContactManager
import app.account.Direction
import app.account.RecordingMode

import app.network.AppLog
import app.network.AppUi

import jp.brinefen.app.MainActivity

/**
 * activity supplies strings, theme, clipboard, dialogs and the fragment manager. selectedCallback
 * receives the tapped entry and a name, which is either the resolved display name or the text
 * shown in the name view.
 */
class CallLogAdapter(private val activity: FragmentActivity, private val selectedCallback: (CallLogEntry, String) -> Unit) : RecyclerView.Adapter<CallLogAdapter.ViewHolder>() {

    companion object {
        /**
         * Hex strings are parsed with Color.parseColor on every bind. defaultColor and missedColor
         * are public; the other two are private.
         */
        val defaultColor = "#555555"
        val missedColor = "#e94a37"
        private val completedColor = "#27a7ac"
        private val linkColor = "#0c69b7"
    }

    /**
     * Assigning filter changes which list the adapter reports right away, but RecyclerView redraws
     * only after it is notified.
     */
    enum class FilterMode {
        All,
        Missed,
    }

    /**
     * getCallDirection derives this value from an entry's transfer fields, and getItemViewType
     * maps it to view types 1, 2 and 3.
     */
    enum class CallDirection {
        None, From, To
    }

    var filter = FilterMode.All
    /**
     * Both lists belong to the adapter and are refilled in place by reload, so the list objects
     * themselves never change.
     */
    private var allCalls = mutableListOf<CallLogEntry>()
    private var missedCalls = mutableListOf<CallLogEntry>()
    /**
     * Holds the floating menu that is currently open, so finishActionMode can close it when a row
     * is tapped.
     */
    private var actionMode: ActionMode? = null
    /**
     * Holds the last player fragment shown; showCallDialog refuses to open another while this one
     * reports isFinished as false.
     */
    private var numberDialog: AudioPlayerFragment? = null

    /**
     * Captures the display name and the raw number when the row is bound, so the menu shows the
     * values from bind time even if contacts change later.
     */
    private inner class ItemLongClickListener : View.OnLongClickListener {
        private val activity: FragmentActivity
        private val formattedNumber: String
        private val rawNumber: String

        constructor(item: CallLogEntry, activity: FragmentActivity) {
            this.activity = activity
            this.formattedNumber = ContactManager.getInstance().resolveDisplayName(item.opponentNumber, item.opponentName, true)
            this.rawNumber = item.opponentNumber
        }

        override fun onLongClick(v: View): Boolean {
            val outerClass = this@CallLogAdapter

            v.startActionMode(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    // The displayed text counts as a number when it is digits, with an optional leading '+' and '-' separators
                    var callable = true
                    // Example: "+1-555" passes because '+' is allowed only at index 0. "5+1" and
                    // "Office" fail. An empty string stays callable.
                    for ((i, c) in formattedNumber.withIndex()) {
                        val result = if (i == 0) {
                            c == '+' || c.isDigit()
                        } else {
                            c == '-' || c.isDigit()
                        }
                        if (!result) {
                            callable = false
                            break
                        }
                    }

                    // Exactly one copy item is added: the displayed text when it looks like a
                    // number, otherwise the raw number. Item ids 1, 2 and 3 are matched in
                    // onActionItemClicked.
                    if (callable) {
                        menu.add(0, 1, 0, StringResources.copy_displayed_number)
                    }

                    if (!callable) {
                        menu.add(0, 2, 0, StringResources.copy_raw_number)
                    }

                    menu.add(0, 3, 0, StringResources.fetch_record)
                    // Stored so that a tap elsewhere in the list can finish this menu through
                    // finishActionMode.
                    actionMode = mode

                    return true
                }

                // Returning false tells the framework the menu was not changed on prepare.
                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode) {
                }

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

                    // Ids 1 and 2 share the clipboard path and differ only in which captured
                    // string is copied.
                    if (item.itemId == 1 || item.itemId == 2) {
                        val cb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cb.setPrimaryClip(ClipData.newPlainText("CopyData", if (item.itemId == 1) formattedNumber else rawNumber))

                    } else if (item.itemId == 3) {
                        // Fetching a recording needs confirmation. Only the positive button calls
                        // AccountManager2.fetchRecord with the raw number.
                        val builder = AlertDialog.Builder(activity, StyleResources.alert_dialog_theme)
                        builder.setTitle(rawNumber)
                        builder.setMessage(activity.getString(StringResources.fetch_record_confirm))
                        builder.setPositiveButton(activity.getString(StringResources.ok)) { dialog, id ->
                            AccountManager2.getInstance().fetchRecord(rawNumber)
                        }

                        builder.setNeutralButton("Cancel") { dialog, id ->
                            dialog.dismiss()
                        }

                        builder.create().show()
                    }

                    // Every item click closes the menu, including ids not handled above.
                    // actionMode is cleared afterwards so finishActionMode does not finish it
                    // again.
                    mode.finish()

                    outerClass.actionMode = null

                    return true
                }
            }, ActionMode.TYPE_FLOATING)

            return true
        }
    }

    /**
     * One holder class serves all four layouts. findViewById returns null for any id the inflated
     * layout lacks, so each field is nullable. bindCallItem uses !! only on the field set that
     * matches the row's direction, which is the same choice that picked the layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText: TextView?
        val rootView: View
        val divider: View?

        val dateText: TextView?
        val nameText: TextView?
        val directionIcon: ImageView?
        val infoText: TextView?
        val titleText: TextView?
        val callTypeIcon: ImageView?
        val durationText: TextView?

        val fromDateText: TextView?
        val fromNameText: TextView?
        val statusIcon: ImageView?
        val fromInfoText: TextView?
        val fromTitleText: TextView?
        val fromDurationText: TextView?
        val statusTint: ImageView?
        val statusText: TextView?

        val toDateText: TextView?
        val toNameText: TextView?
        val missedIcon: ImageView?
        val toInfoText: TextView?
        val toTitleText: TextView?
        val callButton: ImageView?
        val toDurationText: TextView?
        val toIconTint: ImageView?
        val numberText: TextView?
        val toStatusText: TextView?

        init {
            headerText = itemView.findViewById(IdResources.header_text)
            rootView = itemView
            divider = itemView.findViewById(IdResources.divider)

            dateText = itemView.findViewById(IdResources.date_text)
            nameText = itemView.findViewById(IdResources.name_text)
            directionIcon = itemView.findViewById(IdResources.direction_icon)
            infoText = itemView.findViewById(IdResources.info_text)
            titleText = itemView.findViewById(IdResources.title_text)
            callTypeIcon = itemView.findViewById(IdResources.call_type_icon)
            durationText = itemView.findViewById(IdResources.duration_text)

            fromDateText = itemView.findViewById(IdResources.from_date_text)
            fromNameText = itemView.findViewById(IdResources.from_name_text)
            statusIcon = itemView.findViewById(IdResources.status_icon)
            fromInfoText = itemView.findViewById(IdResources.from_info_text)
            fromTitleText = itemView.findViewById(IdResources.from_title_text)
            fromDurationText = itemView.findViewById(IdResources.from_duration_text)
            statusTint = itemView.findViewById(IdResources.status_tint)
            statusText = itemView.findViewById(IdResources.status_text)

            toDateText = itemView.findViewById(IdResources.to_date_text)
            toNameText = itemView.findViewById(IdResources.to_name_text)
            missedIcon = itemView.findViewById(IdResources.missed_icon)
            toInfoText = itemView.findViewById(IdResources.to_info_text)
            toTitleText = itemView.findViewById(IdResources.to_title_text)
            callButton = itemView.findViewById(IdResources.call_button)
            toDurationText = itemView.findViewById(IdResources.to_duration_text)
            toIconTint = itemView.findViewById(IdResources.to_icon_tint)
            numberText = itemView.findViewById(IdResources.number_text)
            toStatusText = itemView.findViewById(IdResources.to_status_text)
        }
    }

    /**
     * Returns the live backing list, not a copy. The click handlers read it at tap time rather
     * than at bind time.
     */
    private fun getVisibleCalls(): MutableList<CallLogEntry> {
        return when (filter) {
            FilterMode.All -> allCalls
            FilterMode.Missed -> missedCalls
        }
    }

    /**
     * transferCode is checked first. An entry with both transferCode and transferFrom non-empty
     * counts as From; with both empty it is None.
     */
    private fun getCallDirection(entry: CallLogEntry): CallDirection {
        return if (entry.transferCode.length > 0) {
            CallDirection.From
        } else if (entry.transferFrom.length > 0) {
            CallDirection.To
        } else {
            CallDirection.None
        }
    }

    /**
     * A flagged entry stands for a date header row, not a call.
     */
    private fun isSectionHeader(position: Int): Boolean {
        return getVisibleCalls()[position].isFlagged
    }

    /**
     * These numbers must match getItemViewType. Type 0, the header, falls to the else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                ViewHolder(inflater.inflate(LayoutResources.call_log_cell, parent, false))
            }

            2 -> {
                ViewHolder(inflater.inflate(LayoutResources.call_log_from_cell, parent, false))
            }

            3 -> {
                ViewHolder(inflater.inflate(LayoutResources.call_log_to_cell, parent, false))
            }

            else -> {
                ViewHolder(inflater.inflate(LayoutResources.call_log_header, parent, false))
            }
        }
    }

    /**
     * Does not notify the adapter; the caller must do so after reloading. The first manager lookup
     * passes the activity, the second uses the no-argument accessor.
     */
    fun reload() {
        allCalls.clear()
        allCalls.addAll(CallHistoryManager.getInstance(activity).histories)
        missedCalls.clear()
        missedCalls.addAll(CallHistoryManager.getInstance().missedCalls)
    }

    /**
     * Safe to call when no menu is open, because actionMode is then null.
     */
    fun finishActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    /**
     * A header row shows only its entry's date string.
     */
    private fun bindHeader(holder: ViewHolder, position: Int) {
        holder.headerText?.text = getVisibleCalls()[position].date
    }

    /**
     * An empty company string hides the view with GONE, so it takes no space in the cell.
     */
    private fun bindCompanyText(view: TextView, entry: CallLogEntry) {
        view.text = entry.opponentCompany
        view.visibility = if (view.text == "") View.GONE else View.VISIBLE
    }

    /**
     * The duration comes from the bind*Call method that chose it, not from the entry directly.
     */
    private fun bindTitleAndDuration(titleText: TextView, durationText: TextView, duration: Int, entry: CallLogEntry) {
        titleText.text = entry.time
        durationText.text = AppLog.formatDuration(duration)
    }

    /**
     * Outbound rows hide this account's number but keep its space with INVISIBLE. Other rows show
     * myNumber. The last line sets visibility for both cases.
     */
    private fun bindInfoText(view: TextView, entry: CallLogEntry) {
        if (entry.historyType == Direction.Outbound) {
            view.visibility = View.INVISIBLE
        } else {
            view.text = entry.myNumber
        }

        view.visibility = if (entry.historyType == Direction.Outbound) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Resolves the opponent's name and swaps the no_name string for its display variant. The same
     * long-click listener goes on both the name view and the whole row. Tapping the name passes
     * the text shown, while the row click in bindCallItem passes the returned resolved name.
     * position is captured here and looked up in the visible list at tap time.
     */
    private fun bindNameText(view: TextView, entry: CallLogEntry, position: Int, rootView: View): String {
        val name = ContactManager.getInstance().resolveDisplayName(entry.opponentNumber, entry.opponentName, true)
        if (name == activity.getString(StringResources.no_name)) {
            view.text = activity.getString(StringResources.no_name_display)
        } else {
            view.text = name
        }

        val listener = ItemLongClickListener(entry, activity)
        view.setOnLongClickListener(listener)
        rootView.setOnLongClickListener(listener)
        view.setOnClickListener {
            finishActionMode()
            selectedCallback(getVisibleCalls()[position], view.text.toString())
        }

        return name
    }

    /**
     * The divider shows only when a next row exists and is not a header. Example for [H, A, B, H,
     * C]: A at 1 has B next, so its divider is visible. B at 2 has a header next, so its divider
     * is invisible. C is last, so its divider is invisible.
     */
    private fun bindCallItem(holder: ViewHolder, position: Int) {
        var isHeader = false
        val entry: CallLogEntry
        if (filter == FilterMode.Missed) {
            entry = missedCalls[position]
            isHeader = missedCalls.size > (position + 1) && !missedCalls[position + 1].isFlagged
        } else {
            entry = allCalls[position]
            isHeader = allCalls.size > (position + 1) && !allCalls[position + 1].isFlagged
        }

        var currentCallName = ""
        // The direction chosen here must match the view type returned by getItemViewType, because
        // the !! field accesses below depend on the matching layout.
        val direction = getCallDirection(entry)

        if (direction == CallDirection.From) {
            val d = bindFromCall(holder, entry)
            currentCallName = bindNameText(holder.fromNameText!!, entry, position, holder.rootView)
            bindInfoText(holder.fromInfoText!!, entry)
            bindCompanyText(holder.fromDateText!!, entry)
            bindTitleAndDuration(holder.fromTitleText!!, holder.fromDurationText!!, d, entry)

        } else if (direction == CallDirection.To) {
            val d = bindToCall(holder, entry)
            currentCallName = bindNameText(holder.toNameText!!, entry, position, holder.rootView)
            bindInfoText(holder.toInfoText!!, entry)
            bindCompanyText(holder.toDateText!!, entry)
            bindTitleAndDuration(holder.toTitleText!!, holder.toDurationText!!, d, entry)

        } else {
            val d = bindDefaultCall(holder, entry)
            currentCallName = bindNameText(holder.nameText!!, entry, position, holder.rootView)
            bindInfoText(holder.infoText!!, entry)
            bindCompanyText(holder.dateText!!, entry)
            bindTitleAndDuration(holder.titleText!!, holder.durationText!!, d, entry)
        }

        holder.divider?.visibility = if (isHeader) View.VISIBLE else View.INVISIBLE
        // The row click sends the resolved name, which can differ from the no_name_display text
        // shown in the name view.
        holder.rootView.setOnClickListener {
            finishActionMode()
            selectedCallback(getVisibleCalls()[position], currentCallName)
        }
    }

    /**
     * Returns the duration to display: entry.duration, or talkTime for an answering-mode
     * recording. The typeface is reset to NORMAL first because holders are recycled and may still
     * be bold from an earlier row.
     */
    private fun bindDefaultCall(holder: ViewHolder, entry: CallLogEntry): Int {
        val duration = entry.duration
        holder.nameText?.setTypeface(holder.nameText.typeface, Typeface.NORMAL)
        // A missed call is inbound with status NoAnswer. It is drawn in missedColor, and in bold
        // when recorded.
        if (entry.historyType == Direction.Inbound && entry.callStatus == CallStatus.NoAnswer) {
            holder.nameText?.setTextColor(Color.parseColor(missedColor))
            if (entry.isRecorded && entry.historyType == Direction.Inbound) {
                holder.nameText?.setTypeface(holder.nameText.typeface, Typeface.BOLD)
            }

        } else {
            holder.nameText?.setTextColor(Color.parseColor(defaultColor))

            // On API 29 and above, dark mode overrides the default gray with white.
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT &&
                AppUi.isDarkMode(activity)) {
                holder.nameText?.setTextColor(Color.WHITE)
            }
        }

        // The direction icon marks outbound calls and otherwise keeps its space while hidden.
        if (entry.historyType == Direction.Outbound) {
            holder.directionIcon?.visibility = View.VISIBLE
        } else {
            holder.directionIcon?.visibility = View.INVISIBLE
        }

        holder.callTypeIcon?.setOnClickListener{ showCallDialog(entry) }
        var result = duration

        // Made visible first so a recycled holder that hid the icon shows it again. It is then
        // hidden when there is no recording URL. The click listener above is set even when the
        // icon ends up hidden.
        holder.callTypeIcon?.visibility = View.VISIBLE
        if (entry.recordingUrl.length == 0) {
            holder.callTypeIcon?.visibility = View.GONE

        } else {
            when (entry.recordingType) {
                RecordingMode.Answering -> {
                    holder.callTypeIcon?.setImageResource(DrawableRes.ic_answering)
                    result = entry.talkTime
                }

                else -> holder.callTypeIcon?.setImageResource(DrawableRes.ic_recording)
            }
        }

        return result
    }

    /**
     * Reads status, number and duration from the primary item. The !! requires getPrimaryItem to
     * be non-null for every entry with a transferCode.
     */
    private fun bindFromCall(holder: ViewHolder, entry: CallLogEntry): Int {
        val methodMeta = entry.getPrimaryItem()!!
        val callStatus = methodMeta.callStatus
        val parentNumber = methodMeta.number
        val parentNumberDisp = methodMeta.numberDisp
        val duration = methodMeta.duration
        holder.fromNameText?.setTypeface(holder.fromNameText.typeface, Typeface.NORMAL)
        if (entry.isRecorded) {
            holder.fromNameText?.setTypeface(holder.fromNameText.typeface, Typeface.BOLD)
        }

        // A completed call shows the resolved name of the number that answered, in completedColor.
        // Any other status shows the no_answer text in missedColor.
        if (callStatus == CallStatus.Completed) {
            holder.statusIcon?.setImageResource(DrawableRes.ic_call_completed)
            holder.statusTint?.setColorFilter(Color.parseColor(completedColor))
            holder.statusText?.setTextColor(Color.parseColor(completedColor))
            holder.statusText?.text = ContactManager.getInstance().resolveDisplayName(parentNumber, parentNumberDisp, true)

        } else {
            holder.statusIcon?.setImageResource(DrawableRes.ic_call_missed)
            holder.statusTint?.setColorFilter(Color.parseColor(missedColor))
            holder.statusText?.setTextColor(Color.parseColor(missedColor))
            holder.statusText?.text = activity.getString(StringResources.no_answer)
        }

        return duration
    }

    /**
     * Status and default duration come from the secondary item. The tertiary item gives the number
     * the call went to. Both are dereferenced with !!, so entries with transferFrom set must
     * supply them. The call button starts hidden on every bind so recycled holders do not keep it
     * visible.
     */
    private fun bindToCall(holder: ViewHolder, entry: CallLogEntry): Int {
        val secondaryItem = entry.getSecondaryItem()!!
        val callStatus = secondaryItem.callStatus
        var duration = secondaryItem.duration
        val childItem = entry.getTertiaryItem()!!
        val childNumber = childItem.number
        val childNumberDisp = childItem.numberDisp
        var childDuration = childItem.duration
        var formattedName = ""
        val result = activity.getString(StringResources.no_answer)
        // The fallback display replaces "+81" with "0", matched case-sensitively. For example,
        // "+81312345678" becomes "0312345678". The same text is computed again in the completed
        // branch.
        val format = entry.transferFrom.replace("+81", "0", false)
        holder.numberText?.text = ContactManager.getInstance().resolveDisplayName(entry.transferFrom, format, true)
        holder.callButton?.visibility = View.GONE

        // For a completed transfer, the account's number, rewritten the same way, is compared with
        // the normalized child number. On a match the label is serviceKey, the duration comes from
        // the entry (or talkTime for answering mode), and the call button appears only when a
        // recording URL exists. Otherwise the child's resolved name and duration are shown in
        // missedColor.
        if (callStatus == CallStatus.Completed) {
            holder.toIconTint?.setColorFilter(Color.parseColor(linkColor))
            val from = entry.transferFrom.replace("+81", "0", false)
            holder.numberText?.text = ContactManager.getInstance().resolveDisplayName(entry.transferFrom, from, true)
            holder.toStatusText?.setTextColor(Color.parseColor(linkColor))

            // The call was transferred to this account's own number
            val current = AccountManager2.getInstance().account.number.replace("+81", "0", false)
            if (current == AppLog.normalizeNumber(childNumber)) {
                holder.toNameText?.setTextColor(Color.parseColor(defaultColor))

                // This check uses the configuration's night-mode flag on API 30 and above, unlike
                // bindDefaultCall, which uses AppUi.isDarkMode on API 29 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    activity.theme.resources.configuration.isNightModeActive) {
                    holder.toNameText?.setTextColor(Color.WHITE)
                }

                formattedName = AccountManager.getInstance().serviceKey
                holder.callButton?.setOnClickListener { showCallDialog(entry) }
                childDuration = entry.duration
                if (entry.recordingUrl.length > 0) {
                    holder.callButton?.visibility = View.VISIBLE
                }

                if (entry.recordingType == RecordingMode.Answering) {
                    holder.callButton?.setImageResource(DrawableRes.ic_answering)
                    childDuration = entry.talkTime
                } else {
                    holder.callButton?.setImageResource(DrawableRes.ic_recording)
                }

            } else {
                holder.toNameText?.setTextColor(Color.parseColor(missedColor))
                formattedName = ContactManager.getInstance().resolveDisplayName(childNumber, childNumberDisp, true)
            }

            holder.toStatusText?.text = formattedName
            duration = childDuration

        } else {
            holder.toNameText?.setTextColor(Color.parseColor(missedColor))
            holder.toNameText?.setTypeface(holder.toNameText.typeface, Typeface.NORMAL)
            if (entry.isRecorded) {
                holder.toNameText?.setTypeface(holder.toNameText.typeface, Typeface.BOLD)
            }

            holder.missedIcon?.setImageResource(DrawableRes.ic_transfer_missed)
            holder.toIconTint?.setColorFilter(Color.parseColor(missedColor))
            holder.toStatusText?.setTextColor(Color.parseColor(missedColor))
            holder.toStatusText?.text = result
        }

        return duration
    }

    /**
     * Returns early only when an earlier dialog exists and has not finished; a null numberDialog
     * lets the call through. A "client:" number is replaced by its client name, with "+81"
     * rewritten to "0". The date argument joins date and time with a space.
     */
    fun showCallDialog(item: CallLogEntry) {
        if (numberDialog?.isFinished == false) {
            return
        }

        MainActivity.setReady(true)

        var number = item.getOpponentFormatNumber()
        val url = item.recordingUrl
        val date = "${item.date} ${item.time}"
        val memo = ContactManager.getInstance().resolveDisplayName(item.opponentName, item.opponentName, false)
        if (number.indexOf("client:", 0, false) == 0) {
            val clianetNumber = ContactManager.getInstance().getClientName(number)
            number = clianetNumber.replace("+81", "0", false)
        }

        // The new fragment is stored before it is shown, so the guard above sees it on the next
        // tap.
        val fragment = AudioPlayerFragment.Companion.newInstance(item.recordingType, date, memo, number, url, item.talkTime)
        numberDialog = fragment
        fragment?.show(activity.supportFragmentManager, "SELECT NUMBER")
    }

    /**
     * Skips binding when position is at or beyond allCalls.size, whichever filter is active.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (allCalls.size <= position) {
            return
        }

        if (isSectionHeader(position)) {
            bindHeader(holder, position)

        } else {
            bindCallItem(holder, position)
        }
    }

    /**
     * Mirrors getVisibleCalls so the count and the bound rows come from the same list.
     */
    override fun getItemCount(): Int {
        return when (filter) {
            FilterMode.All -> allCalls.size
            FilterMode.Missed -> missedCalls.size
        }
    }

    /**
     * Returns 0 for header rows; call rows get 1 for None, 2 for From and 3 for To.
     * onCreateViewHolder inflates the matching layout for each.
     */
    override fun getItemViewType(position: Int): Int {
        if (isSectionHeader(position)) {
            return 0
        }

        val entry = getVisibleCalls()[position]

        return when (getCallDirection(entry)) {
            CallDirection.None -> 1
            CallDirection.From -> 2
            CallDirection.To -> 3
        }
    }
}
