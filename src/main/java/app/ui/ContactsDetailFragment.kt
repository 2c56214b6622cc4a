/*
 * Shows the detail screen for one contact, from which the user can call a number, toggle favorites
 * and edit tags. newInstance packs a container id, a serial and a ContactSource code into the
 * arguments. onCreateView looks up the views. onViewStateRestored then reads the arguments back,
 * wires the buttons and fills the views in bindContact, and only after that builds the two
 * RecyclerView adapters from the lists bindContact picked. Cloud and Local sources load a
 * ContactItem into serverContact, while the member source loads a Contact into localContact. The
 * click handlers expect the matching field to be set, and save results come back through
 * ContactManager callbacks.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.ColorRes
import jp.brinefen.app.CallActivity
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.account.AccountManager2
import app.account.Contact
import app.account.ContactItem
import app.account.ContactManager
import app.account.ContactSource
import app.account.MailAddressItem
import app.account.PhoneNumberItem
import app.network.AppLog
import app.network.AppUi
import app.network.ColorHelper
import app.network.SublineApi

/**
 * 連絡帳詳細表示画面
 *
 * 担当範囲:
 *  - 連絡帳データの取得・表示 (app.account.ContactManager)
 *  - 電話番号リスト (number)
 *  - メールアドレスリスト (email)
 */
class ContactsDetailFragment : Fragment() {

    companion object {
        /**
         * Builds the fragment and stores its inputs in the argument Bundle, under the keys that
         * onViewStateRestored reads back. The ContactSource goes in as its int code, and fromCode
         * turns it back into the enum.
         */
        fun newInstance(
            baseViewId: Int,
            serial: String,
            contactsType: ContactSource
        ): ContactsDetailFragment {
            val f = ContactsDetailFragment()
            val args = Bundle()
            args.putInt("baseViewId", baseViewId)
            args.putString("serial", serial)
            args.putInt("contactsType", contactsType.code)
            f.arguments = args
            return f
        }
    }

    // =========================================================================
    // 引数・内部状態
    // =========================================================================

    private var baseViewId: Int = -1
    /**
     * Stays empty until the arguments are read. An empty serial simply fails the lookup in
     * bindContact.
     */
    private var serial: String = ""
    /**
     * Defaults to the member source, so bindContact takes the member branch when no arguments were
     * supplied.
     */
    private var contactsType: ContactSource = ContactSource.Member
    /**
     * Set only on the member branch of bindContact. onFavoriteClick relies on it being non-null.
     */
    private var localContact: Contact? = null
    /**
     * Set only on the Cloud and Local branches. The number favorite callback, the edit button and
     * the tag dialog all dereference it with !!.
     */
    private var serverContact: ContactItem? = null

    /** 保存後コールバック（AccountManager2再取得後に呼ばれる） */
    var afterSaveCallback: (() -> Unit)? = null

    /**
     * Replaced by bindContact before setupRecyclerViews runs. The number adapter receives the list
     * instance held here at that moment.
     */
    private var numberItemList: List<PhoneNumberItem> = emptyList()
    /**
     * Mutable because the member branch builds it by adding at most one address.
     */
    private var emailAddressList: MutableList<MailAddressItem> = mutableListOf()

    // =========================================================================
    // View参照
    // =========================================================================

    private lateinit var backButton: ImageButton
    private lateinit var editButton: ImageButton
    private lateinit var baseLayout: LinearLayout
    private lateinit var iconImage: ImageView
    private lateinit var favoriteImage: ImageView
    private lateinit var organizationText: TextView
    private lateinit var groupText: TextView
    private lateinit var nameText: TextView
    private lateinit var phoneticText: TextView
    private lateinit var numberListView: RecyclerView
    private lateinit var emailListView: RecyclerView
    private lateinit var tagLayout: LinearLayout
    private lateinit var addressLayout: LinearLayout
    private lateinit var detailCloudImage: ImageView

    /** 郵便番号 */
    private var postalCodeText: TextView? = null
    /** 都道府県 */
    private var prefectureText: TextView? = null
    /** 市区町村 */
    private var cityText: TextView? = null
    /** 町域・丁目・番地 */
    private var streetText: TextView? = null
    /** タグ名称 */
    private var tagText: TextView? = null

    // =========================================================================
    // RecyclerView
    // =========================================================================

    private fun setupRecyclerViews() {
        // The context is taken once and shared by both adapters and both layout managers.
        val ctx = requireContext()

        // 電話番号リスト
        numberListView.adapter = NumberListAdapter(
            ctx,
            numberItemList,
            selectedCallback = { item ->
                // 3秒間ローディング表示
                CoroutineScope(Dispatchers.Main).launch {
                    // Hiding the overlay depends only on a fixed 3000 ms delay on the main looper,
                    // not on whether CallActivity actually starts.
                    MainActivity.showLoading(true)
                    Handler(Looper.getMainLooper()).postDelayed({
                        MainActivity.showLoading(false)
                    }, 3000L)
                }
                val callIntent = Intent(context, CallActivity::class.java).apply {
                    // CallActivity gets the outgoing action code, the tapped number and a display
                    // name.
                    putExtra("callAction", CallActivity.CallAction.OutGoing.code)
                    putExtra("number", item.numberValue)
                    // The member name is used first, then the server display name, then an empty
                    // string, so the extra is never null.
                    var name = localContact?.name ?: serverContact?.displayName ?: ""
                    putExtra("name", name)
                }
                startActivity(callIntent)
            },
            favoriteCallback = { item ->

                // 即時反映
                item.isFavorite = !item.isFavorite
                CoroutineScope(Dispatchers.Main).launch {
                    // The adapter refresh runs on the Main dispatcher, so the row shows the
                    // flipped flag before the server call returns. On failure only a message is
                    // shown.
                    numberListView.adapter?.notifyDataSetChanged()
                }

                ContactManager.getInstance().registerCloudPhone(serverContact!!, item.numberValue) { result, errorMessage ->
                    if (result != SublineApi.ResultCode.SUCCESS) {
                        // The error is shown with the fragment's context. requireContext throws if
                        // the callback arrives after the fragment has detached.
                        AppUi.showMessage(requireContext(), errorMessage)
                    }
                }
            }
        )
        // Both lists scroll vertically and are not reversed.
        numberListView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)

        // メールアドレスリスト
        emailListView.adapter = EmailListAdapter(ctx, emailAddressList)
        // The email adapter gets only the list and has no callbacks, so email rows react to
        // nothing here.
        emailListView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
    }

    // =========================================================================
    // ユーザー操作
    // =========================================================================

    private fun setupButtons() {
        // 戻るボタン: FragmentManager の back stack を pop して 1 個前の Fragment に戻る
        AppUi.bindDebouncedClick(backButton) {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // 編集ボタン → 通常画面：編集
        AppUi.bindDebouncedClick(editButton) {
            // The editor opens for the server contact's serial, with the same source type, inside
            // the container id that was passed to newInstance.
            val editFragment = ContactEditFragment.newInstance(
                serverContact!!.serial,
                "",
                contactsType
            )
            val fm = requireActivity().supportFragmentManager
            // The editor is shown through AppUi.showFragment with the flag set to true in the same
            // container. popBackStack in the back handler returns to whatever was added before
            // this screen.
            AppUi.showFragment(fm, editFragment, true, baseViewId)
        }

        // These views use plain click listeners, not the debounced binding that the two buttons
        // use.
        favoriteImage.setOnClickListener { onFavoriteClick(it) }
        baseLayout.setOnClickListener { onBaseLayoutClick(it) }
        // The tag view is nullable, so no listener is attached when the layout lacks it.
        tagText?.setOnClickListener { onTagClick(it) }
    }

    /** お気に入りボタン click → お気に入りON/OFF切り替え */
    private fun onFavoriteClick(v: View) {
        // The flag is flipped locally first, so the icon color and the saved state follow the new
        // value.
        localContact?.let { it.isSelected = !it.isSelected }
        localContact!!.let {
            // アイコン色を更新
            val color = if (it.isSelected) ColorRes.favorite_on else ColorRes.favorite_off
            // Example: if isSelected just became true, the icon is tinted with favorite_on before
            // the save request is sent.
            favoriteImage.setColorFilter(ColorHelper.getColor(resources, color))

            // 変更を保存
            ContactManager.getInstance().requestMemberDetail(it) { result, errorMessage ->
                if (result == SublineApi.ResultCode.SUCCESS) {
                    // AccountManager2 再取得
                    AccountManager2.getInstance().fetchSettings { _, _ ->
                        afterSaveCallback?.invoke()
                    }

                } else {
                    // On failure a message is shown, and isSelected keeps the flipped value.
                    AppUi.showMessage(requireContext(), errorMessage)

                }
            }

        }
    }

    /** 基本レイアウト click（処理なし） */
    private fun onBaseLayoutClick(v: View) {
    }

    /** タグ click */
    private fun onTagClick(v: View) {
        // タグ候補を取得
        val numberOptions: MutableList<String> = mutableListOf()
        // The options copy ContactManager's tag list in order. The dialog's result indices are
        // mapped back to that same list when the dialog closes.
        for( i in 0..(ContactManager.getInstance().tags.size - 1) ) {
            numberOptions.add(ContactManager.getInstance().tags[i])
        }

        // タグ未設定の場合は全て選択状態
        var selectedList = BooleanArray(numberOptions.size)
        for( j in 0..(numberOptions.size - 1)) {
            // indexOf returns -1 for a tag the contact lacks. Example: for tags ["A","C"] and
            // options ["A","B","C"] this gives true, false, true. When the contact's tag list is
            // null, the elvis supplies 0, so every option starts selected.
            selectedList[j] = (serverContact!!.tags?.indexOf(numberOptions[j]) ?: 0) >= 0
        }

        // タグ選択ダイアログ表示
        val dlg = SelectDialogFragment.newInstance(
            true,
            "タグ",
            "タグ名称",
            numberOptions.toTypedArray(),
            selectedList
        )

        // 終了時動作登録
        dlg.closeCallback = { result ->
            
            var newTagList: MutableList<String> = mutableListOf()
            for( i in 0..(result.size - 1)) {
                // 選択あるものだけリスト追加
                if( result[i] ) {
                    // Result index i stands for ContactManager's tags[i], so the new list keeps
                    // the master order rather than the order the user picked in.
                    newTagList.add(ContactManager.getInstance().tags[i])
                }
            }
            
            serverContact?.tags = newTagList

            // 更新を保存し、成功したら表示を更新して最新データを再取得
            ContactManager.getInstance().requestCloudDetail(serverContact) { result, errorMessage ->
                if (result == SublineApi.ResultCode.SUCCESS) {
                    // The label is updated on the Main dispatcher, because the thread the
                    // ContactManager callback runs on is not shown.
                    CoroutineScope(Dispatchers.Main).launch { showTagList(serverContact!!.tags) }
                    val serialKey = if (serverContact != null) serverContact!!.serial else null
                    // After a successful save, the contact is loaded again by serial. A null
                    // contact would send an empty serial.
                    ContactManager.getInstance().loadAddressAsync(serialKey ?: "") { status, message, item ->
                        if (status == SublineApi.ResultCode.SUCCESS) {
                            // The reloaded item replaces serverContact, but the views are not
                            // bound again here.
                            serverContact = item as ContactItem
                        } else {
                            AppUi.showMessage(requireContext(), message)
                        }
                    }

                } else {
                    AppUi.showMessage(requireContext(), errorMessage)
                }
            }
        }

        // ダイアログ表示
        requireActivity().supportFragmentManager.beginTransaction()
            .add(dlg, "selectDialog")
            .commit()
    }

    /** タグリスト表示 */
    private fun showTagList(tags: List<*>?) {
        if (tagText == null) return
        // Brackets are stripped from the list's string form. Example: [営業, 重要] is shown as "営業,
        // 重要".
        var data = tags.toString().replace("[", "").replace("]", "")
        tagText?.text = data
    }

    // =========================================================================
    // データ表示
    // =========================================================================

    /**
     * 詳細表示へ直接反映
     */
    private fun bindContact() {

        // クラウド連絡先・クラウド電話帳
        if( contactsType == ContactSource.Cloud || contactsType == ContactSource.Local ) {

            // クラウド連絡先からのタップ
            if( contactsType == ContactSource.Cloud ) {
                // 1. 連絡帳データ取得（クラウド連絡先）
                serverContact = ContactManager.getInstance().findItemBySerial(serial) ?: return                
            } else {
                // 1. 連絡帳データ取得（クラウド電話帳）
                serverContact = ContactManager.getInstance().findPhoneItemBySerial(serial) ?: return
                
                // クラウド電話帳は編集不可
                editButton.visibility = View.GONE

            }

            // アイコン非表示
            iconImage.visibility = View.GONE

            // 2. 初期値を表示用TextView等に割り当てます
            val name = serverContact!!.displayName
            // The source type decides which source the name and the other fields come from, and
            // the Local branch has already hidden the edit button.
            nameText.text = name

            // 会社（org）
            organizationText.text = serverContact!!.organizationName
            // 名前と同じか空だったら非表示
            if( name == serverContact!!.organizationName || organizationText.text == "" ) {
                // Example: a contact whose display name and organization are both "ABC商事" shows
                // only the name line.
                organizationText.visibility = View.GONE
            }

            // グループ（group）
            groupText.text = serverContact!!.departmentName

            // 空だったら、非表示
            if( groupText.text == "" ) groupText.visibility = View.GONE

            // Setting the weight to 0 makes the name take its measured width instead of sharing
            // the spare space in its LinearLayout.
            var nameWeight = (nameText.layoutParams as LinearLayout.LayoutParams)
            nameWeight.weight = 0.0f
            nameText.layoutParams = nameWeight

            // フリガナ
            var yomiString = serverContact!!.phoneticName1
            // Example: "ヤマダ" and "タロウ" give "ヤマダ タロウ". When the second part is empty, no trailing
            // space is added.
            if( serverContact!!.phoneticName2 != "" ) {
                yomiString += " ${serverContact!!.phoneticName2}"
            }

            // The text is compared after it is assigned, so an empty reading hides the view
            // entirely.
            phoneticText.text = yomiString
            if( phoneticText.text == "" )
                phoneticText.visibility = View.GONE

            (phoneticText.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0

            // Both lists are asserted non-null. The adapters built later read these exact
            // instances.
            this.numberItemList = serverContact!!.phoneNumbers!!
            this.emailAddressList = serverContact!!.mailAddresses!!
            
            // 住所情報
            serverContact!!.postalAddress?.also {
                // The fields are filled even when the whole address is empty. In that case the
                // next check hides the layout anyway.
                postalCodeText?.text = it.postalCode
                prefectureText?.text = it.address1
                cityText?.text = it.address2
                streetText?.text = it.address3
                
                // The four parts are joined with no separator, so the layout is hidden only when
                // all four are empty.
                val addressCh = "${it.postalCode}${it.address1}${it.address2}${it.address3}"
                if( addressCh == "")
                    addressLayout.visibility = View.GONE
            }?:also {
                // This runs only when postalAddress is null, because the also block above returns
                // the non-null address and the elvis is skipped.
                addressLayout.visibility = View.GONE
            }

            // クラウド電話帳はタグ非表示
            if( contactsType == ContactSource.Local ) {
                // Only the Cloud source keeps the tag section visible.
                tagLayout.visibility = View.GONE

            }
            // お気に入り非表示
            favoriteImage.visibility = View.GONE

            // タグ入力ヒント
            tagText?.hint = "タグ"

            // タグリスト表示
            showTagList(serverContact!!.tags)

        } else {

            // メンバーの連絡先からのタップ
            // 1. 連絡帳データ取得（メンバー番号）からデータを取得します.
            localContact = ContactManager.getInstance().findMemberByKey(serial) ?: return

            // お気に入りアイコン色更新
            if( localContact!!.isSelected )
                // The tint matches the stored flag, the same rule onFavoriteClick applies after a
                // toggle.
                favoriteImage.setColorFilter(ColorHelper.getColor(resources, ColorRes.favorite_on))
            else
                favoriteImage.setColorFilter(ColorHelper.getColor(resources, ColorRes.favorite_off))

            // 2. 初期値を表示用TextView等に割り当てます
            // アイコン（未読込なら読込後にメインスレッドで反映）
            if (localContact!!.avatar ==null) {
                // The avatar is loaded asynchronously, and the image is set on the Main dispatcher
                // once loading calls back.
                localContact!!.loadAvatar {
                    CoroutineScope(Dispatchers.Main).launch {
                        // The bitmap is read again when the callback runs, so it shows whatever
                        // avatar the contact holds at that point.
                        iconImage.setImageBitmap(localContact!!.avatar)
                    }
                }
            } else {
                iconImage.setImageBitmap(localContact!!.avatar)
            }
            
            // 会社
            organizationText.visibility = View.GONE

            // グループ
            groupText.text = localContact!!.contactsGroup.code;

            // 名前
            nameText.text = localContact!!.name

            // ふりがな
            phoneticText.text = localContact!!.phonetic

            // For members, the number rows come from the contact's tags list, and the email list
            // starts fresh.
            this.numberItemList  = localContact!!.tags!!
            this.emailAddressList = mutableListOf()
            if( localContact!!.mailAddress != "" )
                // A member has at most one address, labelled "E-mail". An empty address leaves the
                // list empty, which hides the view below.
                this.emailAddressList.add(MailAddressItem(localContact!!.mailAddress, "E-mail"))

            // タグリスト(メンバーのみ)非表示
            tagLayout.visibility = View.GONE
            // クラウドアイコン非表示（メンバー連絡帳）
            detailCloudImage.visibility = View.GONE

            // メンバーは編集不可
            editButton.visibility = View.GONE

            // 自分の番号と一致する場合はお気に入り非表示
            var ownId = AccountManager2.getInstance().account.number
            // The entry whose first number equals the account's own number gets no favorite
            // toggle.
            if( this.numberItemList.isNotEmpty() && ownId == this.numberItemList[0].numberValue ) {
                // The phonetic margin is cleared here because the favorite icon next to it is
                // hidden.
                favoriteImage.visibility = View.GONE
                (phoneticText.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
            } else {
                // The favorite icon is shown explicitly, so the visibility never stays at an
                // earlier state.
                favoriteImage.visibility = View.VISIBLE
            }
            

            // 住所情報（メンバー非表示）
            addressLayout.visibility = View.GONE

        }

        // In personal mode the cloud icon is hidden whatever the source type.
        if( AppLog.isPersonal(requireContext()) ) {
            detailCloudImage.visibility = View.GONE
        }

        // リストの高さを件数分に設定
        var sz = numberListView.layoutParams.height
        // The height in the layout is treated as one row's height and multiplied by the count.
        // Example: 120 px and 3 numbers give 360 px, so the list does not scroll on its own.
        numberListView.layoutParams.height = sz * this.numberItemList.size
        if( this.numberItemList.isEmpty() )
            numberListView.visibility = View.GONE

        // The same sizing is applied to the email list, and it is hidden when the list is empty.
        sz = emailListView.layoutParams.height
        emailListView.layoutParams.height = sz * this.emailAddressList.size
        if( this.emailAddressList.size == 0 )
            emailListView.visibility = View.GONE
    }

    // =========================================================================
    // ライフサイクル
    // =========================================================================

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Arguments are read again every time view state is restored. Without arguments the
        // default field values stay.
        if (arguments != null) {
            val args = requireArguments()
            baseViewId = args.getInt("baseViewId")
            serial = args.getString("serial") ?: ""
            // The stored int is turned back into the enum that bindContact branches on.
            contactsType = ContactSource.companion.fromCode(args.getInt("contactsType"))
        }
        // The order matters here. bindContact assigns numberItemList and emailAddressList, and
        // setupRecyclerViews reads those lists, so it must run after bindContact; a contact that
        // is not found leaves them empty.
        setupButtons()
        bindContact()
        setupRecyclerViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching it to the container, because the fragment
        // framework adds the returned view itself.
        val view = inflater.inflate(LayoutResources.contacts_detail, container, false)

        // The lateinit fields must be assigned here, before onViewStateRestored reads them.
        backButton        = view.findViewById(IdResources.contacts_detail_back)
        editButton        = view.findViewById(IdResources.contacts_detail_edit)
        baseLayout        = view.findViewById(IdResources.contacts_detail_base_layout)
        iconImage         = view.findViewById(IdResources.contacts_detail_icon)
        favoriteImage     = view.findViewById(IdResources.contacts_detail_favorite)
        organizationText  = view.findViewById(IdResources.contacts_detail_company)
        groupText         = view.findViewById(IdResources.contacts_detail_group)
        nameText          = view.findViewById(IdResources.contacts_detail_name)
        phoneticText      = view.findViewById(IdResources.contacts_detail_phonetic)
        numberListView    = view.findViewById(IdResources.contacts_detail_number)
        emailListView     = view.findViewById(IdResources.contacts_detail_email)
        tagLayout         = view.findViewById(IdResources.contacts_detail_tag_layout)
        addressLayout     = view.findViewById(IdResources.contacts_detail_address)
        detailCloudImage  = view.findViewById(IdResources.contacts_detail_cloud)

        // These five views are nullable, and every later use goes through ?. in case the layout
        // lacks them.
        postalCodeText    = view.findViewById(IdResources.contacts_detail_postal_code)
        prefectureText    = view.findViewById(IdResources.contacts_detail_prefecture)
        cityText          = view.findViewById(IdResources.contacts_detail_city)
        streetText        = view.findViewById(IdResources.contacts_detail_street)
        tagText           = view.findViewById(IdResources.contacts_detail_tag)

        return view
    }

    /**
     * Readiness is turned off on every resume, so it is also turned off again when the user
     * returns from the editor or from CallActivity.
     */
    override fun onResume() {
        super.onResume()

        // MainActivity 側のボトムナビを無効にする
        MainActivity.setReady(false)
    }
}
