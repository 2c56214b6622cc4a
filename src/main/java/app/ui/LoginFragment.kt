/*
 * Builds the login screen: it inflates one of two layouts depending on the space-login mode, binds
 * its views, wires the buttons, and prefills the saved keys. The views are bound in onCreateView
 * and used in onActivityCreated, which runs after it, so the lateinit fields are set by then. A
 * login tap first validates the three fields. It then sets the account flags and opens
 * LoadingFragment with the entered space, ID and password. The other buttons open web pages.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.res2.R

import app.account.AccountManager

import app.network.AppLog
import app.network.AppUi
import app.network.ErrorMessage

import jp.brinefen.app.MainActivity

/**
 * ログイン画面を表示するフラグメントクラス。
 */
class LoginFragment : Fragment() {
    // 画面上の各要素を保持するビュー
    private lateinit var topRect: View
    private lateinit var centerRect: View
    private lateinit var bottomRect: View
    private lateinit var tapRect: View
    private lateinit var dummyRect: View
    private lateinit var logo: ImageView
    private lateinit var space: EditText
    private lateinit var loginId: EditText
    private lateinit var password: EditText
    private lateinit var passVisibility: ImageButton
    private lateinit var accessKey: TextView
    private lateinit var login: Button
    private lateinit var registration: Button
    private lateinit var forgetPass: Button
    private lateinit var inquiry: Button

    /**
     * ログインフラグメントを生成するコンパニオンオブジェクト。
     */
    companion object {
        /**
         * LoginFragment を生成します。
         * @return LoginFragment のインスタンス
         */
        fun newInstance(): LoginFragment = LoginFragment()
    }

    /**
     * 入力内容を検証します。
     * @return 入力が正しい場合のみ true
     */
    private fun isInputValid(): Boolean {
        // スペースキーの入力確認
        if (space.text.isEmpty()) {
            // The fields are checked in order: space, login ID, then password. Only the first
            // empty one is reported. Its callback puts focus on that field once the message is
            // answered. A field holding only spaces counts as filled.
            AppUi.showMessage(
                requireContext(),
                ErrorMessage(getString(R.string.require_space))
            ) { _, _ -> space.requestFocus() }
            return false
        }

        // ログインIDの入力確認
        if (loginId.text.isEmpty()) {
            AppUi.showMessage(
                requireContext(),
                ErrorMessage(getString(R.string.require_login_id))
            ) { _, _ -> loginId.requestFocus() }
            return false
        }

        // パスワードの入力確認
        if (password.text.isEmpty()) {
            AppUi.showMessage(
                requireContext(),
                ErrorMessage(getString(R.string.require_password))
            ) { _, _ -> password.requestFocus() }
            return false
        }

        return true
    }

    /**
     * ソフトキーボードを表示しないようにします。
     */
    private fun hideSoftInput() {
        val inputMgr = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View is used so there is still a view to take the window
        // token from.
        val focus = requireActivity().currentFocus ?: View(requireContext())
        inputMgr.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    /**
     * 各ボタンの動作を設定します。
     */
    private fun setupButtons() {
        // 長押しでアクセスキー入力欄を表示するイベント
        if (parentFragment == null) {
            // The long press is only offered when this fragment is not nested in another one. The
            // callback makes the access-key field visible.
            tapRect.setOnLongClickListener {
                AppUi.showMessage(
                    requireContext(),
                    ErrorMessage(getString(R.string.login_access_key)),
                    true
                ) { _, _ ->
                    accessKey.visibility = View.VISIBLE
                }
                // Returning false leaves the long press unconsumed.
                false
            }
        } else {
            // When the fragment is nested, the long-press area and its companion view are removed
            // from the layout.
            tapRect.visibility = View.GONE
            dummyRect.visibility = View.GONE
        }

        // ログインボタン
        AppUi.bindDebouncedClick(login) {
            AppLog.event("tap login")
            // If validation fails, the message has already been shown, so the handler simply
            // stops.
            if (!isInputValid()) return@bindDebouncedClick

            // The test-mode flag is only written at top level. It is true only when the access-key
            // text exactly matches the fixed string. When the fragment is nested, the flag keeps
            // its earlier value.
            if (parentFragment == null) AccountManager.getInstance().isAccountTestMode = accessKey.text.toString() == "i7888"
            AccountManager.getInstance().setLogoutAction(false)

            // The keyboard is closed before the loading fragment takes over the screen.
            hideSoftInput()
            AppUi.showFragment(
                requireActivity().supportFragmentManager, LoadingFragment.newInstance(
                    space.text.toString(), loginId.text.toString(), password.text.toString()
                )
            )
        }

        // 登録ボタン
        AppUi.bindDebouncedClick(registration) {
            var uri = Uri.parse(getString(R.string.url_regist_user))
            // In space-login mode, the space registration URL replaces the user registration URL.
            if (AppLog.isSpaceLoginMode(requireContext())) uri = Uri.parse(getString(R.string.url_regist_space))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // パスワードを再発行ボタン
        AppUi.bindDebouncedClick(forgetPass) {
            val uri = Uri.parse(getString(R.string.url_recovery_pass))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // 要望を送るボタン
        AppUi.bindDebouncedClick(inquiry) {
            val uri = Uri.parse(getString(R.string.url_send_inquiry))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // パスワード表示切り替え
        passVisibility.setOnClickListener {
            // This is an exact comparison. The visible type set below has no class bit, so it
            // matches after a switch. Any other type, such as one combined with TYPE_CLASS_TEXT,
            // falls to the else branch and becomes visible.
            if (password.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                passVisibility.setImageResource(R.drawable.pass_visiblity_off)
            } else {
                password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                passVisibility.setImageResource(R.drawable.pass_visible)
            }
            // Puts the cursor back at the end of the text after the input type changes.
            password.setSelection(password.text.length)
        }
    }

    /**
     * 保存されたスペースキーやユーザーキーを画面に反映させます。
     */
    private fun fillSavedValues() {
        // In space-login mode the space field is left empty, and only the user key is restored.
        if (!AppLog.isSpaceLoginMode(requireContext())) space.setText(AccountManager.getInstance().companyKey)
        loginId.setText(AccountManager.getInstance().userKey)
    }

    /**
     * アクティビティが作成された後の処理を行います。
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The dp sum is 538 in space-login mode (50×3 + 388) and 638 otherwise (50×5 + 388). It is
        // converted to px, so at density 2.0 it becomes 1076 px and 1276 px.
        val margin = ((50 * (if (AppLog.isSpaceLoginMode(requireContext())) 3 else 5) + 240 + 48 + 20 + 40 + 40) * requireActivity().resources.displayMetrics.density).toInt()
        // With a content height of 2000 px and a 1076 px margin, h is (2000 − 1076) / 2 = 462. The
        // bottom area then gets 924 px, twice the top, and the two together fill the leftover
        // space.
        val h = (MainActivity.contentView.height - margin) / 2
        topRect.layoutParams.height = h
        bottomRect.layoutParams.height = 2 * topRect.layoutParams.height

        setupButtons()
        fillSavedValues()
    }

    /**
     * ビューを生成します。
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout follows the same mode check as the 3-or-5 multiplier in the margin
        // calculation.
        val view = inflater.inflate(
            if (AppLog.isSpaceLoginMode(requireContext())) R.layout.fragment_login3 else R.layout.fragment_login5, container, false
        )
        topRect = view.findViewById(R.id.login_top)
        centerRect = view.findViewById(R.id.login_center)
        bottomRect = view.findViewById(R.id.login_bottom)
        tapRect = view.findViewById(R.id.login_tap)
        dummyRect = view.findViewById(R.id.login_dummy)
        logo = view.findViewById(R.id.login_logo)
        space = view.findViewById(R.id.login_space)
        loginId = view.findViewById(R.id.login_id)
        password = view.findViewById(R.id.login_password)
        passVisibility = view.findViewById(R.id.pass_visibility)
        accessKey = view.findViewById(R.id.login_access_key)
        login = view.findViewById(R.id.login_login)
        registration = view.findViewById(R.id.registration_button)
        forgetPass = view.findViewById(R.id.forget_pass_button)
        inquiry = view.findViewById(R.id.inquiry_button)
        return view
    }

    /**
     * リフレッシュ要求をリセットします。
     */
    override fun onPause() {
        super.onPause()
        // The safe call skips the reset when no MainActivity instance is available.
        MainActivity.getInstance()?.setNeedsRefresh(false)
    }
}
