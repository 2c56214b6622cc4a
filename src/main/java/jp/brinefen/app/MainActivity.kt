/*
 * Hosts the app's single screen. A bottom navigation bar switches between home, history, contacts,
 * dial and settings content, and a chip-card flow driven through JpkiClient reads card data, shows
 * it for confirmation and submits it through AccountManager. onCreate copies launch extras or a
 * tel: URI into AppUi, binds the views and shows LoadingFragment, while tab changes go through
 * handleNavigationItem. Card results arrive in onActivityResult: a check success starts a read,
 * and a read success opens a JpkiFragment whose retry path calls registerCard. Most failure paths
 * log out through showPinEntry and then restart the activity in a fresh task, and the companion
 * keeps the live instance and views so static helpers can reach them.
 */
package jp.brinefen.app

import app.network.AppUi

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import jpki.JpkiClient
import jpkirequest.ReadRequest
import jpkirequest.SessionRequest
import national.id.chip.MynaResultCode as CheckStatus
import national.id.chip.ChipScanResultCode as ReadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.account.AccountManager
import app.account.ApplyStatus
import app.account.CallHistoryManager
import app.account.ContactManager
import app.account.PermissionHelper
import app.account.AccountManager2
import androidx.startup.AppInitializer
import app.ui.ContactsFragment
import app.ui.DialFragment
import app.ui.CallHistoryFragment
import app.ui.HomeFragment
import app.ui.JpkiFragment
import app.ui.LoadingFragment
import app.network.SublineApi
import app.network.ColorHelper
import java.util.Locale

class MainActivity : FragmentActivity() {
    companion object {
        /**
         * Set in onCreate and read by refreshHistory and getInstance; it stays null until the
         * first onCreate.
         */
        private var instance: MainActivity? = null
        fun getInstance() = instance

        /**
         * Bound in onCreate; calling showLoading earlier throws
         * UninitializedPropertyAccessException because the field is lateinit.
         */
        private lateinit var loading: View

        /**
         * Shared with static helpers such as setHistoryBadge and setNavigationVisible, which need
         * onCreate to have run first.
         */
        lateinit var navigation: BottomNavigationView
        lateinit var contentView: View
        lateinit var  colorStateOn: ColorStateList
        lateinit var  colorStateOff: ColorStateList

        private var actionMode: ActionMode? = null

        /**
         * Stays 0 by 0 until onCreate stores the result of AppUi.getScreenSize.
         */
        private var screenSize = Size(0,0)
        fun getScreenSize(): Size {
            return screenSize
        }

        /**
         * Starts true; this class only stores it, and reads and writes go through isReady and
         * setReady.
         */
        private var ready = true
        fun isReady(): Boolean {return ready}
        fun setReady(value: Boolean) {ready = value }

        // 履歴画面の表示を更新する
        fun refreshHistory() {
            if (instance != null) {
                // findFragmentById yields null when no fragment sits in that container, and
                // reloadHistory is then skipped.
                val fragment = instance?.supportFragmentManager?.findFragmentById(R.id.menu_history) as CallHistoryFragment?
                fragment?.reloadHistory()
            }
        }

        // 履歴タブ（2番目のメニュー）のバッジに件数を表示する
        fun setHistoryBadge(count: Int) {
            // Callers include network callbacks such as the one in checkDialTabScan, so the view
            // work is moved onto the main thread here.
            CoroutineScope(Dispatchers.Main).launch {
                val itemId = navigation.menu.getItem(1).itemId
                // A count of zero or below removes the badge instead of showing a number.
                if (1 <= count) {
                    val badge = navigation.getOrCreateBadge(itemId)
                    badge.number = count
                    badge.verticalOffset = 2
                    badge.backgroundColor = -65536
                    badge.maxCharacterCount = 3
                } else {
                    navigation.removeBadge(itemId)
                }
            }
        }

        fun showLoading(show: Boolean) {
            loading.visibility = if (show) View.VISIBLE else View.GONE
        }

        fun setNavigationVisible(visible: Boolean) {
            navigation.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * index is the position of the tab's item in the bottom menu; startCall uses Tab.Dial.index
     * with menu.getItem, and setHistoryBadge uses position 1, which equals History.
     */
    enum class Tab(val index: Int) {
        Home(0),
        History(1),
        Contacts(2),
        Dial(3),
        Settings(4)
    }

    lateinit var drawerLayout: DrawerLayout

    lateinit var navigationView: NavigationView

    /**
     * Consulted by onBackPressed; returning false from it stops the back press there, and
     * returning true lets normal back handling continue.
     */
    private var pendingAction: (() -> Boolean)? = null

    /**
     * Set true when a card check succeeds, set false when a registration check succeeds and on the
     * logout paths; read elsewhere through getNeedsRefresh.
     */
    private var needsRefresh = false
    fun getNeedsRefresh() = needsRefresh

    /**
     * True only between onStart and onStop.
     */
    private var started = false
    fun isStarted() = started

    private var progressDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android 15以降はエッジツーエッジ表示となるため、背景色を黒に設定する
        if (Build.VERSION_CODES.VANILLA_ICE_CREAM <= Build.VERSION.SDK_INT) {
            // Runs on every insets pass and hands the insets back unchanged so the rest of the
            // hierarchy still receives them.
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                view.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black))
                insets
            }
        }

        //  起動中状態の設定
        instance = this
        //  画面の設定
        setContentView(R.layout.activity_main)

        AppInitializer.getInstance(applicationContext)

        //  画面サイズを取得
        screenSize = AppUi.getScreenSize(this)

        //  アイコン色設定（選択時と未選択時で使い分け）
        val onColor = ColorHelper.getColor(resources, R.color.on_color)
        // Both the selected and unselected states map to the same color, so each list is constant;
        // colorStateOn and colorStateOff differ only in which resource color they carry.
        colorStateOn = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)
                ), intArrayOf(
                    onColor,
                    onColor
                ))
        val offColor = ColorHelper.getColor(resources, R.color.off_color)
        colorStateOff = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)
                ), intArrayOf(
                    offColor,
                    offColor
                ))

        SublineApi.setup()

        //  パラメーターからタブの選択を行う
        intent?.also { intent ->

            if (intent.extras != null) {
                // Each extra is copied into an AppUi field under a different name, for example
                // telNumber into prefix and serial into title. A missing key gives -1 or an empty
                // string, while a value of another type under a key throws ClassCastException.
                AppUi.apply {
                // タブ設定
                this.viewId = intent.extras!!["viewId"] as Int? ?: -1

                // 相手先情報を取得
                this.prefix = intent.extras!!["telNumber"] as String? ?: ""
                this.suffix = intent.extras!!["telName"] as String? ?: ""
                this.message = intent.extras!!["telExternalCallId"] as String? ?: ""
                this.title = intent.extras!!["serial"] as String? ?: ""

                // Only touches debugMode when the extra is present, so an absent extra keeps
                // whatever value AppUi already holds.
                intent.extras!!["player"]?.let {
                    this.debugMode = it as Boolean
                }

                // お知らせ情報を取得
                this.code = intent.extras!!["newsTitle"] as String? ?: ""
                this.url = intent.extras!!["newsMessage"] as String? ?: ""
                this.fragmentTag = intent.extras!!["newsLinkText"] as String? ?: ""
                // An empty link text falls back to the close label.
                if (this.fragmentTag.isEmpty()) this.fragmentTag = getString(R.string.close)
                this.actionLabel = intent.extras!!["newsLinkUrl"] as String? ?: ""
                }
            }

            // Handled after the extras, so a tel: URI overrides the prefix, suffix and viewId
            // taken from them. For example, "tel:123" gives prefix "123" and an empty suffix.
            if (intent.dataString != null) {
                intent.dataString!!.also { tel ->
                    // 'tel:'で始まる4文字以上のパターンであればtelスキームと判断
                    if (tel.uppercase(Locale.getDefault()).startsWith("TEL:") && 4 <= tel.length) {
                        AppUi.apply {
                            this.prefix = tel.substring(4)
                            this.suffix = ""
                            this.viewId = R.id.menu_dial
                        }
                    }
                }
            }
        }

        //  画面表示部品の設定
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.left_drawer)
        navigation = findViewById(R.id.navigation)
        loading = findViewById(R.id.loading)
        contentView = findViewById(android.R.id.content)

        // Starts with the primary container shown and the secondary hidden, the same state
        // showPinEntry restores after logout.
        AppUi.apply {
            this.primaryView = findViewById(R.id.content_hospital)
            this.secondaryView = findViewById(R.id.content_subline)
            this.primaryView?.visibility = View.VISIBLE
            this.secondaryView?.visibility = View.GONE
        }

        setupNavigation()

        // アカウント管理画面の呼び出し
        AppUi.showFragment(supportFragmentManager, LoadingFragment.newInstance(), false)
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onResume() {
        super.onResume()
        AppUi.resume()
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Only the display name, subtext and flags reach the fragment; familyName, givenName,
     * dateOfBirth and address stay captured in the listener so onRetry can resubmit them through
     * registerCard. The fragment is added over android.R.id.content on the back stack, so back
     * removes it.
     */
    private fun showFragment(
        displayName: String,
        familyName: String,
        givenName: String,
        dateOfBirth: String,
        address: String,
        subText: String = "",
        maskMyNumber: Boolean = false,
        myNumber: String = "",
        hasSignature: Boolean = false,
        hasCertificate: Boolean = false
    ) {
        // maskMyNumber fills the third argument of newInstance, the same slot that
        // showMessageFragment fills with isCompleted.
        val fragment = JpkiFragment.companion.newInstance(displayName, subText, maskMyNumber, hasSignature, hasCertificate)
        fragment.setListener(object : JpkiFragment.Listener {
            override fun onCancel() {
                showPinEntry {
                    restartActivity()
                }
            }

            override fun onRetry() {
                registerCard(AccountManager.getInstance().applicantId, familyName, givenName, dateOfBirth, address)
            }
        })
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    /**
     * Retry first refreshes the token. On success it posts to the main thread, where a completed
     * flow restarts the activity and an unfinished one sends the new endpoint, key, applicant id
     * and token through sendRequest before starting a card session. Any other status leaves the
     * fragment as it is.
     */
    private fun showMessageFragment(
        title: String,
        subText: String = "",
        isCompleted: Boolean = false,
        hasSignature: Boolean = false,
        hasCertificate: Boolean = false
    ) {
        val fragment = JpkiFragment.companion.newInstance(title, subText, isCompleted, hasSignature, hasCertificate)
        fragment.setListener(object : JpkiFragment.Listener {
            override fun onCancel() {
                showPinEntry {
                    restartActivity()
                }
            }

            override fun onRetry() {
                AccountManager.getInstance(fragment.context).fetchLiquidToken { status, _, endpoint, key ->
                    when (status) {
                        SublineApi.ResultCode.SUCCESS -> {
                            Handler(Looper.getMainLooper()).post {
                                if (isCompleted) {
                                    restartActivity()
                                } else {
                                    sendRequest(
                                        endpoint,
                                        key,
                                        AccountManager.getInstance().applicantId,
                                        AccountManager.getInstance().liquidToken
                                    )
                                    startSession()
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        })
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    private fun startSession() {
        // This call and startCardRead both pass a default-built request and the activity itself;
        // this class handles JpkiClient outcomes in onActivityResult through onCheck and onStatus.
        JpkiClient.get(this).startSession(SessionRequest.Builder().build(), this)
    }

    private fun startCardRead() {
        JpkiClient.get(this).startRead(ReadRequest.Builder().build(), this)
    }

    private fun splitNameParts(name: String): Pair<String, String> = name
            .split("　", limit = 2)
            .let { parts ->
                parts.first() to parts.getOrElse(1) { "" }.trim('　')
            }

    private fun sendRequest(
        endpoint: String,
        key: String,
        userId: String,
        userToken: String,
    ) {

        JpkiClient.get(this).send(endpoint, key, userId, userToken)
    }

    /**
     * Asks JpkiClient.checkStatus first. Only on success are the card fields submitted with the ok
     * label; otherwise the ng label is submitted, its result ignored, and the user is logged out
     * and the activity restarted.
     */
    private fun registerCard(
        id: String,
        familyName: String,
        givenName: String,
        dateOfBirth: String,
        address: String
    ) {
        JpkiClient.get(this).checkStatus { result ->
            if (result.status == CheckStatus.SUCCESS) {
                needsRefresh = false
                AccountManager.getInstance().submitMynumberCheck(
                        getString(R.string.ok),
                        id,
                        familyName,
                        givenName,
                        dateOfBirth,
                        address) { status, msg, isRetry, updateStatus ->
                    if (status == SublineApi.ResultCode.SUCCESS) {
                        dismissDialog()
                        // A retry answer shows the retry message with both flags set, which leads
                        // back to the token-and-session retry in showMessageFragment.
                        if (isRetry) {
                            showMessageFragment(getString(R.string.retry_jpki), hasSignature = true, hasCertificate = true)
                        } else {
                            // Complete maps to the completion text, and KybBeforeApplying and
                            // Pending map to the judging text; any other status returns from the
                            // callback and shows nothing.
                            val text = when (updateStatus) {
                                ApplyStatus.Complete.value -> getString(R.string.complete_jpki)
                                ApplyStatus.KybBeforeApplying.value, ApplyStatus.Pending.value -> getString(R.string.judging)
                                else -> return@submitMynumberCheck
                            }
                            showMessageFragment(text, isCompleted = true)
                        }
                    } else {
                        // A failed status shows the server message msg after closing any dialog.
                        dismissDialog()
                        AppUi.showMessage(this, msg)
                    }
                }
            } else {
                // The result callback is empty, and showPinEntry runs right away without waiting
                // for the submission.
                AccountManager.getInstance().submitMynumberCheck(
                        getString(R.string.ng),
                        id,
                        familyName,
                        givenName,
                        dateOfBirth,
                        address) { _, _, _, _ ->
                }
                showPinEntry {
                    restartActivity()
                }
            }
        }
    }

    private fun setupNavigation() {
        // ドロワーはロックし、ボトムメニューで画面遷移する
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // メニュー選択時の処理を追加
        navigation.setOnItemSelectedListener { item ->
            return@setOnItemSelectedListener handleNavigationItem(item)
        }

    }

    private fun handleNavigationItem(item: MenuItem): Boolean {
        // Relocked on every selection because the contacts tab unlocks the drawer, so leaving
        // contacts closes it off again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // A floating action mode is started on each tab change, whichever tab is chosen.
        startFloatingActionMode()
        when (item.itemId) {
            R.id.navigation_home -> {
                AppUi.hideViews(this, R.id.menu_call)
                // Settings are fetched before the home fragment is rebound; the fragment is looked
                // up in the callback, and its three refresh calls run on the main thread.
                AccountManager2.getInstance().fetchSettings { _, _ ->
                    val fragment = supportFragmentManager.findFragmentById(R.id.menu_call) as HomeFragment?
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment?.bindAccountInfo()
                        fragment?.refreshPreferencePage()
                        fragment?.refreshFavorites()
                    }
                }
            }
            R.id.navigation_history -> {
                AppUi.hideViews(this, R.id.menu_history)
                // Waits 1000 ms before checking; checkDialTabScan returns early if the user has
                // left the history tab in the meantime.
                Handler(Looper.getMainLooper()).postDelayed({ checkDialTabScan() }, 1000L)
            }
            R.id.navigation_contacts -> {
                // Contacts is the only tab that leaves the drawer usable.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                AppUi.hideViews(this, R.id.menu_contacts)
                // Contacts are refreshed once loading ends, then again after avatar loading and a
                // settings fetch; the second refresh runs on the main thread so the new avatars
                // show.
                ContactManager.getInstance().waitUntilLoaded {
                    val fragment = supportFragmentManager.findFragmentById(R.id.menu_contacts) as ContactsFragment?
                    fragment?.refreshContacts()
                    ContactManager.getInstance().loadAvatars(500L, 5000 + System.currentTimeMillis()) {
                        AccountManager2.getInstance().fetchSettings { _, _ ->
                            CoroutineScope(Dispatchers.Main).launch {
                                fragment?.refreshContacts()
                            }
                        }
                    }
                }
            }
            R.id.navigation_dial -> {
                AppUi.hideViews(this, R.id.menu_dial)
            }
            R.id.navigation_settings -> {
                // The settings tab shows the browserFragment container.
                AppUi.hideViews(this, R.id.browserFragment)
            }
        }
        // Returning true marks the tapped item as selected for every item id, including ids that
        // no branch matches.
        return true
    }

    /**
     * 履歴タブのバッジ表示の更新を行う
     *
     */
    private fun checkDialTabScan() {

        // 履歴タブが選択されていない場合は何もしない
        if (navigation.selectedItemId != R.id.navigation_history) return
        // Two requests are chained, and the badge is set only when requestIncomingCount succeeds;
        // on any other status the existing badge stays as it is.
        CallHistoryManager.getInstance().requestIncomingCount { status, _ ->
            if (status == SublineApi.ResultCode.SUCCESS) {
                AccountManager2.getInstance().fetchIncomingCount(false) { count ->
                    setHistoryBadge(count)
                }
            }
        }
    }

    /**
     * Callers in this class pass only the negative button, with its handler as the trailing
     * lambda, so these dialogs have a single button. The dialog can't be cancelled, and the key
     * listener consumes the back key, so a button press is the only way out.
     */
    private fun showDialog(
            title: String,
            message: String,
            positive: String? = null,
            negative: String,
            onPositive: (() -> Unit)? = null,
            onNegative: () -> Unit
    ) {
        dismissDialog()

        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
        builder.setOnKeyListener { _, keyCode, _ ->
                    keyCode == KeyEvent.KEYCODE_BACK
                }

        // A positive button appears only when both its label and its handler are given.
        if (positive != null && onPositive != null) {
            builder.setPositiveButton(positive) { _, _ -> onPositive() }
        }
        builder.setNegativeButton(negative) { _, _ -> onNegative() }

        builder.show()
    }

    private fun dismissDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Expects at least eight characters in year, month, day digit order. Shorter input throws
     * StringIndexOutOfBoundsException, and non-digits in the month or day throw
     * NumberFormatException. For example, "19800105" gives "1980年1月5日", with toInt dropping the
     * leading zeros.
     */
    private fun formatBirthDate(raw: String): String {
        val year = raw.substring(0, 4)
        val month = raw.substring(4, 6).toInt().toString()
        val day = raw.substring(6, 8).toInt().toString()
        return "${year}年${month}月${day}日"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is passed to both onCheck and onStatus, each with its own handler.
        JpkiClient.get(this).onCheck(requestCode, resultCode, data) { checkState ->

            when (checkState.status) {
                CheckStatus.SUCCESS -> {
                    // A successful check sets needsRefresh and moves straight on to reading the
                    // card.
                    needsRefresh = true
                    startCardRead()
                }
                CheckStatus.MAINTENANCE -> {
                    dismissDialog()
                    showDialog(
                            getString(R.string.maintenance),
                            getString(R.string.maintenance_announce),
                            negative = getString(R.string.logout)
                    ) {
                        needsRefresh = false
                        showPinEntry {
                            restartActivity()
                        }
                    }
                }
                else -> {
                    // Submits the ng label with the applicant id and empty personal fields,
                    // ignores the reply, and restarts without logging out first.
                    AccountManager.getInstance().submitMynumberCheck(
                            getString(R.string.ng),
                            AccountManager.getInstance().applicantId,
                            "",
                            "",
                            "",
                            "") { _, _, _, _ ->
                    }
                    restartActivity()
                }
            }
        }

        JpkiClient.get(this).onStatus(requestCode, resultCode, data) { checkState ->

            when (checkState.status) {
                ReadStatus.SUCCESS -> {
                    dismissDialog()

                    // 氏名を姓と名に分割
                    val name = checkState.info!!.name
                    // ASCII spaces become full-width ones first, so splitNameParts splits names
                    // written with either kind of space.
                    val (familyName, givenName) = splitNameParts(name.replace(" ", "　"))

                    // The raw date goes to showFragment for submission; only dateRow, the
                    // formatted form, appears in the text shown.
                    val dateOfBirth = checkState.info!!.birthday
                    val dateRow = formatBirthDate(dateOfBirth)
                    val address = checkState.info!!.address
                    val sex = checkState.info!!.sex.toString()
                    // Compares the enum's string form; any value other than MALE or FEMALE gets
                    // the other label.
                    val sexText = if (sex == "MALE") {
                        getString(R.string.sex_male)
                    } else if (sex == "FEMALE") {
                        getString(R.string.sex_female)
                    } else {
                        getString(R.string.sex_other)
                    }

                    // The subtext has three lines (name, sex and formatted date), each written as
                    // label, full-width colon and value.
                    showFragment(
                            getString(R.string.confirm_myna_info),
                            familyName,
                            givenName,
                            dateOfBirth,
                            address,
                            getString(R.string.family_name_label) + "：" + name +
                                    System.lineSeparator() + getString(R.string.sex_label) + "：" + sexText +
                                    System.lineSeparator() + getString(R.string.sex_date) + "：" + dateRow,
                            hasSignature = true,
                            hasCertificate = false
                    )
                }
                // The error dialogs from here through MAINTENANCE differ only in title and
                // message; each one clears needsRefresh, logs out and restarts when its button is
                // pressed.
                ReadStatus.IC_CHIP_FORGOT_PIN -> {
                    dismissDialog()
                    showDialog(
                            getString(R.string.forgot_pin_error),
                            getString(R.string.check_admin_other),
                            negative = getString(R.string.logout)
                    ) {
                        needsRefresh = false
                        showPinEntry {
                            restartActivity()
                        }
                    }
                }
                ReadStatus.IC_CHIP_LOCKED, ReadStatus.IC_CHIP_EXPIRED -> {
                    dismissDialog()
                    showDialog(
                            getString(R.string.chip_error),
                            getString(R.string.check_admin_other),
                            negative = getString(R.string.logout)
                    ) {
                        needsRefresh = false
                        showPinEntry {
                            restartActivity()
                        }
                    }
                }
                ReadStatus.MAINTENANCE -> {
                    dismissDialog()
                    showDialog(
                            getString(R.string.maintenance),
                            getString(R.string.maintenance_announce),
                            negative = getString(R.string.logout)
                    ) {
                        needsRefresh = false
                        showPinEntry {
                            restartActivity()
                        }
                    }
                }
                else -> {
                    // As in onCheck, any other read result submits ng with empty fields and
                    // restarts at once.
                    AccountManager.getInstance().submitMynumberCheck(
                            getString(R.string.ng),
                            AccountManager.getInstance().applicantId,
                            "",
                            "",
                            "",
                            "") { _, _, _, _ ->
                    }
                    restartActivity()
                }
            }
        }
    }

    /**
     * Marks the logout as the user's own (as reset_accounts does) and logs out. After logout
     * completes, the view id is reset and the login screen and primary view are restored. m runs
     * last, after that reset.
     */
    private fun showPinEntry(m: () -> Unit) {

        //  一度ログアウトする
        AccountManager.getInstance().setLogoutAction(true)

        AccountManager.getInstance().logout(false) { _, _ ->
            AppUi.viewId = -1
            AppUi.showFragment(supportFragmentManager, LoadingFragment.newInstance())
            CoroutineScope(Dispatchers.Main).launch {
                AppUi.primaryView?.visibility = View.VISIBLE
                AppUi.secondaryView?.visibility = View.GONE
                m()
            }
        }
    }

    // フローティングのアクションモードを開始する
    private fun startFloatingActionMode() {
        // onCreateActionMode returns true, so the mode starts with its empty menu, and
        // onPrepareActionMode returns false, reporting no menu change. Any action item click
        // finishes the mode and clears the companion actionMode.
        startActionMode(object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                actionMode = null
                mode.finish()
                return true
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }
        }, ActionMode.TYPE_FLOATING)
    }

    // 新しいタスクでMainActivityを起動し直す
    private fun restartActivity() {
        // CLEAR_TASK with NEW_TASK removes every activity in the task before the new MainActivity
        // starts. The new intent carries no extras or data, so onCreate takes its defaults, and
        // finish then closes this instance.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    fun setNeedsRefresh(value: Boolean) {
        needsRefresh = value
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the selected bottom-menu id under "NavigationSelectedId" before calling super.
        outState.putInt("NavigationSelectedId", navigation.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    fun setPendingAction(value: (() -> Boolean)?) {
        pendingAction = value
    }

    /**
     * Walks the attached fragments in the order the manager lists them; the first JpkiFragment
     * whose back callback is enabled handles the press and ends the search.
     */
    private fun handleFragmentBack(): Boolean {
        val fragments = supportFragmentManager.fragments

        for (fragment in fragments) {
            if (fragment is JpkiFragment) {
                if (fragment.backPressCallback.isEnabled) {
                    fragment.backPressCallback.handleOnBackPressed()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Back is handled in order: an enabled JpkiFragment callback, then pendingAction, then the
     * back stack or the tab state.
     */
    override fun onBackPressed() {

        if (handleFragmentBack()) {
            return
        }
        pendingAction?.apply {
            if (!invoke()) {
                return
            }
        }

        // With an empty back stack, back on home ends the task after clearing viewId. On any other
        // tab it shows the home content and selects the home item, which runs handleNavigationItem
        // again.
        if (supportFragmentManager.backStackEntryCount == 0 ) {
            if (navigation.selectedItemId == R.id.navigation_home) {
                AppUi.viewId = -1
                finishAndRemoveTask()
            } else {
                AppUi.hideViews(this@MainActivity, R.id.menu_call)
                setNavigationVisible(true)
                navigation.selectedItemId = R.id.navigation_home
            }
        } else {
            // With entries on the stack, the top entry is popped at once.
            supportFragmentManager.popBackStackImmediate()
        }
    }

    fun startCall(toNumber: String, toName: String, externalCallId: String) {
        // When called from the main thread, this coroutine body runs in a later loop pass, so the
        // DialFragment below is requested before the Dial item is checked and the views are
        // switched. Setting isChecked directly does not go through the item listener.
        CoroutineScope(Dispatchers.Main).launch {
            navigation.menu.getItem(Tab.Dial.index).isChecked = true
            AppUi.hideViews(this@MainActivity, R.id.menu_dial)
        }
        AppUi.showFragment(
            supportFragmentManager,
            DialFragment.newInstance(toNumber, toName, externalCallId),
            false,
            R.id.menu_dial
        )
    }

    fun refreshCurrentScreen() {
        // The fragment is looked up on the calling thread, and only the refresh runs on the main
        // thread.
        val fragment = supportFragmentManager.findFragmentById(R.id.menu_call) as HomeFragment?
        CoroutineScope(Dispatchers.Main).launch {
            fragment?.refreshPreferencePage()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Results go to PermissionHelper before the platform's own handling.
        PermissionHelper.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
