/*
 * Runs the startup sequence behind the loading screen: sign in, then load account settings, then
 * build the main screens. onResume shows the account bitmap or the logo and, once the main
 * activity is marked ready, calls checkLoginState. That method waits while another login is
 * running, sends the user to LoginFragment when there is nothing to log in with, and otherwise
 * calls performLogin. LoginCallback registers for incoming calls and requests permissions before
 * calling refreshAccount, whose RefreshCallback creates the home, history, dial, contacts and
 * browser fragments and clears the pending AppUi state. Every failure shows an alert whose button
 * retries the failed step or opens the login screen.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.account.AccountManager2
import app.account.CallHistoryManager
import app.account.CallManager
import app.account.CommandRouter
import app.account.ContactItem
import app.account.ContactManager
import app.account.PermissionHelper
import app.network.AppLog
import app.network.AppUi
import app.network.ColorHelper
import app.network.ErrorMessage
import app.network.SublineApi
import app.res2.R
import jp.brinefen.app.HistoryWidget
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ローディング画面
 */
class LoadingFragment : Fragment() {
    /** アプリイメージ */
    private lateinit var imageView: ImageView

    /** アカウント画像 */
    private lateinit var subImageView: ImageView

    /** バージョン表示用 */
    private lateinit var versionView: TextView

    /** アカウント画像用のビットマップ */
    private var savedBitmap: Bitmap? = null

    /** スペース名 */
    private var space: String = ""

    /** ログインID */
    private var loginId: String = ""

    /** パスワード */
    var password: String = ""

    /**
     * newInstance stores the three values under the keys "space", "loginId" and "password", which
     * onViewStateRestored reads back into the fields.
     */
    companion object {
        /**
         * ローディング画面を生成
         * @param space スペース名
         * @param loginId ログインID
         * @param password パスワード
         * @return ローディング画面
         */
        fun newInstance(
            space: String = "",
            loginId: String = "",
            password: String = ""
        ) = LoadingFragment().apply {
            // Empty strings are stored as they are, so a fragment made with no arguments has a
            // blank password and, without saved credentials, goes to the login screen.
            arguments = Bundle().apply {
                putString("space", space)
                putString("loginId", loginId)
                putString("password", password)
            }
        }

    }

    /**
     * ログインのコールバックのラッパークラス
     * @param nowActivity メインアクティビティ
     * @param fragment ローディング画面
     */
    private class LoginCallback(
        private val nowActivity: FragmentActivity,
        private val fragment: LoadingFragment
    ) {
        /**
         * ログインのコールバック
         * @param code 結果コード
         * @param message 結果メッセージ
         * 失敗時に再実行するためにfragmentを渡す
         */
        fun onResult(code: SublineApi.ResultCode, message: ErrorMessage) {
            // Only SUCCESS continues the startup chain, and every other result code is treated as
            // a login failure.
            when (code) {
                SublineApi.ResultCode.SUCCESS -> {
                    // Each login registers the device's push token for incoming calls.
                    CallManager.getInstance(nowActivity.applicationContext).registerForIncoming { result, error ->
                        AppLog.log("registerForIncoming: ${result.name} ${error.message}")
                    }
                    // The settings fetch waits until the permission request reports back, because
                    // Success.succeeded is the only step here that calls refreshAccount.
                    PermissionHelper.getInstance(nowActivity).requestAllPermissions(Success(fragment)::succeeded)
                }
                else -> {
                    // The dialog's button reruns checkLoginState. The password is cleared right
                    // after the dialog is shown, so the retry reaches the login screen unless
                    // saved credentials exist.
                    AppUi.showAlertDialog(
                        nowActivity,
                        message,
                        false
                    ) { _, _ -> fragment.checkLoginState() }
                    // The argument is cleared as well as the field, because onViewStateRestored
                    // copies the password back from the arguments and would restore the rejected
                    // value.
                    fragment.arguments?.putString("password", "")
                    fragment.password = ""
                }
            }
        }

        /**
         * ログインの成功時に処理を行う
         * @param fragment ローディング画面
         */
        private class Success(private val fragment: LoadingFragment) {
            /**
             * ログインの成功時の処理（アカウント設定更新）
             */
            fun succeeded() {
                // This reaches the outer fragment's private refreshAccount, which is allowed
                // because Success is nested inside LoadingFragment.
                fragment.refreshAccount()
            }
        }
    }

    /**
     * アカウント設定更新のコールバックのラッパークラス
     * @param nowActivity メインアクティビティ
     * @param fragment ローディング画面
     */
    private class RefreshCallback(
        private val nowActivity: FragmentActivity,
        private val fragment: LoadingFragment
    ) {
        /**
         * 通話履歴更新後の処理を行う
         */
        private class SuccessHandler(private val nowActivity: FragmentActivity) {
            /**
             * 通話履歴更新後の処理
             * @param code 結果コード
             * @param message 結果メッセージ
             */
            fun run(code: SublineApi.ResultCode, message: ErrorMessage?) {

                // This is null when no fragment is registered under menu_history, or when its list
                // and adapter are not made yet, and every use below is null-safe.
                val callHistoryFragment =
                    (nowActivity.supportFragmentManager.findFragmentById(R.id.menu_history) as CallHistoryFragment?)
                        ?.takeIf { it.view?.findViewById<RecyclerView>(R.id.history_list)?.adapter != null }

                // Both calls are skipped when callHistoryFragment is null, so a history screen
                // that is not ready yet is left alone.
                callHistoryFragment?.adapter?.reload()
                callHistoryFragment?.clearRecycledPool()
                // When the address book has loaded, the history entries are classified again. The
                // result code, message and contact passed to the callback are not used.
                ContactManager.getInstance().loadAddressAsync { contactCode, contactMessage, contact ->
                    ReloadAction(callHistoryFragment).onSettled(contactCode, contactMessage, contact)
                }

                // 履歴更新後のコールバックを設定する
                CallHistoryManager.getInstance().onComplete =
                    HistoryAction(
                        callHistoryFragment,
                        nowActivity
                    )::onFinished


            }

            /**
             * テーブル更新
             * @param callHistoryFragment 通話履歴画面
             */
            private class ReloadAction(private val callHistoryFragment: CallHistoryFragment?) {
                /**
                 * 読み込み完了時の処理
                 */
                fun onSettled(code: SublineApi.ResultCode, message: ErrorMessage, contact: ContactItem?) {
                    // Classification runs on every result, including failures, since onSettled
                    // never checks its code.
                    CallHistoryManager.getInstance().classifyEntries()
                    callHistoryFragment?.clearRecycledPool()
                }
            }

            /**
             * 履歴更新後の処理を行う
             */
            private class HistoryAction(
                private val callHistoryFragment: CallHistoryFragment?,
                private val nowActivity: FragmentActivity
            ) {
                /**
                 * 履歴更新後の処理
                 */
                fun onFinished() {
                    // 履歴の読み込み中でなければ更新
                    if (!CallHistoryManager
                            .getInstance()
                            .loading
                    ) {
                        // The recycled view pool is cleared only once history loading has
                        // finished. The widgets are updated in either case.
                        callHistoryFragment?.clearRecycledPool()
                    }
                    // Every home screen widget is refreshed after each completed history load,
                    // whether or not a history screen exists.
                    HistoryWidget.companion.updateAllWidgets(nowActivity)
                }
            }

        }

        /**
         * 件数の反映
         */
        private object SelectTabAction {

            /** 件数をアプリアイコンバッジに反映 */
            fun selectTab(count: Int) {
                // The unread count goes straight to the badge without changes, so a count of 0 is
                // passed on as 0.
                MainActivity.setHistoryBadge(count)
            }

        }

        /**
         * アカウント設定更新のコールバック
         * @param code 結果コード
         * @param message 結果メッセージ
         */
        fun onResult(code: SublineApi.ResultCode, message: ErrorMessage) {
            // SUCCESS builds the main screens, AUTHENTICATION_ERROR sends the user to the login
            // screen, and any other code offers a retry of the settings fetch.
            when (code) {
                SublineApi.ResultCode.SUCCESS -> {
                    // Favorites start loading before any screen is created.
                    ContactManager.getInstance(nowActivity).loadFavorites()

                    // The home screen is placed in the menu_call container.
                    AppUi.showFragment(
                        nowActivity.supportFragmentManager,
                        HomeFragment.newInstance(),
                        false,
                        R.id.menu_call
                    )
                    // 通話履歴画面
                    val fragment = CallHistoryFragment.newInstance()
                    // A pending history view hands AppUi.title and AppUi.debugMode to the new
                    // history screen here. Both values are reset later inside the coroutine, so
                    // they have to be read before that block runs.
                    if (AppUi.viewId == R.id.menu_history) {
                        fragment.pendingSelectName = AppUi.title
                        fragment.pendingRefresh = AppUi.debugMode
                    }
                    // The history fragment is shown before fetchHistory, so SuccessHandler can
                    // usually find it by menu_history. If its list adapter is not ready yet, the
                    // handler works with null.
                    AppUi.showFragment(
                        nowActivity.supportFragmentManager,
                        fragment,
                        false,
                        R.id.menu_history
                    )

                    // 通話履歴を更新
                    CallHistoryManager.getInstance(nowActivity)
                        .fetchHistory(false, SuccessHandler(nowActivity)::run)

                    // The dial screen gets the pending prefix, suffix and message. The message is
                    // cleared right after, while prefix and suffix are cleared only when the
                    // pending view is menu_dial.
                    AppUi.showFragment(
                        nowActivity.supportFragmentManager,
                        DialFragment.newInstance(
                            AppUi.prefix,
                            AppUi.suffix,
                            AppUi.message
                        ),
                        false,
                        R.id.menu_dial
                    )

                    //リセット
                    AppUi.message = ""
                    // Dispatchers.Main queues this block instead of running it inline, so it runs
                    // after onResult has returned and after the fragment transactions above have
                    // been requested.
                    CoroutineScope(Dispatchers.Main).launch {
                        // メニューアイテムを初期化
                        MainActivity.navigation.selectedItemId = R.id.navigation_home

                        // タブ選択状態を更新
                        when (AppUi.viewId) {
                            // After home is selected, the History tab item is marked checked when
                            // the pending view was history.
                            R.id.menu_history -> {
                                MainActivity.navigation.menu.getItem(
                                    MainActivity.Tab.History.index
                                ).isChecked = true
                                AppUi.hideViews(
                                    nowActivity,
                                    R.id.menu_history
                                )
                            }

                            // The Dial tab gets the same treatment, and only this branch clears
                            // the pending prefix and suffix.
                            R.id.menu_dial -> {
                                MainActivity.navigation.menu.getItem(
                                    MainActivity.Tab.Dial.index
                                ).isChecked = true
                                AppUi.hideViews(
                                    nowActivity,
                                    R.id.menu_dial
                                )
                                //リセット
                                AppUi.prefix = ""
                                AppUi.suffix = ""
                            }
                        }
                        // -1 means no view is pending. title and debugMode go back to their
                        // defaults, so a later refresh does not open history again with stale
                        // values.
                        AppUi.viewId = -1
                        AppUi.title = ""
                        AppUi.debugMode = false

                        // ビューの表示を切り替え
                        AppUi.primaryView?.visibility = View.GONE
                        // The secondary view is shown and the primary view is hidden. Either view
                        // may be absent, and then its step is skipped.
                        AppUi.secondaryView?.visibility = View.VISIBLE

                        CommandRouter.getInstance(nowActivity).release()

                        // 連絡先画面を生成
                        AppUi.showFragment(
                            nowActivity.supportFragmentManager,
                            ContactsFragment.newInstance(),
                            false,
                            R.id.menu_contacts
                        )
                        // ブラウザ画面を生成
                        AppUi.showFragment(
                            nowActivity.supportFragmentManager,
                            WebViewFragment.createInstance(nowActivity.getString(R.string.url_settings_web_view)),
                            false,
                            R.id.browserFragment
                        )
                        //未読数更新
                        AccountManager2.getInstance(nowActivity).fetchIncomingCount(
                            true,
                            SelectTabAction::selectTab
                        )

                    }
                }

                // An authentication failure does not retry the fetch. The button opens the login
                // screen so new credentials can be entered.
                SublineApi.ResultCode.AUTHENTICATION_ERROR ->
                    AppUi.showAlertDialog(
                        nowActivity,
                        message,
                        false
                    ) { _, _ ->
                        showAccountDialog(nowActivity)
                    }
                else -> {
                    // Any other failure reruns refreshAccount when the button is pressed. There is
                    // no retry limit.
                    AppUi.showAlertDialog(
                        nowActivity,
                        message,
                        false
                    ) { _, _ -> fragment.refreshAccount() }
                }
            }
        }

        /**
         * アカウント設定画面を表示する
         * @param nowActivity メインアクティビティ
         */
        private fun showAccountDialog(nowActivity: FragmentActivity) {
            // Only the fragment manager and the fragment are passed, so showFragment uses its own
            // defaults for the other options.
            AppUi.showFragment(nowActivity.supportFragmentManager, LoginFragment.newInstance())
        }
    }

    /**
     * 引数の読み込みと画面表示の設定
     */
    override fun onViewStateRestored(
        savedInstanceState: Bundle?
    ) {
        super.onViewStateRestored(savedInstanceState)

        // A missing key or a null value becomes an empty string, so the fields are never null.
        arguments?.let {
            space = it.getString("space") ?: ""
            loginId = it.getString("loginId") ?: ""
            password = it.getString("password") ?: ""
        }
        // Tablets get a white background and the tablet logo. Phones get the loading_background
        // color and the standard logo.
        val isTablet = AppLog.isTablet(requireContext())
        if (isTablet) {
            // タブレットUIの設定
            view?.background = ColorDrawable(Color.WHITE)
            // タブレットのロゴ画像
            imageView.setImageResource(R.drawable.logo_tablet)
        } else {
            // スマホ用UI
            view?.background = ColorDrawable(ColorHelper.getColor(resources, R.color.loading_background))
            imageView.setImageResource(R.drawable.logo)
        }
        //version
        var version: String = AppLog.versionName(requireContext())
        // Outside account test mode the version is cut at its first space, so "1.2.3 (45)" shows
        // as "Ver. 1.2.3". A version with no space is shown in full.
        if (!AccountManager.getInstance(context).isAccountTestMode) {
            version = version.substringBefore(" ")
        }
        versionView.text = "Ver. $version"
    }

    /**
     * ビューの生成
     * @param inflater インフレーター
     * @param container コンテナ
     * @param savedInstanceState 保存状態
     * @return ビュー
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The three lateinit views are bound here, and onViewStateRestored runs after
        // onCreateView, so they are set before it uses them.
        val view = inflater.inflate(R.layout.fragment_loading, container, false)
        imageView = view.findViewById(R.id.loading_logo)
        subImageView = view.findViewById(R.id.loading_account)
        versionView = view.findViewById(R.id.loading_version)
        return view
    }

    /**
     * ナビバーを非表示にし、ログインを実行する
     */
    override fun onResume() {
        super.onResume()
        // The navigation bar is hidden on every resume, even when the early return below skips the
        // login.
        MainActivity.setNavigationVisible(false)
        val manager = PermissionHelper.getInstance(activity)
        // When micChecked is true, this resume leaves the images as they are and does not start a
        // login.
        if (manager.micChecked) {
            return
        }

        // アカウント画像があれば表示
        if (savedBitmap != null) {
            // The account bitmap is shown once and then released, so the next resume shows the
            // logo unless a new bitmap is set.
            imageView.visibility = View.GONE
            subImageView.visibility = View.VISIBLE
            subImageView.setImageBitmap(savedBitmap)
            savedBitmap = null
        } else {
            imageView.visibility = View.VISIBLE
            subImageView.visibility = View.GONE
        }

        ///ログイン実行
        if (MainActivity.isReady()) {
            checkLoginState()
        }
        // On the first resume isReady is still false, so no login starts. Setting the flag here
        // lets the next resume call checkLoginState.
        MainActivity.setReady(true)

    }

    /**
     * アカウント設定更新処理呼び出し
     */
    private fun refreshAccount() {
        // Without an attached activity the refresh is logged and dropped, with no retry.
        AppLog.trace()
        val nowActivity = activity
        if (nowActivity == null) {
            AppLog.error("activity == null")
            return
        }
        // The fetch result goes to a new RefreshCallback bound to the current activity and this
        // fragment.
        AccountManager2.getInstance(context)
            .fetchSettings(RefreshCallback(nowActivity, this)::onResult)
    }

    /**
     * ログイン状態を確認し、認証情報があるかによって実処理を呼び出す
     */
    private fun checkLoginState() {
        // ログイン・ログアウト処理中の場合、終了を待つ
        AppLog.trace()
        // requireActivity throws if the fragment is not attached, so a delayed retry runs only
        // while the fragment is added.
        val nowActivity = requireActivity()
        if (AccountManager.getInstance(context).isLoggingIn) {
            AppLog.error("AccountManager.shared.inProgress")
            // While a login or logout is in progress, this check runs again every 3000 ms on the
            // main thread. There is no retry limit; it repeats until isLoggingIn turns false or
            // the fragment is no longer added.
            Handler(Looper.getMainLooper()).postDelayed(
                { if (isAdded) checkLoginState() },
                3000
            )
            return
        }
        // A login is tried when saved credentials exist or a password came in the arguments. With
        // neither, the login screen replaces this one.
        if (!AccountManager.getInstance().hasSavedCredentials() && password.isEmpty()) {
            // The third argument is false, the same value passed for every fragment shown in this
            // file.
            AppUi.showFragment(nowActivity.supportFragmentManager, LoginFragment.newInstance(), false)
            return
        }

        // performLogin receives the space, loginId and password that were read from the arguments.
        performLogin()
    }

    /***
     * ログイン処理呼出
     */
    private fun performLogin() {
        AppLog.trace()
        // performLogin returns without a callback when the activity is gone, so no result arrives
        // and no alert is shown.
        val nowActivity = activity
        if (nowActivity == null) {
            AppLog.error("activity == null")
            return
        }
        // The fields are passed as they are, so an empty password here means the login relies on
        // the saved credentials.
        AccountManager.getInstance()
            .login(space, loginId, password, LoginCallback(nowActivity, this)::onResult)
    }
}
