/*
 * Edits one contact in a form screen, creating a blank contact when no stored one matches the
 * serial. It works on a copy of the stored record, and adapters for the sharing, base, phone, mail
 * and address sections write into that copy. Views are bound in onCreateView, and arguments, data,
 * listeners and list sizes are set up later in onViewStateRestored, after the views exist. Saving
 * sends the edited copy through ContactManager, then reloads it and pops back, while deleting asks
 * first, then deletes, reloads the list and pops twice. A shared saving flag keeps a second save
 * or delete from starting while one is pending.
 */
package app.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ContactItem
import app.account.ContactManager
import app.account.ContactSource
import app.account.ShareScope
import app.account.MailAddressItem
import app.account.PhoneNumberItem
import app.network.AppLog
import app.network.AppUi
import app.network.SublineApi.ResultCode
import app.res2.R
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactEditFragment : Fragment() {

    companion object Factory {
        /**
         * Packs the serial, a phone number to prefill and the source code into the fragment
         * arguments, which onViewStateRestored reads back; an empty serial sets up a new contact.
         */
        fun newInstance(serial:String, number:String, contactsType: ContactSource): ContactEditFragment {
            val args: Bundle = Bundle()
            args.putString("serial", serial)
            args.putString("number", number)
            args.putInt("contactsType", contactsType.code)
            val fragment = ContactEditFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    private lateinit var backButton: ImageButton
    private lateinit var saveButton: ImageButton
    private lateinit var deleteButton: Button
    private lateinit var tagInput: EditText
    private lateinit var baseListView: RecyclerView
    private lateinit var shareListView: RecyclerView
    private lateinit var numberListView: RecyclerView
    private lateinit var emailListView: RecyclerView
    private lateinit var addressListView: RecyclerView
    private lateinit var tagLayout: LinearLayout
    /**
     * cloudItem holds the stored record, and cloudItemUpdate is the working copy that every
     * adapter, the tag dialog and the save and delete requests use.
     */
    private lateinit var cloudItem: ContactItem
    private lateinit var cloudItemUpdate: ContactItem

    private var serial:String = ""
    private var number:String = ""
    private var contactsType: ContactSource= ContactSource.Member

    //region onViewStateRestored, onCreateView
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Missing string arguments become empty strings, so the emptiness checks below treat them
        // as no serial or no number.
        arguments?.let { args ->
            serial = args.getString("serial") ?: ""
            number = args.getString("number") ?: ""
            contactsType = ContactSource.companion.fromCode(args.getInt("contactsType"))
        }

        // When no contact matches the serial, a blank item is created; the passed number is added
        // as the first phone row only in that case.
        val rtn = ContactManager.getInstance().findItemBySerial(serial)
        if(rtn == null){
            cloudItem = ContactItem.companion.createEmpty()
            cloudItemUpdate = cloudItem.copy()
            if(number.isNotEmpty()){
                cloudItemUpdate.phoneNumbers!!.add(PhoneNumberItem(number, "", "", true, false))
            }
        } else {
            cloudItem = rtn
            cloudItemUpdate = cloudItem.copy()
        }

        setupButtons()
        setupLists()

        // The first pass stores half the layout height as the unit for the share list; for a
        // layout height of 200 the unit is 100, so Share mode shows 200 and the other scopes show
        // 100. A nonzero unit is reused, so a later pass does not halve it again.
        if(shareListHeight==0) {
            shareListHeight = shareListView.layoutParams.height
            shareListHeight = shareListHeight / 2
        }
        if(cloudItemUpdate!!.accountType == ShareScope.Share){
            shareListView.layoutParams.height = shareListHeight * 2
        } else {
            shareListView.layoutParams.height = shareListHeight
        }
        // On tablets the share list height is forced to 0, replacing whichever scope height was
        // set just above.
        if(AppLog.isTablet(requireContext())){
            shareListView.layoutParams.height = 0
        }
        // Local contacts get no tag section, and contacts without a serial get no delete button.
        if(contactsType == ContactSource.Local){
            tagLayout.isVisible = false
        }
        if(serial.isEmpty()){
            deleteButton.isVisible = false
        }
        // Requires tags to be non-null on the working copy; the same holds for phoneNumbers,
        // mailAddresses and postalAddress in setupLists.
        updateTagText(cloudItemUpdate.tags!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view: View = inflater.inflate(R.layout.contacts_edit, container, false)

        backButton = view.findViewById(R.id.contacts_edit_back)
        saveButton = view.findViewById(R.id.contacts_save)
        deleteButton = view.findViewById(R.id.contacts_delete_button)
        shareListView = view.findViewById(R.id.contacts_edit_share)
        baseListView = view.findViewById(R.id.contacts_edit_base)
        numberListView = view.findViewById(R.id.contacts_edit_number)
        emailListView = view.findViewById(R.id.contacts_edit_email)
        addressListView = view.findViewById(R.id.contacts_edit_address)
        tagLayout = view.findViewById(R.id.contacts_edit_tag_layout)
        tagInput = view.findViewById(R.id.contacts_edit_tag)

        return view
    }

    override fun onResume() {
        super.onResume()
        MainActivity.setReady(false)
    }
    //endregion

    //region setup Lists
    private fun setupLists(){
        shareListView.adapter = GroupTypeAdapter(this, cloudItemUpdate, ::onGroupTypeChanged)
        shareListView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        baseListView.adapter = FormAdapter(requireContext(), cloudItemUpdate)
        baseListView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // phone numbers
        val list = cloudItemUpdate.phoneNumbers!!
        // An empty phone list gets one blank row so there is always a field to type into; the mail
        // list below does the same.
        if(list.size==0){
            list.add(PhoneNumberItem("", "", "", true, false))
        }
        // The first layout height seen is kept as one row's height, and the list is sized for one
        // row more than it holds; with a row height of 60 and 2 numbers the list gets 180.
        if(numberItemHeight==0){
            numberItemHeight = numberListView.layoutParams.height
        }
        numberListView.layoutParams.height = (numberItemHeight*(list.size + 1))
        numberListView.adapter = ItemAdapter(requireContext(), list, ::onPhoneNumberAddRow)
        numberListView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // mail addresses
        val list2 = cloudItemUpdate.mailAddresses!!
        if(list2.size==0){
            list2.add(MailAddressItem("", ""))
        }
        if(emailItemHeight==0){
            emailItemHeight = emailListView.layoutParams.height
        }
        emailListView.layoutParams.height = (emailItemHeight*(list2.size + 1))
        emailListView.adapter = EntryAdapter(requireContext(), list2, ::onMailAddressAddRow)
        emailListView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // postal address
        addressListView.adapter = AddressFormAdapter(requireContext(), cloudItemUpdate.postalAddress!!)
        addressListView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }
    //endregion

    //region tag show/setting
    private fun updateTagText(tags:MutableList<String>){
        // Turns the list's toString form into plain text by stripping brackets, so [work, home]
        // shows as "work, home"; brackets inside a tag name are stripped too.
        var strTags = tags.toString()
        strTags = strTags.replace("[", "")
        strTags = strTags.replace("]", "")
        tagInput.setText(strTags)
    }
    //endregion

    //region setup buttons
    private fun setupButtons(){

        AppUi.bindDebouncedClick(backButton) {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // The saving check stops repeat taps from sending a second request; the flag is set after
        // the check and cleared only in the request callback.
        AppUi.bindDebouncedClick(saveButton) {
            if(!saving) {
                CoroutineScope(Dispatchers.Main).launch {
                    MainActivity.showLoading(true)
                }
                saveButton.isEnabled = false
                // Sends the working copy. On success it reloads the contact by the stored serial,
                // then pops back once that reload succeeds; on either failure the message is shown
                // and the screen stays open.
                ContactManager.getInstance().requestCloudDetail(cloudItemUpdate)
                { cStatus, cMessage ->
                    saving = false
                    when (cStatus) {
                        ResultCode.SUCCESS -> {
                            ContactManager.getInstance()
                                .loadAddressAsync(cloudItem.serial) { aStatus, aMessage, item ->
                                    when (aStatus) {
                                        ResultCode.SUCCESS -> {
                                            // A null reloaded item leaves cloudItem unchanged, but
                                            // the screen is still closed.
                                            if(item != null) {
                                                cloudItem = item!!
                                            }
                                            requireActivity().supportFragmentManager.popBackStack()
                                        }

                                        else -> {
                                            AppUi.showMessage(requireContext(), aMessage)
                                        }
                                    }
                                }
                        }

                        else -> {
                            AppUi.showMessage(requireContext(), cMessage)
                        }
                    }

                    // Runs after either result of the save request, so it can hide the loading
                    // view before the reload on the success path finishes.
                    CoroutineScope(Dispatchers.Main).launch {
                        MainActivity.showLoading(false)
                        saveButton.isEnabled = true
                    }
                }
            }
            saving = true
        }

        deleteButton.setOnClickListener(::onDeleteClicked)
        tagInput.setOnClickListener(::onTagClicked)
        tagInput.setOnFocusChangeListener(::onTagFocusChanged)
    }

    /**
     * Sets saving even when it was already set; it stays set until the user cancels or the delete
     * request returns.
     */
    private fun onDeleteClicked(v: View){
        if(!saving) {
            val opt = AlertDialog.Builder(context, R.style.dialog_theme)
            opt.setMessage(getString(R.string.delete_message))
                .setPositiveButton(getString(R.string.confirm), ::onDeleteConfirmed)
                .setNeutralButton("Cancel", ::onDeleteCancelled)
                .setCancelable(false)
            opt.create().show()
        }
        saving = true
    }

    /**
     * On success it reloads all contacts and pops twice, leaving both this screen and the entry
     * below it; each failure shows its own message.
     */
    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int){
        CoroutineScope(Dispatchers.Main).launch {
            MainActivity.showLoading(true)
        }
        ContactManager.getInstance().deleteCloudContact(cloudItemUpdate)
        { sStatus, sMessage ->
            saving = false
            when (sStatus){
                ResultCode.SUCCESS -> {
                    ContactManager.getInstance().loadAddressAsync { lStatus, lMessage, lResult ->
                        when (lStatus){
                            ResultCode.SUCCESS -> {
                                requireActivity().supportFragmentManager.popBackStack()
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                            else -> {
                                AppUi.showMessage(requireContext(), lMessage)
                            }
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            MainActivity.showLoading(false)
                        }
                    }
                }
                else -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        MainActivity.showLoading(false)
                    }
                    AppUi.showMessage(requireContext(), sMessage)
                }
            }
        }
    }

    /**
     * Clears the flag that onDeleteClicked set, so save and delete work again.
     */
    private fun onDeleteCancelled(dialog: DialogInterface, which: Int){
        dialog.dismiss()
        saving = false
    }

    /**
     * A tap opens the dialog only when the field already has focus; the first tap opens it through
     * the focus change instead, so one tap does not open it twice.
     */
    private fun onTagClicked(v:View){
        if(tagFocused) {
            showTagDialog()
        }
    }

    private var tagFocused = false
    private fun onTagFocusChanged(v:View, hasFocus: Boolean){
        tagFocused = hasFocus
        if(tagFocused) {
            showTagDialog()
        }
    }

    //endregion

    private fun onPhoneNumberAddRow(){
        // Adds a blank row and grows the list by one row height; this relies on setupLists having
        // already stored numberItemHeight.
        cloudItemUpdate.phoneNumbers!!.add(PhoneNumberItem("", "", "", true, false))
        numberListView.layoutParams.height += numberItemHeight
        numberListView.invalidate()
    }

    private fun onMailAddressAddRow(){
        cloudItemUpdate.mailAddresses!!.add(MailAddressItem("", ""))
        emailListView.layoutParams.height += emailItemHeight
        // The mail list is told to redraw its data, while the phone list above is only
        // invalidated.
        CoroutineScope(Dispatchers.Main).launch {
            emailListView.adapter?.notifyDataSetChanged()
        }
    }

    //region Select Box Dialog
    private fun showTagDialog(){
        // The choices are the shared tag list in its own order, and a box is ticked when the
        // contact already has that tag.
        var options: MutableList<String> = ArrayList<String>()
        for (i in 0 until ContactManager.getInstance().tags.size) {
            options.add(ContactManager.getInstance().tags[i])
        }
        var checked = BooleanArray(options.size)
        for (i in 0 until options.size) {
            val idx = cloudItemUpdate.tags!!.indexOf(options[i])
            if(idx < 0){
                checked[i] = false
            } else {
                checked[i] = true
            }
        }

        var title = getString(R.string.tag)
        var item = getString(R.string.tag_name)
        val selectDialog = SelectDialogFragment.newInstance(
            true, title, item, options.toTypedArray(), checked)

        // Rebuilds the tag list from the positions marked true in values, looking the names up in
        // ContactManager.tags by index, so it assumes that list still matches the options shown;
        // the new tags follow the shared list's order.
        selectDialog.closeCallback = { values ->
            val selected2: MutableList<String> = ArrayList<String>()
            for (k in values.indices) {
                if(checked.size <= k){
                    selected2.add(ContactManager.getInstance().tags[k])
                    break
                }
                if (values[k]) {
                    selected2.add(ContactManager.getInstance().tags[k])
                }
            }
            cloudItemUpdate.tags = selected2
            updateTagText(cloudItemUpdate.tags!!)
        }

        // The dialog is added through the activity's fragment manager under the tag
        // "selectDialog".
        var transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.add(selectDialog, "selectDialog")
        transaction.commit()
    }
    //endregion

    //region onGroupTypeChanged
    var shareListHeight = 0
    var numberItemHeight = 0
    var emailItemHeight = 0
    /**
     * Called by GroupTypeAdapter when the scope changes; Share gets twice the stored unit and
     * every other scope gets one unit.
     */
    private fun onGroupTypeChanged(groupType: ShareScope){
        var height = shareListHeight
        if(groupType == ShareScope.Share){
            height = shareListHeight*2
        }
        shareListView.layoutParams.height = height
        CoroutineScope(Dispatchers.Main).launch {
            shareListView.adapter?.notifyDataSetChanged()
        }
    }
    //endregion

    var saving:Boolean = false

}
