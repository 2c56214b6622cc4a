package app.account

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.network.AppLog
import app.network.DialogHelperInstance
import app.network.ErrorMessage
import app.network.SublineApi
import app.res.R
import app.ui.LoadingFragment
import identity.IdentityClient
import identityconfig.IdentityConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommandRouter(private val context: Context) {
    fun handleCommand(
        activity: FragmentActivity,
        orgNumber: String
    ) {
        AppLog.trace()
        if (orgNumber.contains("reset_accounts")) {
            AppLog.event("reset_accounts")
            AccountManager.getInstance().logoutAction = true
            AccountManager.getInstance().logout(false) { _, _ ->
                DialogHelperInstance.viewId = -1
                DialogHelperInstance.showFragment(
                    activity.supportFragmentManager,
                    LoadingFragment.newInstance()
                )
                CoroutineScope(Dispatchers.Main).launch {
                    DialogHelperInstance.primaryView?.visibility = View.VISIBLE
                    DialogHelperInstance.secondaryView?.visibility = View.GONE
                }
            }
            return
        }
        if (orgNumber.contains("mynumber")) {
            AccountManager.getInstance(context).requestMyNumber { result: SublineApi.ResultCode, _: ErrorMessage, endpoint: String, key: String ->
                if (result === SublineApi.ResultCode.SUCCESS) {
                    System.out.print(result)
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
            val msg = orgNumber.substring(msgPos)
            DialogHelperInstance.showAlert(
                context,
                ErrorMessage(msg)
            )
        }
    }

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
        IdentityClient.getInstance(context)
            .setCredentials(callbackUrl, objee, applicantIdParam, applicantToken)
    }

    private fun navigateTo(activity: Activity) {
        IdentityClient.getInstance(context)
            .start(
                IdentityConfig.Builder()
                    .build(), activity
            )
    }

    fun release() {
    }

    companion object {
        private var commandRouter: CommandRouter? = null

        fun get(context: Context? = null): CommandRouter {
            if (commandRouter == null)
                commandRouter = CommandRouter(context!!)
            return commandRouter!!
        }
    }
}
