/*
 * Shows a waiting screen for one entry found by its call code, with a title, a message, a lock
 * indicator and an image styled as enabled or disabled. newInstance stores the code, name, message
 * and flag as arguments. onCreateView finds the views, then onViewStateRestored copies the
 * arguments and styles the screen through onToggle. onToggle(true) first refreshes the name and
 * message from the matching AccountManager2 setting.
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

class WaitingFragment : ImageFragment() {
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var lineView: View
    private lateinit var lockView: ImageView

    private var displayName = ""
    private var messageText = ""
    private var callCode = ""

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A missing string argument becomes an empty string, and a missing status becomes false
        // through Bundle.getBoolean.
        if (arguments != null) {
            val bundle = requireArguments()
            callCode = bundle.getString("code") ?: ""
            displayName = bundle.getString("name") ?: ""
            messageText = bundle.getString("message") ?: ""
            isEnabled = bundle.getBoolean("status")
        }

        setupClickListener()
        bindTextViews()
        onToggle(false)
    }

    private fun bindTextViews() {
        // Posted to the main dispatcher, so the text is applied after the caller returns rather
        // than during the call.
        CoroutineScope(Dispatchers.Main).launch {
            titleView.text = displayName
            messageView.text = messageText
        }
    }

    override fun onToggle(refresh: Boolean) {
        if (refresh) {
            // Pick up the current name and message of the entry with this call code
            val settings = AccountManager2.getInstance().settings
            // Only the first match is used. With no match, the previous name and message stay, but
            // the views are still rebound.
            val matched = settings.filter { it.code == callCode }
            if (matched.isNotEmpty()) {
                displayName = matched[0].name
                messageText = matched[0].message
            }
            bindTextViews()
        }

        // Lock state comes from AccountManager, not AccountManager2, and is stored in isChecked
        // before the on or off drawable is chosen.
        isChecked = AccountManager.getInstance().isLockIncomingSetting()
        val lockResId = if (isChecked) R.drawable.lock_incoming_on else R.drawable.lock_incoming_off
        lockView.setImageDrawable(resources.getDrawable(lockResId, requireContext().theme))

        val textColor = if (isEnabled) ColorHelper.getColor(resources, R.color.wait_text_enabled) else ColorHelper.getColor(resources, R.color.wait_text_disabled)
        // When disabled, the accent is 0 and unused, and the message takes the same disabled text
        // color as the title and line.
        val accentColor = if (isEnabled) ColorHelper.getColor(resources, R.color.wait_message_enabled) else 0

        CoroutineScope(Dispatchers.Main).launch {
            if (isEnabled) {
                messageView.setTextColor(accentColor)
                getImageView().setImageResource(R.drawable.wait_enabled)
                lockView.alpha = 1.0f
            } else {
                messageView.setTextColor(textColor)
                getImageView().setImageResource(R.drawable.wait_disabled)
                lockView.alpha = 0.4f
            }
            titleView.setTextColor(textColor)
            lineView.setBackgroundColor(textColor)
        }
    }

    /**
     * This runs before onViewStateRestored, so the lateinit views are set by the time onToggle
     * uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_wait, container, false)
        titleView = rootView.findViewById(R.id.wait_title)
        lineView = rootView.findViewById(R.id.wait_line)
        messageView = rootView.findViewById(R.id.wait_call_message)
        setImageView(rootView.findViewById(R.id.wait_image))
        lockView = rootView.findViewById(R.id.wait_lock)
        return rootView
    }

    companion object {
        fun newInstance(code: String, name: String, message: String, enabled: Boolean): WaitingFragment {
            val fragment = WaitingFragment()
            val args = Bundle()
            args.putString("code", code)
            args.putString("name", name)
            args.putString("message", message)
            args.putBoolean("status", enabled)
            fragment.arguments = args
            return fragment
        }
    }
}
