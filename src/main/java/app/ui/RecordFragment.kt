/*
 * Shows one record setting as a card whose text, icons and colors follow the setting's values.
 * newInstance packs code, name, timeout, message, inbound flag and status into the arguments.
 * After view state is restored, those values are read back into fields, click handling is set up,
 * the texts are bound and onToggle(false) refreshes the styling. onToggle(true) first reloads the
 * fields from the AccountManager2 setting with the same code. onCreateView must run first, because
 * every later step uses the lateinit views.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.account.AccountManager
import app.account.AccountManager2
import app.network.ColorHelper
import app.res2.R as CR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordFragment : ImageFragment() {

    private lateinit var titleView: TextView
    private lateinit var lineView: View
    private lateinit var callSecondsView: TextView
    private lateinit var callSecondsSView: TextView
    private lateinit var messageView: TextView
    private lateinit var actionView: TextView
    private lateinit var recordingView: ImageView
    private lateinit var lockView: ImageView

    /**
     * These start empty or zero and are overwritten from the arguments or from a matching setting.
     */
    private var timeout = 0
    private var inboundRec = false
    private var code = ""
    private var name = ""
    private var message = ""

    companion object Factory {
        /**
         * The bundle keys here must match the ones read back in onViewStateRestored.
         */
        fun newInstance(
            code: String,
            name: String,
            timeout: Int,
            message: String,
            inboundRec: Boolean,
            status: Boolean
        ): RecordFragment {
            return RecordFragment().apply {

                val args = Bundle().apply {
                    putString("code", code)
                    putString("name", name)
                    putInt("timeout", timeout)
                    putString("message", message)
                    putBoolean("inboundRec", inboundRec)
                    putBoolean("status", status)
                }
                arguments = args
            }
        }
    }

    private fun bindDetails() {

        // Text updates are posted to the main dispatcher; the timeout is shown as a plain number,
        // so 30 becomes "30".
        CoroutineScope(Dispatchers.Main).launch {

            titleView.text = name
            messageView.text = message
            callSecondsView.text = timeout.toString()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {

        super.onViewStateRestored(savedInstanceState)

        // Without arguments the fields keep their previous values, but listener setup, binding and
        // styling still run.
        if (arguments != null) {
            val bundle = requireArguments()
            code = bundle.getString("code").orEmpty()
            name = bundle.getString("name").orEmpty()
            timeout = bundle.getInt("timeout")
            message = bundle.getString("message").orEmpty()
            inboundRec = bundle.getBoolean("inboundRec")
            // The status flag goes to setEnabled, and onToggle later branches on isEnabled to
            // choose the styling.
            setEnabled(bundle.getBoolean("status"))
        }

        setupClickListener()
        bindDetails()
        // Passing false skips the settings lookup and only refreshes the checked state and
        // styling.
        onToggle(false)
    }

    override fun onToggle(toggled: Boolean) {

        if (toggled) {
            // Only the first setting with a matching code is used; if none match, the current
            // fields are rebound unchanged.
            val list = AccountManager2.getInstance().settings.filter {
                it.code == code
            }

            if (list.isNotEmpty()) {
                name = list[0].name
                // A null timeoutSeconds is stored as 0.
                timeout = list[0].timeoutSeconds ?: 0
                message = list[0].message
                inboundRec = list[0].inboundRecord
            }

            bindDetails()
        }

        // The checked state comes from the lock-incoming setting on every call, whatever toggled
        // is.
        setChecked(AccountManager.getInstance().isLockIncomingSetting())

        CoroutineScope(Dispatchers.Main).launch {

            // The recording icon is reset first, so it only switches to the on image when the
            // entry is enabled and inboundRec is true.
            recordingView.setImageResource(CR.drawable.iv_record3_0)

            val drawable: Drawable = if (isChecked) {
                resources.getDrawable(CR.drawable.iv_touch_lock_on, requireContext().theme)
            } else {
                resources.getDrawable(CR.drawable.iv_touch_lock_off, requireContext().theme)
            }
            lockView.setImageDrawable(drawable)

            val fileCode: Int
            val callSeconds: Int

            // Enabled uses the primary and secondary record colors and a fully opaque lock;
            // disabled uses the control color for both, the off logo and a lock at 0.4 alpha.
            if (isEnabled) {
                fileCode = ColorHelper.getColor(resources, CR.color.call_record_primary_text)
                callSeconds = ColorHelper.getColor(resources, CR.color.call_record_secondary_text)
                getImageView().setImageResource(CR.drawable.iv_record_logo)

                if (inboundRec) {
                    recordingView.setImageResource(CR.drawable.iv_record_on)
                }

                lockView.alpha = 1.0f
            } else {
                fileCode = ColorHelper.getColor(resources, CR.color.control)
                callSeconds = ColorHelper.getColor(resources, CR.color.control)
                getImageView().setImageResource(CR.drawable.iv_record_logo_off)

                lockView.alpha = 0.4f
            }

            // The title and divider line share the first color, and the other four texts use the
            // second.
            titleView.setTextColor(fileCode)
            lineView.setBackgroundColor(fileCode)
            callSecondsView.setTextColor(callSeconds)
            callSecondsSView.setTextColor(callSeconds)
            messageView.setTextColor(callSeconds)
            actionView.setTextColor(callSeconds)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // These lookups fill the lateinit fields that bindDetails and onToggle read.
        val view = inflater.inflate(CR.layout.fragment_record, container, false)

        titleView = view.findViewById(CR.id.record_title)
        lineView = view.findViewById(CR.id.record_line)
        callSecondsView = view.findViewById(CR.id.record_call_seconds)
        callSecondsSView = view.findViewById(CR.id.record_call_seconds_s)
        messageView = view.findViewById(CR.id.record_call_message)
        setImageView(view.findViewById(CR.id.record_image))
        recordingView = view.findViewById(CR.id.record_recording)
        actionView = view.findViewById(CR.id.record_action)
        lockView = view.findViewById(CR.id.record_lock)

        return view
    }
}
