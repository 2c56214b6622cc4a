/*
 * Drives the home screen: it shows the account name, number, icon and partner logo, a ViewPager2
 * of inbound settings with indicator dots, and a favorites section that switches by tab between a
 * member grid and a contact list. onCreateView only looks up views. onViewStateRestored restores
 * the tab, attaches listeners and adapters, and registers an error handler. It also adds a
 * one-shot layout listener that places the tab underline once measured. onResume reads the
 * application status and either opens a status dialog or refreshes the pager, the favorites and
 * pending news. favoriteMode is shared state that tab clicks, refreshFavorites and
 * updateFavoriteVisibility all read and rewrite.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import app.res2.StyleResources
import app.account.AccountManager
import app.account.AlertCallback
import app.account.ContactSource
import app.account.ContactVisibility
import app.account.InboundSetting
import app.account.ApplyStatus
import app.account.AccountManager2
import app.network.SublineApi
import app.network.AppLog
import app.network.AppUi
import app.network.ColorHelper
import app.network.ErrorMessage
import jp.brinefen.app.CustomApplication
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import jpki.JpkiClient
import jpkirequest.SessionRequest

class HomeFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments; all state comes from the account managers and the saved bundle.
         */
        fun newInstance(): HomeFragment = HomeFragment()
    }

    /**
     * Display density, set in onViewStateRestored and used to turn dp sizes into pixels; it is 0
     * until then, so any size computed earlier would come out as 0.
     */
    private var density = 0f
    /**
     * Selected favorites tab, saved under FavoriteSelectedKey; updateFavoriteVisibility and
     * refreshFavorites can overwrite it when one list is empty or hidden.
     */
    private var favoriteMode: ContactSource = ContactSource.Member

    private lateinit var homeScroll: ScrollView
    private lateinit var icon: ImageView
    private lateinit var collaborationIcon: ImageView
    private lateinit var name: TextView
    private lateinit var number: TextView
    private lateinit var preferencePage: ViewPager2
    /**
     * Created in setupLists; onTabLayoutLaidOut, refreshPreferencePage and selectSetting call
     * markSelected on it to show the current page.
     */
    private lateinit var pageAdapter: IncomingPagerAdapter

    private lateinit var favoriteImage: ImageView
    private lateinit var favoriteTitle: TextView
    private lateinit var favoriteTabLayout: LinearLayout
    private lateinit var favoriteMemberTitle: TextView
    private lateinit var favoriteContactsTitle: TextView
    private lateinit var favoriteBaseLine: View
    private lateinit var favoriteSelectedLine: View

    private lateinit var favoriteMemberList: RecyclerView
    private lateinit var favoriteContactsList: RecyclerView
    /**
     * Kept so the same instance can be removed after its first call, and so onViewStateRestored
     * adds it only once per fragment instance.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // region ライフサイクル

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The bundle is null on first creation, so the default Member tab stays.
        savedInstanceState?.let { bundle ->
            favoriteMode = ContactSource.companion.fromCode(bundle.getInt("FavoriteSelectedKey"))
        }
        // Read before setupLists and refreshHomeState because the list and indicator sizes
        // multiply by it.
        density = requireContext().resources.displayMetrics.density
        // The fetch reports its outcome through AlertCallback.notify, which reaches the handler
        // set below.
        AccountManager2.getInstance(context).fetchSettings(AlertCallback.getInstance(context)::notify)
        setupClickListeners()
        setupLists()
        refreshHomeState()
        // Success results are ignored; any other result shows its detail as a message unless the
        // status is one of the application states listed here.
        AlertCallback.getInstance(context).setOnResult { code, detail ->
            if (code === SublineApi.ResultCode.SUCCESS) return@setOnResult
            val status = AccountManager.getInstance().ekycStatus
            // no error dialog while the account is still being applied for or reviewed
            if (status == ApplyStatus.AnApplied.value || status == ApplyStatus.Applying.value ||
                status == ApplyStatus.Fail.value || status == ApplyStatus.KybBeforeApplying.value ||
                status == ApplyStatus.Pending.value || status == ApplyStatus.Ng.value ||
                status == ApplyStatus.KybApplying.value || status == ApplyStatus.KybUnComplete.value) return@setOnResult
            // When the message is dismissed, the user is logged out only if the detail carries the
            // one code compared here.
            AppUi.showMessage(requireContext(), detail, false) { _, _ ->
                if (detail.code == "E03-001") logout()
            }
        }
        // The null check keeps repeated restores from stacking listeners; onTabLayoutLaidOut
        // removes it after one run.
        if (globalLayoutListener == null) {
            // the selected line can only be placed once the tab layout has been measured
            globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onTabLayoutLaidOut() }
            favoriteTabLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Listeners and adapters are attached later in onViewStateRestored, which runs after this view
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(LayoutResources.fragment_home, container, false)
        icon = root.findViewById(IdResources.home_profile_icon)
        collaborationIcon = root.findViewById(IdResources.home_collaboration_icon)
        name = root.findViewById(IdResources.home_account_name)
        number = root.findViewById(IdResources.home_account_number)
        preferencePage = root.findViewById(IdResources.home_incoming_preference)
        homeScroll = root.findViewById(IdResources.home_scroll)
        favoriteImage = root.findViewById(IdResources.home_favorite_image)
        favoriteTitle = root.findViewById(IdResources.home_favorite_title)
        favoriteTabLayout = root.findViewById(IdResources.home_favorite_tab_layout)
        favoriteMemberList = root.findViewById(IdResources.home_favorite_member_list)
        favoriteContactsList = root.findViewById(IdResources.home_favorite_contacts_list)
        favoriteBaseLine = root.findViewById(IdResources.home_favorite_base_line)
        favoriteSelectedLine = root.findViewById(IdResources.home_favorite_selected_line)
        favoriteMemberTitle = root.findViewById(IdResources.home_favorite_member_title)
        favoriteContactsTitle = root.findViewById(IdResources.home_favorite_contacts_title)
        return root
    }

    override fun onResume() {
        super.onResume()
        // Nothing is refreshed when the host is not MainActivity or when it reports a pending
        // refresh.
        val activity = activity as? MainActivity ?: return
        if (activity.getNeedsRefresh()) return
        // Each group of statuses opens the status dialog with its own message and flag;
        // verifyingFlag later decides whether onRetry relaunches or starts verification.
        when (AccountManager.getInstance().ekycStatus) {
            ApplyStatus.AnApplied.value, ApplyStatus.Fail.value, ApplyStatus.KybUnComplete.value -> {
                CoroutineScope(Dispatchers.Main).launch { showStatusDialog(getString(StringResources.confirm_jpki), refreshFlag = true) }
            }
            ApplyStatus.Applying.value, ApplyStatus.KybBeforeApplying.value, ApplyStatus.Pending.value, ApplyStatus.KybApplying.value -> {
                CoroutineScope(Dispatchers.Main).launch { showStatusDialog(getString(StringResources.judging), verifyingFlag = true) }
            }
            ApplyStatus.Ng.value -> {
                CoroutineScope(Dispatchers.Main).launch { showStatusDialog(getString(StringResources.ng_ekyc), cancelFlag = true) }
            }
            else -> {
                // Any other status counts as usable: navigation is shown and the pager, favorites
                // and pending news are refreshed.
                MainActivity.setNavigationVisible(true)
                scrollToSelectedPage()
                refreshFavorites()
                showNewsIfNeeded()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the code so onViewStateRestored can rebuild the mode with fromCode.
        outState.putInt("FavoriteSelectedKey", favoriteMode.code)
        super.onSaveInstanceState(outState)
    }

    // endregion

    // region 画面更新

    fun bindAccountInfo() {
        // Text is set at once, while the images below may not be loaded yet.
        name.text = AccountManager2.getInstance().account.acName
        number.text = AccountManager2.getInstance().account.dispNumber

        if (AccountManager2.getInstance().account.icon == null) {
            // With no icon yet, pollUntil gets a 500 ms step and a deadline 5000 ms from now; the
            // bitmap is set on the main thread only when the callback's ownFlag is false.
            AccountManager2.getInstance().pollUntil(500L, System.currentTimeMillis() + 5000) { ownFlag ->
                CoroutineScope(Dispatchers.Main).launch { if (!ownFlag) icon.setImageBitmap(AccountManager2.getInstance().account.icon) }
            }
        } else {
            icon.setImageBitmap(AccountManager2.getInstance().account.icon)
        }
        // The logo is awaited only when a logo URL is set; with an empty URL the else branch sets
        // whatever logo is held, possibly null.
        if (AccountManager2.getInstance().collaboration.logo == null && AccountManager2.getInstance().collaboration.logoUrl != "") {
            AccountManager2.getInstance().pollUntil(500L, System.currentTimeMillis() + 5000) { ownFlag ->
                CoroutineScope(Dispatchers.Main).launch { if (!ownFlag) collaborationIcon.setImageBitmap(AccountManager2.getInstance().collaboration.logo) }
            }
        } else {
            collaborationIcon.setImageBitmap(AccountManager2.getInstance().collaboration.logo)
        }
    }

    fun refreshFavorites() {
        AppLog.trace()
        // Non-null assertions rely on setupLists having attached both adapters first.
        val memberCount = favoriteMemberList.adapter!!.itemCount
        val contactCount = favoriteContactsList.adapter!!.itemCount
        // If the selected tab's list is empty while the other has items, the tab switches and the
        // underline snaps over in 1 ms. For example, 3 members, 0 contacts and mode Cloud move the
        // line from x+width back to x and set Member.
        if (1 <= memberCount && contactCount == 0 && favoriteMode === ContactSource.Cloud) {
            animateSelectedLine(
                favoriteSelectedLine.x + favoriteSelectedLine.width,
                favoriteSelectedLine.x,
                1
            )
            favoriteMode = ContactSource.Member
        } else if (1 <= contactCount && memberCount == 0 && favoriteMode === ContactSource.Member) {
            animateSelectedLine(
                favoriteSelectedLine.x,
                favoriteSelectedLine.x + favoriteSelectedLine.width,
                1
            )
            favoriteMode = ContactSource.Cloud
        }
        // Visibility runs first because it may change favoriteMode; heights then follow the item
        // counts, and the lists are rebound last.
        updateFavoriteVisibility()
        updateListHeights()
        refreshRecyclerViews()
    }

    fun refreshRecyclerViews() {
        AppLog.trace()
        // Clearing the pools makes rows rebuild instead of reusing views bound to old data before
        // every item is rebound.
        favoriteMemberList.recycledViewPool.clear()
        favoriteMemberList.adapter?.notifyDataSetChanged()
        favoriteContactsList.recycledViewPool.clear()
        favoriteContactsList.adapter?.notifyDataSetChanged()
    }

    fun refreshPreferencePage() {
        scrollToSelectedPage()
        pageAdapter.markSelected(preferencePage.currentItem)
        // Swiping is turned off while the incoming setting is locked.
        preferencePage.isUserInputEnabled = !AccountManager.getInstance().isLockIncomingSetting()
    }

    // endregion

    // region プライベートメソッド

    private fun animateSelectedLine(fromX: Float, toX: Float, duration: Int) {
        // Offsets are relative to the line's current x: with x=10 and width=150, moving to Cloud
        // passes 10 and 160, giving deltas 0 to 150. fillAfter keeps the line drawn at the end,
        // but the view's x does not change, so later calls still measure from the original
        // position.
        val animation = TranslateAnimation(
            Animation.ABSOLUTE, fromX - favoriteSelectedLine.x, Animation.ABSOLUTE, toX - favoriteSelectedLine.x,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
        ).apply {
            setDuration(duration.toLong())
            repeatCount = 0
            fillAfter = true
        }
        favoriteSelectedLine.startAnimation(animation)
    }

    private fun logout() {
        // The logout flag is set before the logout call. Its completion resets viewId to -1, shows
        // LoadingFragment, and swaps the primary and secondary views on the main thread.
        AccountManager.getInstance().setLogoutAction(true)
        AccountManager.getInstance().logout(false) { _, _ ->
            AppUi.viewId = -1
            AppUi.showFragment(requireActivity().supportFragmentManager, LoadingFragment.newInstance())
            CoroutineScope(Dispatchers.Main).launch {
                AppUi.primaryView?.visibility = View.VISIBLE
                AppUi.secondaryView?.visibility = View.GONE
            }
        }
    }

    /**
     * Runs on the tab layout's first layout pass. It marks the current page, sizes the lists and
     * places the underline. For Member, selectMemberTab does not animate because the mode already
     * matches; otherwise the line slides right over 300 ms.
     */
    private fun onTabLayoutLaidOut() {
        pageAdapter.markSelected(preferencePage.currentItem)
        updateListHeights()
        when (favoriteMode) {
            ContactSource.Member -> selectMemberTab()
            else -> {
                animateSelectedLine(favoriteSelectedLine.x, favoriteSelectedLine.x + favoriteSelectedLine.width, 300)
                refreshFavorites()
            }
        }
        // Removing the listener makes this placement happen only once.
        favoriteTabLayout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Builds one dot per inbound setting in the activity's page_indicator container. The dot at
     * position is highlighted. With -1, every enabled setting is highlighted, and with null none
     * are. At density 2 each dot is 10×10 px, with margins of 10, 2, 2 and 2 px.
     */
    private fun rebuildPageIndicators(position: Int?) {
        val container = requireActivity().findViewById<LinearLayout>(IdResources.page_indicator)
        container.removeAllViews()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                (5f * density).toInt(),
                (1f * density).toInt(),
                (1f * density).toInt(),
                (1f * density).toInt()
            )
        }
        // All dots share one params object, so the width and height set below apply equally to
        // each.
        AccountManager2.getInstance().settings.forEachIndexed { index, setting ->
            val dot = ImageView(activity).apply {
                layoutParams = params
                setImageResource(
                    when {
                        position != null && position == index -> DrawableRes.indicator_selected
                        position != null && position == -1 && setting.enabled -> DrawableRes.indicator_selected
                        else -> DrawableRes.indicator_unselected
                    }
                )
                layoutParams.width = (5f * density).toInt()
                layoutParams.height = (5f * density).toInt()
            }
            container.addView(dot)
        }
    }

    private fun relaunchMainActivity() {
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task with the old activities
        // cleared, and the current one is then finished.
        val relaunchIntent = Intent(requireContext(), MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        requireActivity().startActivity(relaunchIntent)
        requireActivity().finish()
    }

    private fun setupLists() {
        val ctx = requireContext()
        // A tap opens the call sheet unless one is already showing. Dismissing a member sheet
        // refreshes the favorites; the contact sheet below sets no dismiss handler.
        favoriteMemberList.adapter = FavoriteAdapter(ctx) { account ->
            if (CallActionSheet.isShowing()) return@FavoriteAdapter
            val sheet = CallActionSheet.newInstance(
                IdResources.call_action_container,
                account.acName,
                account.number,
                account.dispNumber,
                account.acCode,
                ContactSource.Member
            )
            sheet.onDismiss = { CoroutineScope(Dispatchers.Main).launch { refreshFavorites() } }
            sheet.show(requireActivity().supportFragmentManager, null)
        }
        favoriteContactsList.adapter = ContactCardAdapter { serial, contactName, contactNumber, dispNumber ->
            if (CallActionSheet.isShowing()) return@ContactCardAdapter
            CallActionSheet.newInstance(
                IdResources.call_action_container,
                contactName,
                contactNumber,
                dispNumber,
                serial,
                ContactSource.Cloud
            ).show(requireActivity().supportFragmentManager, null)
        }
        // The member list's layout manager is set in updateListHeights, because its column count
        // depends on the screen width.
        favoriteContactsList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        pageAdapter = IncomingPagerAdapter(this)
        preferencePage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Every page change rebinds the pages and rebuilds the dots. Unless the setting is
            // locked or the page's setting is already enabled, selecting that setting is sent
            // after 1.5 s.
            override fun onPageSelected(position: Int) {
                AppLog.trace()
                super.onPageSelected(position)
                CoroutineScope(Dispatchers.Main).launch {
                    pageAdapter.notifyDataSetChanged()
                }
                rebuildPageIndicators(position)
                if (AccountManager.getInstance().isLockIncomingSetting()) return
                val selected = AccountManager2.getInstance().settings[position]
                if (selected.enabled) return
                android.os.Handler(Looper.getMainLooper()).postDelayed({ selectSetting(selected) }, 1500L)
            }
        })
        // The adapter is attached after the callback is registered, so the callback is already in
        // place for selections that follow.
        preferencePage.adapter = pageAdapter
    }

    private fun selectSetting(selected: InboundSetting) {
        // Local flags change only after the server reports success. Every setting is then cleared
        // and the chosen one enabled, leaving exactly one enabled.
        AccountManager2.getInstance().updateIbCode(selected.code) { code: SublineApi.ResultCode, _: ErrorMessage ->
            if (code !== SublineApi.ResultCode.SUCCESS) return@updateIbCode
            AccountManager2.getInstance().settings.forEach { it.enabled = false }
            selected.enabled = true
            pageAdapter.markSelected(preferencePage.currentItem)
        }
    }

    private fun selectCloudTab() {
        // The underline animates only when the mode actually changes; tapping the current tab just
        // refreshes.
        if (favoriteMode === ContactSource.Member) {
            animateSelectedLine(
                favoriteSelectedLine.x,
                favoriteSelectedLine.x + favoriteSelectedLine.width,
                300
            )
        }
        favoriteMode = ContactSource.Cloud
        refreshFavorites()
    }

    private fun updateListHeights() {
        // The underline is half the screen width minus 20 dp; for example, width 1080 at density 3
        // gives (1080−60)/2 = 510 px.
        favoriteSelectedLine.layoutParams.width =
            ((MainActivity.getScreenSize().width - 20 * density) / 2).toInt()

        val memberSpacing = (82f * density)
        // Columns are how many 82 dp cells fit: 1080 / 246 = 4 at density 3.
        val columns = (MainActivity.getScreenSize().width / memberSpacing).toInt()
        val layoutManager = StaggeredGridLayoutManager(columns, RecyclerView.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        favoriteMemberList.layoutManager = layoutManager

        val itemCount = favoriteMemberList.adapter!!.itemCount
        // This is a ceiling division: 9 items in 4 columns give 2+1 = 3 rows, 8 items give 2+1−1 =
        // 2, and 0 items give 0.
        val rows = (itemCount / columns) + 1 - if (itemCount % columns == 0) 1 else 0
        // 84 dp per row plus 18 dp of padding; 3 rows at density 3 give 252×3+54 = 810 px.
        favoriteMemberList.layoutParams.height = ((84f * density) * rows + (18f * density)).toInt()

        val rowHeight = 52f * density
        val contactCount = favoriteContactsList.adapter!!.itemCount
        // 52 dp per contact plus 14 dp; 5 contacts at density 3 give 156×5+42 = 822 px.
        favoriteContactsList.layoutParams.height = ((rowHeight * contactCount) + (14f * density)).toInt()
    }

    private fun selectMemberTab() {
        if (favoriteMode === ContactSource.Cloud) {
            animateSelectedLine(
                favoriteSelectedLine.x + favoriteSelectedLine.width,
                favoriteSelectedLine.x,
                300
            )
        }
        favoriteMode = ContactSource.Member
        refreshFavorites()
    }

    /**
     * The section stays hidden when both lists are empty, when the mode is HideAll, or when the
     * only list with items is the one the mode hides.
     */
    private fun updateFavoriteVisibility() {
        val memberCount = favoriteMemberList.adapter!!.itemCount
        val contactCount = favoriteContactsList.adapter!!.itemCount
        val authMode = AccountManager2.getInstance().account.gpAuth

        if (memberCount + contactCount != 0 && authMode != ContactVisibility.HideAll.value) {
            if (authMode != ContactVisibility.HideCloud.value || memberCount != 0) {
                if (authMode != ContactVisibility.HideMember.value || contactCount != 0) {
                    favoriteImage.visibility = View.VISIBLE
                    favoriteTitle.visibility = View.VISIBLE
                    // Tabs appear only when both lists have items and neither is hidden.
                    if (1 <= memberCount && 1 <= contactCount &&
                        authMode != ContactVisibility.HideCloud.value &&
                        authMode != ContactVisibility.HideMember.value
                    ) {
                        favoriteTabLayout.visibility = View.VISIBLE
                    } else {
                        favoriteTabLayout.visibility = View.GONE
                    }
                    // The checks above allow at most one of these two branches, so favoriteMode
                    // ends on the list still available. For example, HideCloud with 2 members and
                    // 3 contacts hides the tabs and contacts and sets Member.
                    if (memberCount == 0 || authMode == ContactVisibility.HideMember.value) {
                        favoriteMemberList.visibility = View.GONE
                        favoriteMode = ContactSource.Cloud
                    }
                    if (contactCount == 0 || authMode == ContactVisibility.HideCloud.value) {
                        favoriteContactsList.visibility = View.GONE
                        favoriteMode = ContactSource.Member
                    }
                    // The selected tab's title gets the selected colour and its list is shown, if
                    // it has items; any other ContactSource value changes nothing.
                    when (favoriteMode) {
                        ContactSource.Member -> if (1 <= memberCount) {
                            favoriteMemberTitle.setTextColor(ColorHelper.getColor(resources, ColorRes.tab_selected))
                            favoriteContactsTitle.setTextColor(ColorHelper.getColor(resources, ColorRes.tab_unselected))
                            favoriteMemberList.visibility = View.VISIBLE
                            favoriteContactsList.visibility = View.GONE
                        }
                        ContactSource.Cloud -> if (1 <= contactCount) {
                            favoriteMemberTitle.setTextColor(ColorHelper.getColor(resources, ColorRes.tab_unselected))
                            favoriteContactsTitle.setTextColor(ColorHelper.getColor(resources, ColorRes.tab_selected))
                            favoriteMemberList.visibility = View.GONE
                            favoriteContactsList.visibility = View.VISIBLE
                        }
                        else -> {}
                    }
                    return
                }
            }
        }
        // nothing to show: hide the whole favorite section
        favoriteImage.visibility = View.GONE
        favoriteTitle.visibility = View.GONE
        favoriteTabLayout.visibility = View.GONE
        favoriteMemberList.visibility = View.GONE
        favoriteContactsList.visibility = View.GONE
    }

    private fun scrollToSelectedPage() {
        // Falls back to page 0 when no setting is enabled; the jump is not animated.
        val selectedPage = AccountManager2.getInstance().settings.indexOfFirst { it.enabled }
        preferencePage.setCurrentItem(if (selectedPage >= 0) selectedPage else 0, false)
    }

    private fun setupClickListeners() {
        // Only below SDK 31, a tap asks to flip the stored _useBlueTooth flag (default true).
        // Confirming saves it and ends the task so the new value is read at the next start.
        icon.setOnClickListener { view: View? ->
            if (Build.VERSION.SDK_INT >= 31) return@setOnClickListener
            val prefs = CustomApplication.getInstance().getSharedPreferences(
                "DataSave",
                Context.MODE_PRIVATE
            )
            val prev = prefs.getBoolean("_useBlueTooth", true)
            val state = if (prev) "[OFF]" else "[ON]"
            AlertDialog.Builder(requireActivity(), StyleResources.dialog_theme)
                .setMessage("Bluetooth設定を" + state + "に変更してよろしいですか？" + System.lineSeparator() + "「変更」を押しますと、設定を反映するためアプリを一度終了します。")
                .setPositiveButton("変更") { _, _ ->
                    val edit = prefs.edit()
                    edit.putBoolean("_useBlueTooth", !prev)
                    edit.apply()
                    requireActivity().finishAndRemoveTask()
                }
                .setNegativeButton("キャンセル", { _, _ -> })
                .show()
        }
        icon.setOnLongClickListener { _ ->
            val prefs = CustomApplication.getInstance().getSharedPreferences(
                "DataSave",
                Context.MODE_PRIVATE
            )
            val prev = prefs.getInt("_audioDeviceModeKey", 1)
            // Flips the mode between 1 and −1; any stored value other than 1 becomes 1.
            val newMode = if (prev == 1) -1 else 1
            val label = if (prev == 1) "[カスタム]" else "[標準]"
            AlertDialog.Builder(requireActivity(), StyleResources.dialog_theme)
                .setMessage("音声設定を" + label + "に変更してよろしいですか？" + System.lineSeparator() + "「変更」を押しますと、設定を反映するためアプリを一度終了します。")
                .setPositiveButton("変更") { _, _ ->
                    val edit = prefs.edit()
                    edit.putInt("_audioDeviceModeKey", newMode)
                    edit.apply()
                    requireActivity().finishAndRemoveTask()
                }
                .setNegativeButton("キャンセル", { _, _ -> })
                .show()
            // Returning true consumes the long press, so no click is delivered on
            // release.
            true
        }
        // Tab titles switch tabs, and each switch runs refreshFavorites through the select
        // methods.
        favoriteMemberTitle.setOnClickListener { selectMemberTab() }
        favoriteContactsTitle.setOnClickListener { selectCloudTab() }
    }

    private fun refreshHomeState() {
        bindAccountInfo()
        // Locks pager swiping while the incoming setting is locked, as refreshPreferencePage does.
        val status = AccountManager.getInstance(requireContext())
        preferencePage.isUserInputEnabled = !status.isLockIncomingSetting()
    }

    private fun showStatusDialog(message: String, icVerifyJpki: String = "", verifyingFlag: Boolean = false, refreshFlag: Boolean = false, cancelFlag: Boolean = false) {
            // The dialog is added over android.R.id.content with a back-stack entry. Cancelling
            // logs out. Retrying fetches a token and, on success only, either relaunches
            // MainActivity when verifyingFlag is set or calls verifyLogin and then startLiquid on
            // the main thread.
            val dialog = JpkiFragment.companion.newInstance(message, icVerifyJpki, verifyingFlag, refreshFlag, cancelFlag)
            dialog.setListener(
                object : JpkiFragment.Listener {
                    override fun onCancel() {
                        logout()
                    }
                    override fun onRetry() {
                        // The SDK version is logged each time retry is pressed.
                        AppLog.log("Liquid SDK LiquidSdk.getVersion():[" + JpkiClient.get(dialog.requireContext()).getVersion() + "]")
                        AccountManager.getInstance(dialog.context).fetchLiquidToken { code, _, endpoint, key ->
                            if (code !== SublineApi.ResultCode.SUCCESS) return@fetchLiquidToken
                            Handler(Looper.getMainLooper()).post {
                                if (verifyingFlag) {
                                    relaunchMainActivity()
                                } else {
                                    verifyLogin(endpoint, key, AccountManager.getInstance().applicantId, AccountManager.getInstance().liquidToken)
                                    startLiquid()
                                }
                            }
                        }
                    }
                }
            )
            parentFragmentManager.beginTransaction().add(android.R.id.content, dialog).addToBackStack(null).commit()
    }

    private fun showNewsIfNeeded() {
        with(AppUi) {
            val binReceive = code
            val url = url
            val tag = fragmentTag
            val actionLabel = actionLabel
            // News is shown only when a URL is pending and the fragment is still attached to an
            // activity.
            if (url.length > 0) {
                val fragment = NewsFragment.companion.show(binReceive, url, tag, actionLabel)
                val activity = this@HomeFragment.activity
                if (activity != null) {
                    fragment.show(activity.supportFragmentManager, "NEWS")
                }
            }
            // All four pending fields are cleared even if nothing was shown, so each news item is
            // offered only once.
            code = ""
            this.url = ""
            fragmentTag = ""
            this.actionLabel = ""
        }
    }

    private fun startLiquid() {
        // Starts a session with a default-built SessionRequest on the current activity.
        JpkiClient.get(requireActivity()).startSession(SessionRequest.Builder().build(), requireActivity())
    }

    private fun verifyLogin(endpoint: String, key: String, serviceKey: String, serviceEndpoint: String) {
        // Forwards the four values to the client's send in the order received.
        JpkiClient.get(requireContext()).send(endpoint, key, serviceKey, serviceEndpoint)
    }

    // endregion
}
