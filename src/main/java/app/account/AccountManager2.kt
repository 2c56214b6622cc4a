/*
 * Keeps one shared copy of the signed-in account's data and fetches it from the server through
 * SublineApi. fetchSettings loads the settings payload and passes it to parseResponse, which
 * replaces account and collaboration and refills the four public lists, some at once and some on a
 * main-thread coroutine. fetchIncomingCount and pollUntil repeat themselves through main-looper
 * delays, while fetchRecord and updateIbCode each send one request. Each request runs on its own
 * IO coroutine with freshly built auth headers. getInstance must first be called with a Context
 * before the no-argument form works.
 */
package app.account

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.R
import app.network.AppLog
import app.network.AppUi
import app.network.ErrorMessage
import app.network.SublineApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class AccountManager2(val context: Context) {
    //サーバから読み込んだまま保持している口座情報
    var account: DialAccount = DialAccount()
        /**
         * Replaced as a whole by parseResponse from the profile object; pollUntil reads its
         * loading flag.
         */
        private set
    /**
     * Filled from account.user, one DialAccount per element, and cleared before each refill.
     */
    val accounts = ArrayList<DialAccount>()
    /**
     * Filled from settings.setting, one InboundSetting per element.
     */
    val settings = ArrayList<InboundSetting>()
    /**
     * Filled from account_group as CodeValue(code, name) pairs, with a missing code or name stored
     * as "".
     */
    val accountGroups = ArrayList<CodeValue>()
    /**
     * Filled from the pref array, one string per element.
     */
    val prefs = ArrayList<String>()
    var collaboration: LogoInfo = LogoInfo()
        /**
         * Replaced only by parseResponse, from app_settings.collaboration.
         */
        private set
    companion object {
        private var instance: AccountManager2? = null
        /**
         * The first call fixes the Context for the life of the instance, and later arguments are
         * ignored. A null context on the first call throws NullPointerException at context!!.
         */
        fun getInstance(context: Context? = null): AccountManager2 {
            if (instance==null)
                instance = AccountManager2(context!!)
            return instance!!
        }
    }
    fun reset() {
    }

    /**
     * 番号を二重にURLエンコードしてリクエストを送信
     */
    fun fetchRecord(number: String) {
        AppLog.trace()
        CoroutineScope(Dispatchers.IO).launch {
            val api = SublineApi(context)
            val headers = api.buildAuthHeaders()
            // Encoding twice turns "+81 3" into "%2B81+3" on the first pass and "%252B81%2B3" on
            // the second. That result is appended to the url_record path.
            api.sendRequest(headers, "",
                context.getString(R.string.url_record) + "/" +
                        URLEncoder.encode(URLEncoder.encode(number, StandardCharsets.UTF_8.toString()),StandardCharsets.UTF_8.toString())) { code, message, _ ->
                AppLog.log(code.name)
                // Only non-success codes reach the user, as a message shown through context.
                when (code) {
                    SublineApi.ResultCode.SUCCESS -> {
                    }

                    else -> AppUi.showMessage(context,message)
                }
            }
        }
    }

    /**
     * 口座情報取得
     */
    fun fetchSettings(callback: (code: SublineApi.ResultCode, msg: ErrorMessage) -> Unit) {
        AppLog.trace()
        CoroutineScope(Dispatchers.IO).launch {
            val api = SublineApi(context)
            val headers = api.buildAuthHeaders()
            val address = context.getString(R.string.url_settings) //口座情報取得
            api.sendRequest(headers,"",address,
                SublineApi.HttpMethod.GET) { code, message, response ->
                AppLog.log(code.name)
                when (code) {
                    SublineApi.ResultCode.SUCCESS -> {
                        parseResponse(response)
                    }

                    else -> {
                    }
                }
                // The callback runs for every result code, but the response is parsed only on
                // success. It is queued on the main thread after the lists are refilled.
                CoroutineScope(Dispatchers.Main).launch {
                    callback (code, message)
                }
            }
        }
    }

    /**
     * 着信数取得
     */
    fun fetchIncomingCount(intervalCall:Boolean, callback: (count:Int) -> Unit) {
            AppLog.trace()
        CoroutineScope(Dispatchers.IO).launch {
            val api = SublineApi(context)
            val headers = api.buildAuthHeaders()
            val address = context.getString(R.string.url_incoming_count) //着信数取得
            api.sendRequest(headers,"",address,
                SublineApi.HttpMethod.GET) { code, _, response ->
                AppLog.log(code.name)
                // When intervalCall is true, the outcome sets the delay: a count waits 1000*60*3 =
                // 180000 ms, while a success without a count or a failure waits 600000 ms.
                // callback runs only when count is present, parsed with toInt, so "12" becomes 12.
                if (code==SublineApi.ResultCode.SUCCESS&&response.has("count")) {
                    val countStr = response.getString("count")
                    callback(countStr.toInt())
                    //3分おきに繰り返す
                    if (intervalCall)
                        // Each repeat calls fetchIncomingCount again from the main looper, which
                        // starts a new IO coroutine and request. Every outside call that passes
                        // true starts its own chain.
                        Handler(Looper.getMainLooper()).postDelayed({
                            fetchIncomingCount(true, callback)
                        }, 1000*60*3)
                } else if (code==SublineApi.ResultCode.SUCCESS) {
                    if (intervalCall)
                        Handler(Looper.getMainLooper()).postDelayed({
                            fetchIncomingCount(true, callback)
                        }, 1000*60*10)
                } else {
                    // After a failure, polling restarts after 10 minutes, but only when
                    // intervalCall is set.
                    if (intervalCall)
                    Handler(Looper.getMainLooper()).postDelayed({
                        fetchIncomingCount(true, callback)
                    }, 1000*60*10)
                }
            }
        }
    }

    fun pollUntil(interval: Long, toTime: Long, callback: (loading:Boolean)->Unit) {
        AppLog.trace()
        // The flag comes from whichever account parseResponse last stored. callback receives it on
        // every pass, including the last one.
        val loading = account.loading
        callback(loading)
        // With interval 500 and toTime 3000 ms ahead, and loading staying true, callbacks come at
        // about 0, 500, … 3000 ms, seven in all. The pass at 3000 fails the strict < test and
        // stops.
        if (loading && System.currentTimeMillis() < toTime) {
            //interval毎に、toTimeに達するか状態解除されるまで繰り返し
            Handler(Looper.getMainLooper()).postDelayed({
                this.pollUntil(interval, toTime, callback)
            }, interval)
        }
    }

    /**
     * ib_code更新
     */
    fun updateIbCode(ibCode: String, callback: (code: SublineApi.ResultCode, msg: ErrorMessage) -> Unit) {
        AppLog.trace()
        CoroutineScope(Dispatchers.IO).launch {
            val api = SublineApi(context)
            val headers = api.buildAuthHeaders()
            val url = context.getString(R.string.url_settings) //口座情報更新
            // The body is {"ib_code": ibCode}, sent with PUT to the same url_settings address that
            // fetchSettings reads with GET.
            val request = JSONObject(hashMapOf("ib_code" to ibCode)).toString()
            api.sendRequest(headers, request, url,
                SublineApi.HttpMethod.PUT) { c: SublineApi.ResultCode, message: ErrorMessage, _ ->
                AppLog.log(c.name)
                // Unlike in fetchSettings, the callback is not moved to Main, and the stored lists
                // are not refreshed.
                callback(c,message)
            }
        }
    }

    /**
     * ユーザ情報jsonを解析して各変数に格納
     */
    private fun parseResponse(json: JSONObject) {
        AppLog.trace()
        // A missing profile object throws JSONException before any stored value changes.
        val profile = json.getJSONObject("profile")
        account = DialAccount.parse(context,profile)
        // The parsed acName and callingCode are copied into the separate AccountManager singleton
        // as serviceKey and serviceEndpoint.
        AccountManager.getInstance().serviceKey = account.acName
        AccountManager.getInstance().serviceEndpoint = account.callingCode
        // settings and accounts are refilled on a later coroutine, so they may still be empty or
        // partial when parseResponse returns; fetchSettings queues its callback after it. It runs on the
        // main thread, which lays them out, so that no screen reads them while they change.
        CoroutineScope(Dispatchers.Main).launch {
            settings.clear()
            val array2 = json.getJSONObject("settings").getJSONArray("setting")
            for (i in 0 until array2.length()) {
                val item = array2.getJSONObject(i)
                settings.add(InboundSetting.companion.parse(item))
            }
            accounts.clear()
            val array3 = json.getJSONObject("account").getJSONArray("user")
            for (i in 0 until array3.length()) {
                val item = array3.getJSONObject(i)
                accounts.add(DialAccount.parse(context, item))
            }
        }
        // accountGroups and prefs are refilled right away on the calling thread. If account_group
        // is missing, the list stays empty after the clear, and the exception skips the rest.
        accountGroups.clear()
        val array1 = json.getJSONArray("account_group")
        for (i in 0 until array1.length()) {
            val item = array1.getJSONObject(i)
            val code = AppLog.jsonString(item, "code") ?: ""
            val name = AppLog.jsonString(item, "name") ?: ""
            // This local account shadows the property, so the stored DialAccount is left
            // untouched.
            val account = CodeValue(code, name)
            accountGroups.add(account)
        }
        prefs.clear()
        val array4 = json.getJSONArray("pref")
        for (i in 0 until array4.length()) {
            val item = array4.getJSONObject(i)
            // Each pref element is read under its own index as key, so element 0 needs key "0" and
            // element 2 needs key "2". Any other key throws JSONException.
            val pref = item.getString(i.toString())
            prefs.add(pref)
        }
        // collaboration is replaced last, so an exception earlier in parsing leaves the previous
        // LogoInfo in place.
        collaboration = LogoInfo.fromJson(context,json.getJSONObject("app_settings").getJSONObject("collaboration"))
    }
}
