/*
 * Shows an incoming-call screen for a call invite: it fills in the caller's name and number from
 * the fragment arguments, counts the seconds it has been on screen, rings while the answer button
 * is visible, and answers or declines the invite through the shared CallManager. onCreateView
 * binds the views and starts the timer; onViewStateRestored then reads the arguments, works out
 * what to display and attaches the click handlers. Both answering and declining end in finishCall,
 * which stops the timer and the ringing and runs the host's dismiss callback.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.account.CallManager
import app.account.CallNotifier
import app.account.ContactManager
import app.account.PermissionHelper
import app.network.AppLog
import app.network.ColorHelper
import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import com.twilio.voice.CallInvite
import java.util.Locale

class IncomingCallFragment : Fragment() {
    private var fromNumber: String = ""
    private var fromName: String = ""
    private var callInvite: CallInvite? = null
    /**
     * Seconds shown so far; startTimer resets it to zero and each tick increases it by one after
     * formatting it.
     */
    private var elapsedSeconds: Int = 0
    /**
     * finishCall sets this; once it is true, updateTimer returns before posting again, which ends
     * the tick chain.
     */
    private var timerStopped: Boolean = false
    /**
     * Uses the main looper, so ticks run on the UI thread and can update timerView.
     */
    private val timerHandler = Handler(Looper.getMainLooper())

    private lateinit var nameView: TextView
    private lateinit var numberView: TextView
    private lateinit var timerView: TextView
    private lateinit var logoView: ImageView
    private lateinit var pickupButton: ImageView
    private lateinit var rejectButton: ImageView

    /**
     * The host supplies this through setOnDismiss and finishCall runs it; when it is null,
     * dismissal does nothing extra.
     */
    private var onDismiss: (() -> Unit)? = null
    /**
     * These flags make each button act on its first tap only; later taps return at once.
     */
    private var pickupHandled: Boolean = false
    private var rejectHandled: Boolean = false
    /**
     * PermissionHelper gets this code both when it asks for a permission and when it matches the
     * result.
     */
    private val permissionRequestCode = 1

    companion object {
        /**
         * Stores the three values under the keys that onViewStateRestored reads back, so they
         * travel with the fragment's arguments bundle.
         */
        fun newInstance(fromNumber: String, fromName: String, callInvite: CallInvite): IncomingCallFragment {
            val fragment = IncomingCallFragment()
            val args = Bundle().apply {
                putString("fromNumber", fromNumber)
                putString("fromName", fromName)
                putParcelable("callInvite", callInvite)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutResources.in_call_fragment, container, false)
        nameView = view.findViewById(IdResources.in_call_name)
        numberView = view.findViewById(IdResources.in_call_number)
        timerView = view.findViewById(IdResources.in_call_time)
        logoView = view.findViewById(IdResources.in_call_logo)
        pickupButton = view.findViewById(IdResources.pickup_button)
        rejectButton = view.findViewById(IdResources.reject_button)
        // The timer starts here, before onViewStateRestored has filled in the caller details.
        startTimer()
        return view
    }

    // Runs after the views have been inflated in onCreateView.
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Without arguments, the fields keep their current values, which on a new fragment are
        // empty strings and a null invite.
        if (arguments != null) {
            val args = requireArguments()
            fromNumber = args.getString("fromNumber").orEmpty()
            fromName = args.getString("fromName").orEmpty()
            callInvite = args.getParcelable<CallInvite>("callInvite")
        }

        if (AppLog.isPersonal(requireContext())) {
            logoView.background = ColorHelper.getDrawable(resources, DrawableRes.in_call_logo_alt)
        }

        // Every "+81" is replaced with "0", so "+81312345678" becomes "0312345678" before the
        // comparisons below.
        fromNumber = fromNumber.replace("+81", "0")
        // With no name, the normalized number is used as the name. If the name and number are
        // equal, or normalize to the same value, the number moves into the name line and the
        // number line is emptied, so it is not shown twice.
        if (fromName.isEmpty()) {
            fromName = ContactManager.normalizeNumber(fromNumber)
        } else if (fromNumber != fromName) {
            if (ContactManager.normalizeNumber(fromNumber) == ContactManager.normalizeNumber(fromName)) {
                fromName = fromNumber
                fromNumber = ""
            }
        } else {
            fromName = fromNumber
            fromNumber = ""
        }

        nameView.text = fromName
        numberView.text = fromNumber

        // Certain caller names are shown under a common label without a number.
        val fromNameLower = fromName.lowercase(Locale.ROOT)
        // Each resource string is compared exactly with the Locale.ROOT lowercase name, so a
        // resource containing capital letters never matches.
        if (fromNameLower == getString(StringResources.WHOLESALE) ||
            fromNameLower == getString(StringResources.PARTNER_WHOLESALE) ||
            fromNameLower == getString(StringResources.OFFICE) ||
            fromNameLower == getString(StringResources.BUSINESS) ||
            fromNameLower == getString(StringResources.BRANCH_OFFICE)
        ) {
            nameView.text = getString(StringResources.MASKED_CALLER_NAME)
            numberView.text = null
        }

        // INVISIBLE, unlike GONE, keeps the number line's space in the layout.
        if (numberView.text.length == 0) {
            numberView.visibility = View.INVISIBLE
        }

        val telephony = requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val hasReadState = ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
        val hasAnswer = ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.ANSWER_PHONE_CALLS
        ) == PackageManager.PERMISSION_GRANTED
        // This check runs only when the call state can be read but calls cannot be answered
        // directly; if a call is then off hook, the answer button is removed. Android S and later
        // use the per-subscription query, P through R use getCallState, and below P the button
        // always stays.
        if (hasReadState && !hasAnswer) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (telephony.getCallStateForSubscription() == TelephonyManager.CALL_STATE_OFFHOOK) {
                    pickupButton.visibility = View.GONE
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                    pickupButton.visibility = View.GONE
                }
            }
        }

        // Ringing starts only when answering is offered and the notifier is not already ringing,
        // so a restored view does not start a second ring.
        if (pickupButton.visibility != View.GONE) {
            if (!CallNotifier.getInstance(context).isRinging) {
                CallNotifier.getInstance().ringIfIdle()
            }
        }

        bindButtons()
    }

    fun setOnDismiss(callback: (() -> Unit)?) {
        onDismiss = callback
    }

    private fun bindButtons() {
        pickupButton.setOnClickListener { onPickupClicked(it) }
        rejectButton.setOnClickListener { onRejectClicked(it) }
    }

    private fun onPickupClicked(view: View) {
        AppLog.trace()
        if (pickupHandled) return
        pickupHandled = true

        // Any playback stops before the call is taken.
        AudioPlayerFragment.stopIfPlaying()

        val callManager: CallManager = CallManager.getInstance()
        // An existing call is marked terminated and disconnected by its sid before the new invite
        // is accepted.
        if (callManager.hasActiveCall()) {
            callManager.callTerminated = true
            callManager.disconnect(callManager.getCall()?.sid)
        }

        // The block that accepts the invite is passed to PermissionHelper for RECORD_AUDIO;
        // onRequestPermissionsResult gives the same block to handleGrantResult when a grant result
        // arrives.
        PermissionHelper(requireActivity()).ensurePermission(android.Manifest.permission.RECORD_AUDIO, permissionRequestCode) {
            CallManager.getInstance().handleIncomingInvite(requireContext(), callInvite!!)
        }

        // Connecting goes through CallActivity by the invite's call sid, and the screen then
        // dismisses itself.
        jp.brinefen.app.CallActivity.connectCall(callInvite!!.callSid, true)
        finishCall()
    }

    private fun onRejectClicked(view: View) {
        AppLog.trace()
        if (rejectHandled) return
        rejectHandled = true

        // The invite is declined and dropped only when no call is active.
        if (!CallManager.getInstance().hasActiveCall() && callInvite != null) {
            // Clearing the field after rejecting keeps this fragment from using the invite again.
            callInvite?.reject(requireContext())
            callInvite = null
        }

        // After the dismissal, the activity is removed from CallActivity's records and its task is
        // closed.
        finishCall()
        jp.brinefen.app.CallActivity.removeActivity(requireActivity() as jp.brinefen.app.CallActivity)
        requireActivity().finishAndRemoveTask()
    }

    private fun startTimer() {
        // Resetting the count and clearing pending ticks means a repeated call never leaves two
        // tick chains running.
        elapsedSeconds = 0
        timerHandler.removeCallbacksAndMessages(null)
        timerHandler.postDelayed({ runTimerTick() }, 1000)
    }

    private fun runTimerTick() {
        updateTimer()
    }

    private fun updateTimer() {
        // The current count is formatted before it is incremented, so the first update, one second
        // after startTimer, shows zero.
        if (timerStopped) return
        val elapsed = AppLog.formatDuration(elapsedSeconds)
        elapsedSeconds++
        if (context != null) {
            timerView.setText("${getString(StringResources.TIME)} $elapsed")
        }
        timerHandler.postDelayed({ runTimerUpdate() }, 1000)
    }

    private fun runTimerUpdate() {
        updateTimer()
    }

    override fun onDestroyView() {
        // Removes pending ticks so none run after the view is destroyed.
        timerHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun finishCall() {
        // Both buttons reach this path; it stops the ticks, then the ringing, then notifies the
        // host.
        timerStopped = true
        CallNotifier.getInstance().stopRinging()
        onDismiss?.invoke()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper(requireActivity()).handleGrantResult(requestCode, permissions, grantResults, permissionRequestCode) {
            CallManager.getInstance().handleIncomingInvite(requireContext(), callInvite!!)
        }
    }
}
