/*
 * Shows one transfer setting as a card. The factory packs the setting's fields into the fragment
 * arguments, and onViewStateRestored unpacks them after onCreateView has bound the views, so the
 * lateinit views are ready to use. It then merges the inbound and outbound transfer targets into
 * one text, fills the labels, and calls onToggle(false) to paint the lock, recording and colour
 * state. When onToggle gets true, it first reloads the fields from the AccountManager2 settings
 * entry with the same code, then repaints.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.account.AccountManager
import app.account.AccountManager2
import app.network.ColorHelper
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransferFragment : ImageFragment() {
    private lateinit var titleView: TextView
    private lateinit var lineView: View
    private lateinit var callSecondsView: TextView
    private lateinit var callSecondsSView: TextView
    private lateinit var messageView: TextView
    private lateinit var recordingView: ImageView
    private lateinit var actionView: TextView
    private lateinit var callMessageView: TextView
    private lateinit var lockView: ImageView
    private var timeout = 0
    private var code = ""
    private var name = ""
    private var message = ""
    private var transfer = ""
    /**
     * Outbound targets that mergeTransferValues appends to transfer.
     */
    private var transferOut = ""
    private var inboundRec = false

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (arguments != null) {
            requireArguments().apply {
                // Missing keys fall back to an empty string, 0 or false.
                code = getString("code") ?: ""
                name = getString("name") ?: ""
                timeout = getInt("timeout")
                message = getString("message") ?: ""
                transfer = getString("transfer") ?: ""
                transferOut = getString("transferOut") ?: ""
                inboundRec = getBoolean("inboundRec")
                // The "status" flag becomes isEnabled, which chooses the active or inactive
                // styling in onToggle.
                isEnabled = getBoolean("status")
            }
        }
        setupClickListener()
        mergeTransferValues()
        // Passing false skips the settings reload and only repaints the lock, recording icon and
        // colours.
        onToggle(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the returned view is attached by the caller.
        val view = inflater.inflate(LayoutResources.fragment_transfer, container, false)
        titleView = view.findViewById(IdResources.transfer_title)
        lineView = view.findViewById(IdResources.transfer_line)
        callSecondsView = view.findViewById(IdResources.transfer_call_seconds)
        callSecondsSView = view.findViewById(IdResources.transfer_call_seconds_s)
        messageView = view.findViewById(IdResources.transfer_message)
        imageView = view.findViewById(IdResources.transfer_image)
        recordingView = view.findViewById(IdResources.transfer_recording)
        actionView = view.findViewById(IdResources.transfer_action)
        callMessageView = view.findViewById(IdResources.transfer_call_message)
        lockView = view.findViewById(IdResources.transfer_lock)
        return view
    }

    // Joins the outbound transfer targets onto the transfer list, then shows the texts
    private fun mergeTransferValues() {
        // Example: transfer "101" and transferOut "555" give "101,555". Only transferOut "555"
        // gives "555". An empty transferOut leaves transfer unchanged.
        if (transfer.isNotEmpty() && transferOut.isNotEmpty()) {
            transfer = "$transfer,$transferOut"
        } else if (transfer.isEmpty() && transferOut.isNotEmpty()) {
            transfer = transferOut
        }

        // The text updates are posted to the main dispatcher, which keeps view access on the UI
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            titleView.text = name
            messageView.text = message
            callSecondsView.text = timeout.toString()
            // With an empty transfer this shows just the arrow and a space.
            callMessageView.text = "→ $transfer"
        }
    }

    override fun onToggle(isChecked: Boolean) {
        if(isChecked) {
            // Uses the first setting whose code matches. With no match the current values stay,
            // but they are still merged and shown again.
            val getData = AccountManager2.getInstance().settings.filter { it.code == code }
            if (getData.isNotEmpty()) {
                name = getData[0].name
                // A null timeout is shown as 0.
                timeout = getData[0].timeoutSeconds ?: 0
                message = getData[0].message
                transfer = getData[0].transfer ?: ""
                transferOut = getData[0].transferOut ?: ""
                inboundRec = getData[0].inboundRecord
            }
            mergeTransferValues()
        }
        // The checked state is taken from AccountManager's lock setting, whatever isChecked was
        // passed in.
        setChecked(AccountManager.getInstance().isLockIncomingSetting())
        CoroutineScope(Dispatchers.Main).launch {
            // The icon is reset to off first. It only switches on below when the card is enabled
            // and inboundRec is set, so a disabled card always shows it off.
            recordingView.setImageResource(DrawableRes.ic_recording_off)
            lockView.setImageDrawable(
                resources.getDrawable(
                    if (this@TransferFragment.isChecked) DrawableRes.ic_lock
                    else DrawableRes.ic_lock_open,
                    requireContext().theme
                )
            )

            val titleColor: Int
            val callColor: Int
            val alpha: Float
            // Enabled cards use the active colours at full alpha. Disabled cards use the inactive
            // text colour for both roles and an alpha of 0.4, which is applied only to the lock
            // icon.
            if (isEnabled) {
                titleColor = ColorHelper.getColor(resources, ColorRes.active_title)
                callColor = ColorHelper.getColor(resources, ColorRes.active_text)
                imageView.setImageResource(DrawableRes.ic_transfer_on)
                if(inboundRec)
                    recordingView.setImageResource(DrawableRes.ic_recording_on)
                alpha = 1.0f
            } else {
                titleColor = ColorHelper.getColor(resources, ColorRes.inactive_text)
                callColor = ColorHelper.getColor(resources, ColorRes.inactive_text)
                imageView.setImageResource(DrawableRes.ic_transfer_off)
                alpha = 0.4f
            }
            lockView.alpha = alpha
            titleView.setTextColor(titleColor)
            // The divider line reuses the title colour.
            lineView.setBackgroundColor(titleColor)
            callSecondsView.setTextColor(callColor)
            callSecondsSView.setTextColor(callColor)
            messageView.setTextColor(callColor)
            actionView.setTextColor(callColor)
            callMessageView.setTextColor(callColor)
        }
    }

    companion object Factory {
        /**
         * The bundle keys must match those read in onViewStateRestored, and status is read back
         * into isEnabled.
         */
        fun newInstance(
            code: String,
            name: String,
            timeout: Int,
            message: String,
            inboundRec: Boolean,
            transfer: String,
            transferOut: String,
            status: Boolean
        ) = TransferFragment().apply {
            arguments = Bundle().apply {
                putString("code", code)
                putString("name", name)
                putInt("timeout", timeout)
                putString("message", message)
                putBoolean("inboundRec", inboundRec)
                putString("transfer", transfer)
                putString("transferOut", transferOut)
                putBoolean("status", status)
            }
        }
    }
}
