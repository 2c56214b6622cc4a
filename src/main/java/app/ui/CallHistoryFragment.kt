/*
 * Shows the call history list with an all/missed filter and swipe-to-refresh. Tapping an entry
 * opens a CallActionSheet for it, unless one is already showing. The list is built in
 * onActivityCreated, after onCreateView has bound the views. If pendingRefresh is set and
 * pendingSelectName is not empty, the matching entry's call dialog opens 100 ms later. After a
 * filter change or a reload, the recycled view pool is cleared and the whole adapter is rebound on
 * the main thread.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.CallHistoryManager
import app.network.AppLog
import jp.brinefen.app.HistoryWidget
import jp.brinefen.app.MainActivity
import jp.brinefen.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallHistoryFragment : Fragment() {

    companion object {
        fun newInstance() = CallHistoryFragment()
    }

    // ---- View refs ----
    private lateinit var historyTypeGroup: RadioGroup
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var historyList: RecyclerView

    lateinit var adapter: CallLogAdapter

    // ---- State ----
    var pendingRefresh = false      // 画面生成時に pendingSelectName の項目を開くか
    var pendingSelectName = ""       // 画面生成時に開く履歴項目の ID

    // ---------------------------------------------------------------------

    private fun selectPendingItem() {
        // Matches by callId. pendingSelectName is cleared even when no history entry matches, so
        // the same entry is never reopened.
        CallHistoryManager.getInstance().histories.firstOrNull {
            it.callId == pendingSelectName
        }?.let { adapter.showCallDialog(it) }
        pendingSelectName = ""
    }

    // ---------------------------------------------------------------------

    /** RadioGroup の選択変更でフィルタ切替 */
    private fun onHistoryTypeChanged(checkedId: Int) {
        if (::adapter.isInitialized) {
            // A checked id other than these two leaves the current filter unchanged, but the pool
            // is still cleared.
            when (checkedId) {
                R.id.history_all -> adapter.filter = CallLogAdapter.FilterMode.All
                R.id.history_missed -> adapter.filter = CallLogAdapter.FilterMode.Missed
            }
        }
        clearRecycledPool()          // ViewHolder を再利用させない
    }

    // ---------------------------------------------------------------------

    /** CallLogAdapter 初期化 & RecyclerView 設定 */
    private fun setupList() {
        // A missing callerName is passed as an empty serial, so the sheet looks up the contact by
        // number instead.
        adapter = CallLogAdapter(requireActivity(),{ item, name ->
            if (!CallActionSheet.isShowing()) {
                val dlg = CallActionSheet.newInstance(
                    R.id.call_action_container, name,
                    item.opponentNumber, item.opponentFormatNumber,
                    item.callerName ?: "", item.callerKind
                )
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    add(dlg, "actionDialog")
                    commit()
                }
            }
        })
        // The data is loaded before the adapter is attached to the RecyclerView.
        adapter.reload()

        historyList.adapter = adapter
        historyList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        swipeLayout.setOnRefreshListener { reloadHistory() }
    }

    // ---------------------------------------------------------------------

    private fun setupTypeToggle() {
        historyTypeGroup.setOnCheckedChangeListener { _, checkedId ->
            onHistoryTypeChanged(checkedId)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupTypeToggle()
        setupList()
        // Applies the filter for whichever button is already checked, because the change listener
        // only fires on later changes.
        onHistoryTypeChanged(historyTypeGroup.checkedRadioButtonId)
        if (::adapter.isInitialized) {
            if (pendingSelectName.isNotEmpty() && pendingRefresh) {
                Handler(Looper.getMainLooper()).postDelayed({
                    selectPendingItem()
                }, 100)
            }
            // The flag is cleared whether or not an entry was selected, so only the first creation
            // after it was set opens the entry.
            pendingRefresh = false
        }
    }

    fun reloadHistory() {
        AppLog.trace()
        // The callback updates the list, stops the refresh spinner on the main thread, and
        // refreshes every history widget. The widgets are skipped when the fragment has neither a
        // context nor an activity.
        CallHistoryManager.getInstance().fetchHistory(true) { _, _ ->
            adapter.reload()
            clearRecycledPool()
            if (swipeLayout.isRefreshing) {
                CoroutineScope(Dispatchers.Main).launch {
                    swipeLayout.isRefreshing = false
                }
            }
            val context = this@CallHistoryFragment.context ?: activity
            if (context != null) {
                HistoryWidget.companion.updateAllWidgets(context)
            }
        }
    }

    fun clearRecycledPool() {
        AppLog.trace()
        // Runs on the main thread because the callback from reloadHistory may arrive on another
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            historyList.recycledViewPool.clear()
            if (::adapter.isInitialized) adapter.notifyDataSetChanged()
        }
    }

    // ---------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.call_history, container, false)


        historyTypeGroup = view.findViewById(R.id.historyTypeRadio)
        swipeLayout = view.findViewById(R.id.history_swipe)
        historyList = view.findViewById(R.id.history_list)
        return view
    }

    // ---------------------------------------------------------------------

    override fun onResume() {
        super.onResume()
        if (::adapter.isInitialized)
            // Ends any action mode on the list that was still open when the screen was left.
            adapter.finishActionMode()
    }

    override fun onPause() {
        super.onPause()
        // Raises the ready flag each time the fragment leaves the foreground.
        MainActivity.setReady(true)
    }



}
