/*
 * Shows one inbound setting whose action is to disconnect, as a page with a title, a timeout in
 * seconds, a message, and recording and lock icons. newInstance packs the values into an arguments
 * bundle, and onViewStateRestored copies them into fields. It then fills the texts and applies the
 * enabled or disabled styling through onToggle. Later onToggle(true) calls reload the fields from
 * AccountManager2 by matching code. The views bound in onCreateView must exist before either path
 * touches them.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.account.AccountManager
import app.account.AccountManager2
import app.network.ColorHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DisconnectFragment : ImageFragment() {
    private lateinit var title: TextView
    private lateinit var line: View
    private lateinit var timeoutView: TextView
    private lateinit var callSecondsUnit: TextView
    private lateinit var messageView: TextView
    private lateinit var recording: ImageView
    private lateinit var action: TextView
    private lateinit var lock: ImageView
    /**
     * Code is the key used to find this page's setting again on reload. Missing string arguments
     * fall back to empty text.
     */
    private var code = ""
    private var name = ""
    private var message = ""
    /**
     * Bundle.getInt yields 0 when "timeout" was never put, so the timeout view then shows "0".
     */
    private var timeout = 0
    private var inboundRec = false
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Without arguments, the fields keep their defaults and the page still gets styled below.
        if (arguments != null) {
            requireArguments().apply {
                code = getString("code") ?: ""
                name = getString("name") ?: ""
                timeout = getInt("timeout")
                message = getString("message") ?: ""
                inboundRec = getBoolean("inboundRec")
            }
        }
        setupClickListener()
        updateTexts()
        // Passing false restyles the page from the current fields without querying the settings
        // list.
        onToggle(false)
    }

    private fun updateTexts(){
        // Posted to the main thread so the views exist before they are touched
        CoroutineScope(Dispatchers.Main).launch {
            title.text = name
            messageView.text = message
            timeoutView.text = timeout.toString()
        }
    }

    /**
     * On reload, the first setting whose code matches wins. If none matches, the previous field
     * values are kept and only the texts are re-posted.
     */
    override fun onToggle(reload: Boolean){
        if(reload) {
            AccountManager2.getInstance().settings.filter{
                it.code == code
            }.apply {
                if(this.isNotEmpty()){
                    name = this[0].name
                    // A null timeoutSeconds becomes 0 rather than leaving the old value.
                    timeout = this[0].timeoutSeconds ?: 0
                    message = this[0].message
                    inboundRec = this[0].inboundRecord
                }
            }
            updateTexts()
        }
        // The lock icon follows the account-wide lock flag, not this page's setting.
        isChecked = AccountManager.getInstance().isLockIncomingSetting()
        CoroutineScope(Dispatchers.Main).launch {
            // The recording icon is reset to off first, so it shows on only when the page is
            // enabled and inboundRec is true.
            recording.setImageResource(R.drawable.ic_rec_off)
            val resource = resources
            lock.setImageDrawable(resource.getDrawable(if(isChecked) R.drawable.ic_lock else R.drawable.ic_unlock, requireContext().theme))
            // Enabled pages get the accent background colour, the active text colour and full
            // opacity. Disabled pages use the inactive colour for both, with the lock at alpha
            // 0.4.
            val (backColor, textColor, alpha) = if(isEnabled) {
                val backColor = ColorHelper.getColor(resource, R.color.accent_active)
                val textColor = ColorHelper.getColor(resource, R.color.text_active)
                imageView.setImageResource(R.drawable.ic_disconnect_on)
                if(inboundRec){
                    recording.setImageResource(R.drawable.ic_rec_on)
                }
                Triple(backColor, textColor, 1f)
            }
            else{
                val backColor = ColorHelper.getColor(resource, R.color.inactive)
                imageView.setImageResource(R.drawable.ic_disconnect_off)
                Triple(backColor, backColor, 0.4f)
            }
            lock.alpha = alpha
            // The title and divider use the background colour, while the body texts use the text
            // colour.
            title.setTextColor(backColor)
            line.setBackgroundColor(backColor)
            timeoutView.setTextColor(textColor)
            callSecondsUnit.setTextColor(textColor)
            messageView.setTextColor(textColor)
            action.setTextColor(textColor)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_disconnect, container, false)
        title = view.findViewById(R.id.disconnect_title)
        line = view.findViewById(R.id.disconnect_line)
        timeoutView = view.findViewById(R.id.disconnect_call_seconds)
        callSecondsUnit = view.findViewById(R.id.disconnect_call_seconds_s)
        messageView = view.findViewById(R.id.cut_message)
        // imageView is inherited from ImageFragment and swapped between the on and off disconnect
        // images in onToggle.
        imageView = view.findViewById(R.id.disconnect_image)
        recording = view.findViewById(R.id.disconnect_recording)
        action = view.findViewById(R.id.disconnect_action)
        lock = view.findViewById(R.id.disconnect_lock)
        return view
    }

    companion object{
        /**
         * The keys written here must match those read back in onViewStateRestored, or the fields
         * keep their defaults.
         */
        fun newInstance(code: String, name: String, timeout: Int, message: String, inboundRec: Boolean, status: Boolean): DisconnectFragment {
            return DisconnectFragment().apply {
                val args = Bundle()
                args.putString("code", code)
                args.putString("name", name)
                args.putInt("timeout", timeout)
                args.putString("message", message)
                args.putBoolean("inboundRec", inboundRec)
                args.putBoolean("status", status)
                arguments = args
            }
        }
    }
}
