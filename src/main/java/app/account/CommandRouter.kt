/*
 * Routes commands found as substrings of an incoming string to account actions. A reset marker
 * logs out and shows a loading screen. A mynumber marker fetches a token and passes the endpoint
 * and key to JpkiClient before starting its session. A show_alert marker shows the text that
 * follows it. The companion object holds one shared instance, so the first getInstance call must
 * supply a Context.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.network.AppLog
import app.network.AppUi
import app.network.ErrorMessage
import app.network.SublineApi
import app.res.R
import app.ui.LoadingFragment
import jpki.JpkiClient
import jpkirequest.SessionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommandRouter(private val context: Context) {
    fun handleCommand(
        activity: FragmentActivity,
        orgNumber: String
    ) {
        AppLog.trace()
        // The reset check returns early, so a string with several markers only resets; the other
        // checks have no return, so one string can trigger both the token fetch and the alert.
        if (orgNumber.contains("reset_accounts")) {
            AppLog.event("reset_accounts")
            AccountManager.getInstance().setLogoutAction(true)
            AccountManager.getInstance().logout(false) { _, _ ->
                AppUi.viewId = -1
                AppUi.showFragment(
                    activity.supportFragmentManager,
                    LoadingFragment.newInstance()
                )
                // Views may only be changed on the UI thread, so the visibility swap goes through
                // the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    AppUi.primaryView?.visibility = View.VISIBLE
                    AppUi.secondaryView?.visibility = View.GONE
                }
            }
            return
        }
        if (orgNumber.contains("mynumber")) {
            AccountManager.getInstance(context).fetchLiquidToken { result: SublineApi.ResultCode, _: ErrorMessage, endpoint: String, key: String ->
                if (result === SublineApi.ResultCode.SUCCESS) {
                    System.out.print(result)
                    // Posting both calls in one block makes submitData send the endpoint and key
                    // before navigateTo starts the session.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        submitData(
                            endpoint,
                            key,
                            AccountManager.getInstance().applicantId, AccountManager.getInstance().liquidToken
                        )
                        navigateTo(activity)
                    }
                }

            }
        }
        if (orgNumber.contains("show_alert")) {
            AppLog.event("show_alert")
            val msgPos =
                orgNumber.indexOf("show_alert") + 11
            val msg = orgNumber.substring(msgPos.coerceAtMost(orgNumber.length))
            AppUi.showMessage(
                context,
                ErrorMessage(msg)
            )
        }
    }

    /**
     * The scheme can match anywhere in the string, not only as a prefix.
     */
    fun isUrlScheme(urlString: String): Boolean {
        val scheme: String = context.getString(
            R.string.url_scheme_subline
        )
        return urlString.indexOf(scheme) >= 0
    }

    private fun submitData(
        callbackUrl: String,
        objee: String,
        applicantIdParam: String, applicantToken: String
    ) {
        JpkiClient.get(context)
            .send(callbackUrl, objee, applicantIdParam, applicantToken)
    }

    private fun navigateTo(activity: Activity) {
        JpkiClient.get(context)
            .startSession(
                SessionRequest.Builder()
                    .build(), activity
            )
    }

    fun release() {
    }

    companion object {
        private var commandRouter: CommandRouter? = null

        /**
         * Only the first call uses the context; later calls ignore it, and a first call without
         * one throws from !!.
         */
        fun getInstance(context: Context? = null): CommandRouter {
            if (commandRouter == null)
                commandRouter = CommandRouter(context!!)
            return commandRouter!!
        }
    }
}
