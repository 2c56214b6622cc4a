/*
 * Keeps the signed-in account's credentials and session values in one shared instance. Plain
 * fields go to the "DataSave" preferences, and the password and token go to the encrypted
 * "DataSaveCrypt" store. getInstance creates the instance once, gets the master key alias and then
 * loads stored values, so the alias exists before any encrypted store is opened. login,
 * submitMynumberCheck and fetchLiquidToken run SublineApi requests on IO coroutines and write
 * response fields into this object's shared state before calling their callbacks. logout clears
 * the password and token after device unregistration and persists the result through
 * saveCredentials.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.R
import app.network.AppLog
import app.network.AppUi
import app.network.ErrorMessage
import app.network.SublineApi
import jp.brinefen.app.CustomApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

class AccountManager(
    val context: Context,
){
    companion object {
        private var instance: AccountManager? = null
        /**
         * The first call must pass a non-null context, because it is forced with !!; later calls
         * ignore the argument and return the same instance.
         */
        fun getInstance(context: Context? = null): AccountManager {
            if (instance == null) {
                instance = AccountManager(context!!)
                // The alias is set before loadFromPrefs, because that method opens the encrypted
                // store with it.
                instance!!.masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                instance!!.loadFromPrefs()
            }
            return instance!!
        }
    }

    /**
     * Set true when login starts and false at the end of its IO coroutine.
     */
    var isLoggingIn = false
    private var masterKeyAlias: String = ""
    var companyKey: String = ""
        private set
    var userKey:  String = ""
        private set
    /**
     * Held in memory and persisted only to the encrypted store; it has no getter and is read only
     * through hasSavedCredentials.
     */
    private var passwordKey: String = ""
    var isAccountTestMode: Boolean = false
    var token:  String = ""
    var ekycStatus: String = ""
    var liquidToken: String = ""
    var applicantId: String = ""
    val emptyText = ""
    var serviceKey: String = ""
    var serviceEndpoint: String = ""
    /**
     * Changed only through setCallHistoryFromTime, which writes storage and this field together,
     * or by loadFromPrefs.
     */
    var callHistoryFromTime:Long = 0
        private set

    // 認証情報保存
    private fun  saveCredentials(){
        // Writes the non-secret fields to "DataSave" and the password and token to the encrypted
        // store. Both edits use apply, so the disk writes happen asynchronously and report no
        // failure.
        AppLog.trace()
        val mainPrefs = CustomApplication.getInstance().getSharedPreferences(
            "DataSave",
            Context.MODE_PRIVATE
        )
        mainPrefs.edit().apply {
            putBoolean("AccountTestMode", isAccountTestMode)
            putString("_accountCompanyKey", companyKey)
            putString("_accountUserKey", userKey)
        }.apply()

        // 暗号化ストレージ
        val cryptPrefs = EncryptedSharedPreferences.create(
            "DataSaveCrypt",
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        cryptPrefs.edit().apply {
            putString("_accountPasswordKey", passwordKey)
            putString("_accountTokenKey", token)
        }.apply()
    }

    private fun saveLong(key: String, value:Long) {
        // Stores one long in "DataSave"; setCallHistoryFromTime is its only caller.
        AppLog.trace()
        val mainPrefs = CustomApplication.getInstance().getSharedPreferences(
            "DataSave",
            Context.MODE_PRIVATE
        )
        mainPrefs.edit().apply {
            putLong(key, value)
        }.apply()
    }

    // プリファレンスの読み込み
    fun loadFromPrefs() {
        AppLog.trace()

        val mainPrefs = CustomApplication.getInstance().getSharedPreferences(
            "DataSave",
            Context.MODE_PRIVATE
        )
        isAccountTestMode = mainPrefs.getBoolean("AccountTestMode", false)
        companyKey = mainPrefs.getString("_accountCompanyKey", emptyText)!!
        userKey = mainPrefs.getString("_accountUserKey", emptyText)!!
        // The password and token are first read from the plain store, where they may remain from
        // before the encrypted store was used; the block further down moves them.
        passwordKey = mainPrefs.getString("_accountPasswordKey", emptyText)!!
        token = mainPrefs.getString("_accountTokenKey", emptyText)!!
        // Logs only whether a token exists, masking its value.
        AppLog.debug("sublineToken:[" + (if (token.isEmpty()) "" else "***") + "]")
        val cryptPrefs: SharedPreferences
        // If creating the encrypted store throws, the catch deletes the files in that shared_prefs
        // directory, clears the password and token, and returns, so hasSavedCredentials then
        // reports false.
        try {
            cryptPrefs = EncryptedSharedPreferences.create(
                "DataSaveCrypt",
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }catch (e: Exception){
            // データリセット
            val path = File(Environment.getDataDirectory().toString()+"/data/jp.sublinepersonal.app/shared_prefs")
            if (path.isDirectory()) {
                // Every file in the directory is deleted, but fields already read above, such as
                // companyKey and userKey, keep their values in memory.
                val children = path.list() as Array<String>
                for (i in children.indices) {
                    File(path, children[i]).delete()
                }
            }
            // Also empties the encrypted store's file through the plain preferences API.
            context.getSharedPreferences(
                "DataSaveCrypt",
                Context.MODE_PRIVATE
            ).edit().clear().apply()
            passwordKey = emptyText
            token = emptyText
            callHistoryFromTime = mainPrefs.getLong("_accountCallHistoryFromTime", 0)
            return
        }
        // Both values must be present in the plain store to be moved; if only one is there,
        // nothing is moved, and the reads below replace both with the encrypted values.
        if (!passwordKey.isNullOrEmpty() && !token.isNullOrEmpty()) {
            // 旧データを暗号化ストレージへ移動
            var editor = cryptPrefs.edit()
            editor.putString("_accountPasswordKey", passwordKey)
            editor.putString("_accountTokenKey", token)
            editor.apply()
            editor = mainPrefs.edit()
            editor.putString("_accountPasswordKey", "")
            editor.putString("_accountTokenKey", "")
            editor.apply()
        }
        // The encrypted store is the final source. apply updates the in-memory preferences at
        // once, so these reads see values written just above.
        passwordKey = cryptPrefs.getString("_accountPasswordKey", emptyText)!!
        token = cryptPrefs.getString("_accountTokenKey", emptyText)!!
        callHistoryFromTime = mainPrefs.getLong("_accountCallHistoryFromTime", 0)
    }

    // ログイン
    fun login(loginSpace: String, loginUser: String, loginPassword: String, callback: (SublineApi.ResultCode, ErrorMessage) -> Unit) {
        AppLog.trace()
        // 非同期の処理
        isLoggingIn = true
        // With a stored token, only a GET checks it; without one, the entered credentials are
        // POSTed. The callback runs inside the SublineApi callback, not on a chosen dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            // http要求生成
            val sublineApi = SublineApi(context)
            val headers = sublineApi.buildAuthHeaders()
            val urlPath = context.getString(R.string.url_subline_token)
            // tokenがある場合はGETで問い合わせる
            if (token.isNotEmpty()) {
                sublineApi.sendRequest(headers, "", urlPath, SublineApi.HttpMethod.GET) { resultCode, errorMessage, result ->
                    AppLog.debug(resultCode.name)
                    when (resultCode) {
                        // アカウント/パスワードエラー以外は無視
                        SublineApi.ResultCode.AUTHENTICATION_ERROR -> {
                            // Only an authentication error discards the token; other failures keep
                            // it, so the next login tries the GET again.
                            token = ""
                            saveCredentials()
                        }
                        else -> {
                            if (result.has("ekyc_status")) {
                                ekycStatus = result.getString("ekyc_status")
                            }
                        }
                    }
                    callback(resultCode, errorMessage)
                }
            }else{
                // Each value is escaped with JSONObject.quote, so quotes in input cannot break the
                // JSON; for example, a user a"b is sent as "a\"b".
                val postData ="{ \"space_name\":" + JSONObject.quote(loginSpace) + ",\"user_id\":" + JSONObject.quote(loginUser) + ",\"passwd\":" + JSONObject.quote(loginPassword) + " }"
                sublineApi.sendWithBody(headers, postData, urlPath) { resultCode, errorMessage, result ->
                    AppLog.debug(resultCode.name)
                    when (resultCode) {
                        SublineApi.ResultCode.SUCCESS -> {
                            if (result.has("token")) {
                                // The token is replaced only if the response has one; after that,
                                // the entered space, user and password become the current account
                                // and are persisted.
                                token = result.getString("token")
                            }
                            if (result.has("ekyc_status")) {
                                ekycStatus = result.getString("ekyc_status")
                            }

                            // 確定
                            companyKey = loginSpace
                            userKey = loginUser
                            passwordKey = loginPassword
                            // 保存
                            saveCredentials()
                        }
                        SublineApi.ResultCode.AUTHENTICATION_ERROR -> {
                            token = ""
                            saveCredentials()
                        }
                        else -> {}
                    }
                    callback(resultCode, errorMessage)
                }
            }
            // Runs after sendRequest or sendWithBody returns.
            isLoggingIn = false
        }
    }

    // 電子証明結果送信
    fun submitMynumberCheck(result: String, applicant: String, last: String, first: String, birthday: String, address: String, callback: (SublineApi.ResultCode, ErrorMessage, Boolean, String) -> Unit) {
        AppLog.trace()
        // 非同期の処理
        CoroutineScope(Dispatchers.IO).launch {
            // http要求生成
            val sublineApi = SublineApi(context)
            val headers = sublineApi.buildAuthHeaders()
            val urlPath = context.getString(R.string.url_mynumber_check)
            // Every value is escaped with JSONObject.quote; trimIndent removes the shared leading
            // indentation.
            var postData = """
            { 
                "applicant_id":${JSONObject.quote(applicant)},
                "jpki_result":${JSONObject.quote(result)},
                "jpki_last_name":${JSONObject.quote(last)},
                "jpki_first_name":${JSONObject.quote(first)},
                "jpki_birthday":${JSONObject.quote(birthday)},
                "jpki_address":${JSONObject.quote(address)}
            }
        """.trimIndent()
            sublineApi.sendWithBody(headers, postData, urlPath) { resultCode, errorMessage, result ->
                AppLog.debug(resultCode.name)
                // isError is true for any non-success code, or for success with "result" equal to
                // "failed"; for example, SUCCESS with {"result":"failed"} still reports an error.
                var isError = false
                // This local shadows the field, so the field is written through
                // this@AccountManager.
                var ekycStatus = ""
                when (resultCode) {
                    SublineApi.ResultCode.SUCCESS -> {
                        if (result.has("result")) {
                            if (result.getString("result") == "failed") {
                                isError = true
                            }
                        }
                        // The status is read from "ekyc_status", the key login reads it from.
                        // If the key is absent, the shared field is left as it was and the
                        // callback gets "".
                        if (result.has("ekyc_status")) {
                            ekycStatus = result.getString("ekyc_status")
                            this@AccountManager.ekycStatus = ekycStatus
                        }
                    }
                    else -> {
                        isError = true
                    }
                }

                // Unlike login and fetchLiquidToken, this callback is posted to the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    callback(resultCode, errorMessage, isError, ekycStatus)
                }
            }
        }
    }

    // Key取得
    fun fetchLiquidToken(callback: (SublineApi.ResultCode, ErrorMessage, String, String) -> Unit) {
        AppLog.trace()
        // 非同期の処理
        CoroutineScope(Dispatchers.IO).launch {
            // http要求生成
            var serviceKey = ""
            var serviceEndpoint = ""
            val sublineApi = SublineApi(context)
            val headers = sublineApi.buildAuthHeaders()
            val urlPath = context.getString(R.string.url_liquid_token)
            sublineApi.sendRequest(headers, "", urlPath, SublineApi.HttpMethod.GET) { resultCode, errorMessage, result ->
                AppLog.debug(resultCode.name)
                when (resultCode) {
                    SublineApi.ResultCode.SUCCESS -> {
                        // All four keys are read with getString, which throws JSONException if one
                        // is absent, so a success response must contain them all.
                        liquidToken = result.getString("token")
                        applicantId = result.getString("applicant_id")
                        serviceEndpoint = result.getString("liquid_sdk_endpoint")
                        serviceKey = result.getString("liquid_sdk_key")
                    }
                    else -> {
                        // On failure, the maintenance notice is shown when error_message is
                        // "maintenance", and the generic token error otherwise. The callback still
                        // runs with an empty endpoint and key.
                        if (result.has("error_message") &&
                            result.getString("error_message") == "maintenance") {
                            AppUi.showMessage(context, ErrorMessage(context.getString(R.string.maintenance_announce)))
                        }else {
                            AppUi.showMessage(context, ErrorMessage(context.getString(R.string.liquid_token_error)))
                        }
                    }
                }
                callback(resultCode, errorMessage, serviceEndpoint, serviceKey)
            }
        }
    }

    fun hasSavedCredentials(): Boolean {
        // True only when all four values are non-empty. logout clears the password and token, so
        // it returns false afterwards even if the company and user are kept.
        return companyKey.isNotEmpty() && userKey.isNotEmpty() && passwordKey.isNotEmpty() && token.isNotEmpty()
    }

    // 端末のpushTokenを保存する
    fun saveDevicePushToken(){
        AppLog.trace()
        // push_token保存
        val pushTokenPrefs = context.getSharedPreferences("DataSave",
            Context.MODE_PRIVATE)
        pushTokenPrefs.edit().apply {
            // Copies the push token held by DeviceInfo into "DataSave", opened through context
            // rather than CustomApplication.
            putString("DevicePushToken", DeviceInfo.companion.getInstance().pushToken)
        }.apply()
    }

    fun logout(removeCompany: Boolean, callback: (SublineApi.ResultCode, ErrorMessage) -> Unit) {
        // Credentials are cleared inside the unregister callback whatever its result code, so
        // local logout completes even when unregistration fails. With removeCompany false, the
        // space and user are kept for the next login.
        AppLog.trace()
        // デバイス登録解除
        CallManager.getInstance(context).unregisterDevice { resultCode, errorMessage ->
            AppLog.debug(resultCode.name)
            // 企業情報を消す場合
            if (removeCompany) {
                companyKey = ""
                userKey = ""
            }
            // パスワード消去
            passwordKey = ""
            token = ""
            saveCredentials()
            setCallHistoryFromTime(0)
            callback(resultCode, errorMessage)
        }
    }

    fun setCallHistoryFromTime(value: Long) {
        // Persisted first, then the in-memory copy is updated.
        saveLong("_accountCallHistoryFromTime", value)
        callHistoryFromTime = value
    }

    fun setLockIncomingSetting(value: Boolean) {
        // Stored only in "DataSave"; isLockIncomingSetting reads it back on each call, with false
        // as the default.
        AppLog.trace()
        val mainPrefs = CustomApplication.getInstance().getSharedPreferences(
            "DataSave",
            Context.MODE_PRIVATE
        )
        mainPrefs.edit().apply {
            putBoolean("_isLockIncomingSetting", value)
        }.apply()
    }

    fun isLockIncomingSetting(): Boolean {
        AppLog.trace()
        val mainPrefs = CustomApplication.getInstance().getSharedPreferences(
            "DataSave",
            Context.MODE_PRIVATE
        )
        val value = mainPrefs.getBoolean("_isLockIncomingSetting", false)
        return value
    }

    fun setLogoutAction(value: Boolean) {
        // ログアウトするかどうか設定
        AppLog.trace()
        // Stored only in "DataSave"; isLogoutAction reads it back on each call, with false when it
        // was never set.
        val mainPrefs = CustomApplication.getInstance().getSharedPreferences(
            "DataSave",
            Context.MODE_PRIVATE
        )
        mainPrefs.edit().apply {
            putBoolean("_accountLogoutActionKey", value)
        }.apply()
    }

    fun isLogoutAction(): Boolean {
        AppLog.trace()
        val mainPrefs = CustomApplication.getInstance().getSharedPreferences(
            "DataSave",
            Context.MODE_PRIVATE
        )
        val value = mainPrefs.getBoolean("_accountLogoutActionKey", false)
        return value
    }
}
