/*
 * Shows a bottom sheet of call actions for one phone number and runs the action the user picks:
 * place a call, open the contact detail, add the number to the cloud address book, add it to the
 * reject list, or cancel. newInstance packs the caller data into the fragment arguments, and
 * onActivityCreated reads them back into the fields that the header and the action handlers use. A
 * static sInstance is set in newInstance and cleared in onDestroy, so isShowing lets callers avoid
 * opening a second sheet. Every action except the reject dialog's Cancel button dismisses the
 * sheet once it has handed off to an activity or fragment.
 */
package app.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.account.AccountManager2
import app.account.ContactSource
import app.account.ContactManager
import app.network.AppLog
import app.network.AppUi
import jp.brinefen.app.CallActivity
import jp.brinefen.app.MainActivity
import jp.brinefen.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Field values come only from the arguments Bundle, so they are still empty until
 * onActivityCreated has run.
 */
class CallActionSheet : BottomSheetDialogFragment() {

    private lateinit var nameView: TextView
    private lateinit var numberView: TextView
    private lateinit var actionList: RecyclerView

    private var baseViewId: Int = -1
    private var toName: String = ""
    /**
     * Readable from outside but set only from the arguments.
     */
    var toNumber: String = ""
        private set
    private var toFormatNumber: String = ""
    private var serial: String = ""
    private var contactsType: ContactSource = ContactSource.Member

    /**
     * Passed on as the after-save callback of the contact detail fragment, so the caller is told
     * when that screen saves.
     */
    var onDismiss: (() -> Unit)? = null

    override fun getTheme(): Int {
        return R.style.ActionSheetTheme
    }

    companion object {
        /**
         * Set as soon as a sheet is created, even before it is shown, and cleared only in
         * onDestroy.
         */
        private var sInstance: CallActionSheet? = null
        
        fun isShowing(): Boolean {
            return sInstance != null
        }

        /**
         * The Bundle keys written here must match the ones read in onActivityCreated.
         */
        fun newInstance(
            baseViewId: Int,
            toName: String,
            toNumber: String,
            toFormatNumber: String,
            serial: String,
            type: ContactSource?
        ): CallActionSheet {
            val fragment = CallActionSheet()
            val args = Bundle()
            args.putInt("baseViewId", baseViewId)
            args.putString("toName", toName)
            args.putString("toNumber", toNumber)
            args.putString("toFormatNumber", toFormatNumber)
            args.putString("serial", serial)
            // contactsType が null の場合は格納しない
            if (type != null) args.putInt("contactsType", type.code)

            fragment.setArguments(args)
            // Replaces any earlier instance reference without dismissing that sheet.
            sInstance = fragment
            return fragment
        }
    }

    // ---------------------------------------------------------------------

    /** クラウドアドレス帳へ番号を追加して表示 */
    private fun openCloudContact(number: String) {
        // Opens the contact editor on the cloud source with an empty name and the number filled
        // in, inside the container baseViewId.
        val creator = ContactEditFragment.newInstance("", number, ContactSource.Cloud)
        AppUi.showFragment(
            requireActivity().supportFragmentManager,
            creator,
            true,
            baseViewId
        )
        dismiss()
    }

    // ---------------------------------------------------------------------

    /** CallActivity を開いて発信する */
    private fun callNumber(number: String) {
        AppLog.trace()
        // The ready flag is raised at once and dropped again 3000 ms later on the main looper,
        // whether or not the call screen has started by then.
        CoroutineScope(Dispatchers.Main).launch {
            MainActivity.setReady(true)
            Handler(Looper.getMainLooper()).postDelayed({
                MainActivity.setReady(false)
            }, 3000)
        }
        val callIntent = Intent(context, CallActivity::class.java).also {
            it.putExtra("callAction", CallActivity.CallAction.OutGoing.code)
            it.putExtra("number", number)
        }
        // Removes every "(SUBLINE)" marker from the display name before it is passed to the call
        // screen.
        callIntent.putExtra("name",toName.replace("(SUBLINE)",""))
        startActivity(callIntent)
        dismiss()
    }


    // ---------------------------------------------------------------------

    /**
     * アドレス帳（クラウド・ローカル）を開く
     */
    private fun openContactDetail(number: String) {
        // Resolves the contact to show, in order: the passed serial with its source, then a member
        // key, then a cloud contact name, then a phone contact name. For example, with an empty
        // serial, no member key and a matching cloud contact, the cloud name is shown with kind
        // Cloud. If nothing matches, an empty name is shown with kind Member.
        var callerName = ""
        var kind = ContactSource.Member
        // 連絡先が存在する場合は serial をそのまま使用し表示
        if (serial.length > 0) {
            kind = contactsType
            callerName =  serial
        } else {
            callerName = ContactManager.getInstance().getMemberKeyByNumber(number)
            if (callerName.isEmpty()) {
                callerName = ContactManager.getInstance().findContactNameByNumber(number)
                if (callerName.isNotEmpty()) {
                    kind = ContactSource.Cloud
                } else {
                    callerName = ContactManager.getInstance()
                        .findPhoneContactName(number) // ローカル
                    if (callerName.isNotEmpty()) {
                        kind = ContactSource.Local
                    } else {
                        callerName = ""
                    }
                }
            }
        }
        val detail = ContactsDetailFragment.newInstance(
            baseViewId,
            callerName,
            kind
        )
        detail.afterSaveCallback = {
            onDismiss?.invoke()
        }
        AppUi.showFragment(
            requireActivity().supportFragmentManager,
            detail,
            true,
            baseViewId
        )

        dismiss()
    }


    // ---------------------------------------------------------------------
    private fun setupActions() {
        // The adapter is given serial, which may change the actions it lists.
        val adapter = ActionAdapter(requireContext(), serial) { type ->
            when (type) {
                ActionAdapter.ActionType.Call -> {
                    var call = toNumber
                    // Only a number that starts with "client:" is resolved through getClientName.
                    // For example, if that returns "+81312345678", the call goes to "0312345678".
                    if( toNumber.indexOf("client:") == 0){
                        call = ContactManager.getInstance().getClientName(toNumber).replace("+81","0")
                    }
                    callNumber(call)
                }
                ActionAdapter.ActionType.ViewContacts -> openContactDetail(toNumber)
                ActionAdapter.ActionType.AddContacts -> openCloudContact(toNumber)
                ActionAdapter.ActionType.AddReject-> showRejectDialog(toNumber)
                ActionAdapter.ActionType.Cancel -> dismiss()
                else -> {}
            }
        }
        actionList.adapter = adapter
        actionList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    private fun showRejectDialog(number: String) {
        val theme = R.style.AlertDialogTheme
        val dialog = AlertDialog.Builder(context, theme)
        dialog.setTitle(number)
        dialog.setMessage(getString(R.string.reject_message))
        // The sheet is dismissed only after the user confirms. Cancel closes just the dialog and
        // leaves the sheet open.
        dialog.setPositiveButton(getString(R.string.reject_button)) { d, _ ->
            AccountManager2.getInstance().fetchRecord(number)
            dismiss()
        }

        dialog.setNeutralButton("Cancel") { d, _ ->
            d.dismiss()
        }
        val dlg = dialog.create()
        dlg.show()
    }

    private fun bindHeader() {
        nameView.text = toName
        numberView.text = toFormatNumber

        // name と number が同じ場合は number を非表示にする
        if (toName == toNumber) {
            numberView.visibility = View.GONE
        }
    }

    // ---------------------------------------------------------------------
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If no contactsType was stored, getInt returns 0, and that value is passed to fromCode.
        arguments?.let { args ->
            baseViewId = args.getInt("baseViewId")
            toName = args.getString("toName") ?: ""
            toNumber = args.getString("toNumber") ?: ""
            toFormatNumber = args.getString("toFormatNumber") ?: ""
            serial = args.getString("serial") ?: ""
            contactsType = ContactSource.companion.fromCode(args.getInt("contactsType"))
        }

        // Must run after the fields are read and after onCreateView has bound the lateinit views.
        // Otherwise the header and the actions would use empty values or fail on an uninitialised
        // view.
        setupActions()
        bindHeader()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ダイアログ背景を透明に
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.action_sheet, container, false)

        nameView = rootView.findViewById(R.id.action_sheet_name)
        numberView = rootView.findViewById(R.id.action_sheet_number)
        actionList = rootView.findViewById(R.id.action_sheet_list)

        return rootView
    }

    override fun onDestroy() {
        // Allows a new sheet to be opened again through isShowing.
        sInstance = null
        super.onDestroy()
    }
}
