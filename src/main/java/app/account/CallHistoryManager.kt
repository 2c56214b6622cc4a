/*
 * Fetches the call history from the server, parses it into an all-calls list and a missed-calls
 * list that each get day separator entries, and can fill in caller names from contacts. One shared
 * instance is kept in the companion object and its lists are rebuilt on every successful fetch.
 * fetchHistory and loadHistory both set loading and then go through requestHistory, whose response
 * handler parses, optionally classifies, calls the caller's callback, then clears loading and
 * fires onComplete. The time of the last parsed entry is saved in AccountManager in seconds and
 * sent as the lower bound on the next request.
 */
package app.account

import android.content.Context
import app.network.AppLog
import app.network.ErrorMessage
import app.network.SublineApi
import app.res2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.Date

/**
 *  @brief 通話履歴管理
 */
class CallHistoryManager(val context: Context) {

    companion object {
        private var instance: CallHistoryManager? = null

        /**
         * The first call must pass a non-null context or the `!!` throws; once an instance exists,
         * the context argument is ignored.
         */
        fun getInstance(context: Context? = null): CallHistoryManager {
            if (instance == null) {
                instance = CallHistoryManager(context!!)
            }
            return instance!!
        }

        fun isInitialized(): Boolean {
            return instance != null
        }
    }

    /**
     *  @brief 全通話履歴
     */
    val histories: MutableList<CallLogEntry> = ArrayList()

    /**
     *  @brief 不着履歴
     */
    val missedCalls: MutableList<CallLogEntry> = ArrayList()

    /**
     *  @brief 読み込み中フラグ
     */
    var loading = false

    /**
     *  @brief 履歴取得終了通知
     */
    var onComplete: (() -> Unit)? = null

    /**
     *  @brief 通話履歴取得
     *  @param classify : 分類フラグ
     *  @param callback : 終了時コールバック
     */
    private fun requestHistory(classify: Boolean, callback: (result: SublineApi.ResultCode, errorCode: ErrorMessage?) -> Unit) {
        AppLog.trace()
        val api = SublineApi(context)
        val headers = api.buildAuthHeaders()
        val fromSec = AccountManager.getInstance().callHistoryFromTime
        val now = Date()
        // 初回はfromSecが0のため、時刻指定なしで取得
        // 次回取得時には、AccountManagerに保存しておいたcallHistoryFromTimeを指定
        var timeParam = ""
        // The time filter is added only when a start time was saved (positive) and it is not later
        // than the current time in seconds. For example, fromSec 1000 with now at 1500 s gives
        // "?ca_time_from=1000", while fromSec 2000 with now at 1500 s sends no filter.
        if (0 < fromSec && now.time / 1000 >= fromSec) {
            timeParam = "?ca_time_from=${fromSec}"
        }
        val endpoint = context.getString(R.string.url_history) + timeParam
        api.sendRequest(headers, "", endpoint,SublineApi.HttpMethod.GET) { responseCode, errorCode, response ->
            AppLog.debug(responseCode.name)
            when(responseCode) {
                SublineApi.ResultCode.SUCCESS -> {
                    parseHistory(response)
                    // 全て取得してから分類
                    if (classify) {
                        classifyEntries()
                    }
                }
                else -> {
                }
            }
            // The callback runs for every result code, before loading is reset and before
            // onComplete, so it still sees loading as true. On a failed request the lists keep
            // their previous contents.
            callback(responseCode, errorCode)
            loading = false
            onComplete?.invoke()
        }
    }

    /**
     *  @brief 通話履歴データ解析
     *  @param json : 通話履歴データ
     */
    private fun parseHistory(json: JSONObject) {
        AppLog.trace()
        // Both lists are emptied before parsing, so a JSONException partway through leaves them
        // holding only the items read before it.
        histories.clear()
        missedCalls.clear()
        try {
            var dateTime: Date? = null
            val result = json.getJSONObject("history")
            val list = result.getJSONArray("list")
            val fmtDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val fmtDate = SimpleDateFormat("yyyy/MM/dd")
            val fmtTime = SimpleDateFormat("HH:mm")
            var prevDate = ""
            var prevMissedDate = ""
            for (n in 0..list.length() - 1) {
                val obj = list.getJSONObject(n)

                // データ取得
                val serial = AppLog.jsonString(obj, "serial") ?: ""
                var date = ""
                var time = ""
                // dateTime is reset for each item, so after the loop it is non-null only if the
                // last item's date parsed. If that item fails to parse, no next start time is
                // saved.
                dateTime = null
                try {
                    val gtime = AppLog.jsonString(obj, "date_time") ?: ""
                    dateTime = fmtDateTime.parse(gtime)
                    dateTime?.let {
                        date = fmtDate.format(it)
                        time = fmtTime.format(it)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                    continue
                }
                val statusStr = AppLog.jsonString(obj, "status") ?: ""
                val status = CallStatus.companion.fromValue(statusStr)
                val typeStr = AppLog.jsonString(obj, "history_type") ?: ""
                val history = Direction.companion.fromLabel(typeStr)
                val callerNumber = AppLog.jsonString(obj, "my_number") ?: ""
                val callerCompany = AppLog.jsonString(obj, "opponent_company") ?: ""
                val callerName = AppLog.jsonString(obj, "my_number_name") ?: ""
                val callerTypeStr = AppLog.jsonString(obj, "opponentType")
                // A missing or empty value maps to None; any other value must match a ContactKind
                // constant name exactly.
                val callerType = when (callerTypeStr.isNullOrEmpty()) {
                    true -> ContactKind.None
                    else -> ContactKind.valueOf(callerTypeStr)
                }
                val calleeNumber = AppLog.jsonString(obj, "opponent_number") ?: ""
                val calleeDispNumber = AppLog.jsonString(obj, "opponent_disp_number") ?: ""
                val calleeLabel = AppLog.jsonString(obj, "opponent_label") ?: ""
                val calleeName2 = AppLog.jsonString(obj, "opponent_familyname") ?: ""
                val calleeName1 = AppLog.jsonString(obj, "opponent_givenname") ?: ""
                val calleeKey = AppLog.jsonString(obj, "opponent_key") ?: ""
                // An absent duration becomes 0; the same applies to rec_duration and rec_type.
                val duration = AppLog.jsonString(obj, "duration")?.toInt() ?: 0
                val recDuration = AppLog.jsonString(obj, "rec_duration")?.toInt() ?: 0
                val recUrl = AppLog.jsonString(obj, "rec_url") ?: ""
                val itRecording = AppLog.jsonString(obj, "rec_type")?.toInt() ?: 0
                val recording = RecordingMode.companion.fromCode(itRecording)
                // notice is true only when the field is exactly the string "1".
                val notice = (AppLog.jsonString(obj, "notice") == "1")
                val toNumber = AppLog.jsonString(obj, "to_number") ?: ""
                val toNumberFormat = AppLog.jsonString(obj, "to_number_format") ?: ""
                val transferFrom = AppLog.jsonString(obj, "transfer_from") ?: ""
                val transferCode = AppLog.jsonString(obj, "transfer_code") ?: ""
                // getJSONObject throws if any of these three keys is missing, and the catch at the
                // end then stops parsing of all remaining items.
                val before = CallLogItem.companion.fromJson(obj.getJSONObject("completed_child"))
                val after = CallLogItem.companion.fromJson(obj.getJSONObject("parent"))
                val forward = CallLogItem.companion.fromJson(obj.getJSONObject("completed_transfer"))

                // 不着履歴判定
                val missed: Boolean = (history == Direction.Inbound && status == CallStatus.NoAnswer)

                // 日付セパレータ
                if (date != prevDate || (missed && date != prevMissedDate)) {
                    // The separator carries only the date and time of the item that opened the
                    // day, with the final flag set to true. One object may be added to both lists.
                    val entry = CallLogEntry(
                        null, null, null, dateTime!!, date, time,
                        CallStatus.None, Direction.None, "",
                        "", ContactKind.None, "",
                        "","",
                        "", "", "",
                        "", 0, 0,
                        "", RecordingMode.None, false, "",
                        "", "", "", null, null, null,
                        true
                    )
                    if (missed && date != prevMissedDate) {
                        missedCalls += entry
                        prevMissedDate = date
                    }
                    if (date != prevDate) {
                        histories += entry
                    }
                }

                // 通話履歴
                val entry = CallLogEntry(
                    serial, null, null, dateTime!!, date, time,
                    status, history, callerNumber,
                    callerName, callerType, callerCompany,
                    calleeName2, calleeName1, calleeNumber, calleeDispNumber,
                    calleeKey, calleeLabel, duration, recDuration,
                    recUrl, recording, notice, toNumber,
                    toNumberFormat, transferFrom, transferCode, before, after, forward,
                    false
                )
                // The same entry object goes into both lists, so name changes that classifyEntries
                // makes through histories also show in missedCalls.
                histories += entry

                if (missed) {
                    missedCalls += entry
                }
                // prevDate follows every real entry, while prevMissedDate moves only when a
                // missed-list separator is written.
                prevDate = date
            }
            // 次回取得開始時刻設定
            if (dateTime != null) {
                // The value is stored in seconds, taken from the last list item whose date parsed.
                AccountManager.getInstance().setCallHistoryFromTime(dateTime.time / 1000)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     *  @brief 通話履歴取得
     *  @param flow : 分類フラグ
     *  @param callback : 終了時コールバック
     */
    fun fetchHistory(flow: Boolean, callback: (result: SublineApi.ResultCode, errorCode: ErrorMessage?) -> Unit) {
        AppLog.trace()
        loading = true
        // loading is set before the launch, so it is already true when this returns. The request
        // then runs on the Default dispatcher, whereas loadHistory calls requestHistory on the
        // caller's thread.
        CoroutineScope(Dispatchers.Default).launch {
            requestHistory(flow, callback)
        }
    }

    /**
     *  @brief 通話履歴の手動取得
     *  @param flow : 分類フラグ
     *  @param callback : 終了時コールバック
     */
    fun loadHistory(flow: Boolean, callback: (result: SublineApi.ResultCode, errorCode: ErrorMessage?) -> Unit) {
        AppLog.trace()
        loading = true
        requestHistory(flow, callback)
    }

    /**
     *  @brief 未読履歴数の取得
     *  @param callback : 終了時コールバック
     */
    fun requestIncomingCount(callback: (result: SublineApi.ResultCode, errorCode: ErrorMessage?) -> Unit) {
        AppLog.trace()
        CoroutineScope(Dispatchers.Default).launch {
            val api = SublineApi(context)
            val headers = api.buildAuthHeaders()
            val endpoint = context.getString(R.string.url_incoming_count)
            // Sends a PUT with an empty body and ignores the response data, passing on only the
            // result and error. It touches neither loading nor onComplete.
            api.sendRequest(headers, "", endpoint, SublineApi.HttpMethod.PUT) { resultCode, errorCode, _ ->
                AppLog.debug(resultCode.name)
                callback(resultCode, errorCode)
            }
        }
    }

    /**
     *  @brief 連絡先と通話履歴の突き合わせ
     */
    fun classifyEntries() {
        // If histories is changed during the loop, for example by a concurrent parse clearing it,
        // the exception ends the pass. Entries not yet reached keep their old names.
        try {
            for (entry in histories) {
                // Entries with isFlagged set are left untouched.
                if (entry.isFlagged) {
                    continue
                }
                // 相手先番号を正規化
                val number = ContactManager.normalizeNumber(entry.opponentNumber)
                // 社内連絡先でユーザ名を取得
                var name = ContactManager.getInstance().getMemberKeyByNumber(number)
                if (0 < name.count()) {
                    entry.callerKind = ContactSource.Member
                }
                // ユーザ名が未取得の場合は、クラウド連絡先で名前取得
                if (name.isEmpty()) {
                    // クラウド連絡先でユーザ名を取得
                    name = ContactManager.getInstance().findContactNameByNumber(number)
                    if (0 < name.count()) {
                        entry.callerKind = ContactSource.Cloud
                    }
                }
                // ユーザ名が未取得の場合は、デバイス連絡先で名前取得
                if (name.isEmpty()) {
                    // デバイス連絡先でユーザ名を取得
                    name = ContactManager.getInstance().findPhoneContactName(number)
                    if (0 < name.count()) {
                        entry.callerKind = ContactSource.Local
                    }
                }
                // ユーザ名セット
                entry.callerName = name
            }
        } catch (e: ConcurrentModificationException) {
            AppLog.debug(e.message)
        }
    }
}
