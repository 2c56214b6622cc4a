/*
 * Runs a dial pad that builds a phone number from key taps, clipboard paste and backspace, looks
 * up a display name once the number is long enough, and starts CallActivity with that number. The
 * arguments from newInstance are read once in onViewStateRestored, which then attaches the
 * listeners, shows the number and name, and, when a number was supplied, asks for confirmation
 * before calling. The text in numberView is the number that gets dialed. toName and externalCallId
 * are shared by the name lookup, backspace and the outgoing Intent. callPending keeps repeated
 * taps on the send button from starting more than one call.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import app.account.ContactManager
import app.network.AppUi
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import app.res2.StyleResources

import jp.brinefen.app.CallActivity
import jp.brinefen.app.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ダイヤルパッドによる発信受け付けフラグメント
class DialFragment : Fragment() {

    private lateinit var numberView: TextView
    private lateinit var nameView: TextView
    private lateinit var dial1Button: ImageButton
    private lateinit var dial2Button: ImageButton
    private lateinit var dial3Button: ImageButton
    private lateinit var dial4Button: ImageButton
    private lateinit var dial5Button: ImageButton
    private lateinit var dial6Button: ImageButton
    private lateinit var dial7Button: ImageButton
    private lateinit var dial8Button: ImageButton
    private lateinit var dial9Button: ImageButton
    private lateinit var dial0Button: ImageButton
    private lateinit var dialAstaButton: ImageButton
    private lateinit var dialSharpButton: ImageButton
    private lateinit var outGoingButton: ImageView
    private lateinit var backspaceButton: ImageView
    /**
     * Set to true by the send button before startOutgoingCall and reset inside it, so a tap that
     * arrives while the flag is true is ignored.
     */
    private var callPending = false
    /**
     * Holds the floating paste menu. finishActionMode closes it on pause, on a touch on the root
     * view and before a call.
     */
    private var actionMode: ActionMode? = null
    /**
     * Used only to carry the number from the arguments into numberView. After that, the view's
     * text is what gets dialed.
     */
    private var toNumber = ""
    /**
     * Cleared on every change to the number by updateNameLookup, filled in by the async lookup,
     * and sent as the "name" extra.
     */
    var toName = ""
    /**
     * Cleared by a backspace tap and after each call, while appended digits keep it. It therefore
     * reaches CallActivity only if the number was not shortened.
     */
    var externalCallId = ""

    /**
     * Arguments are marked as handled after first use, so a later view restore keeps the
     * restored display and does not show the confirmation dialog again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // 引数の取り出し
        val handled = arguments?.getBoolean("argsHandled") ?: false
        arguments?.let {
            if (handled) return@let
            toNumber = it.getString("toNumber") ?: ""
            toName = it.getString("toName") ?: ""
            externalCallId = it.getString("externalCallId") ?: ""
            // The flag is written into the arguments Bundle itself, so the next call to this
            // method finds it set.
            it.putBoolean("argsHandled", true)
        }
        // Listeners are attached on every call, including handled ones, because each newly created
        // view starts without them.
        setupListeners()
        // Returning here keeps refreshDisplay from overwriting the views with the argument values.
        if (handled) return
        refreshDisplay()

        // 発信の確認ダイアログ
        if (toNumber.isNotEmpty()) {
            val context = requireContext()
            AlertDialog.Builder(context, StyleResources.dialog_style).apply {
                // With an empty toName the number itself is named. For example, "0312345678" gives
                // the number, then target_suffix, then the question.
                val name = if (toName.isEmpty())
                    toNumber
                else
                    "$toName${context.getString(StringResources.name_suffix)}"
                val question = context.getString(StringResources.confirm_outgoing)
                var msg = ""
                if (name.isNotEmpty())
                    msg = "$name${context.getString(StringResources.target_suffix)}$question"
                else
                    msg = question
                setMessage(msg)
                // This path calls startOutgoingCall without setting callPending. It dials whatever
                // refreshDisplay just put into numberView.
                setPositiveButton(context.getString(StringResources.dialog_positive)) { _, _ ->
                    startOutgoingCall()
                }
                // Only dismisses the dialog; the number stays on the pad.
                setNegativeButton(context.getString(StringResources.dialog_negative)) { _, _ ->
                }
            }.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(LayoutResources.fragment_dial, container, false)

        // ビューの取得
        numberView = rootView.findViewById(IdResources.dial_number)
        nameView = rootView.findViewById(IdResources.dial_name)
        dial1Button = rootView.findViewById(IdResources.dial_1)
        dial2Button = rootView.findViewById(IdResources.dial_2)
        dial3Button = rootView.findViewById(IdResources.dial_3)
        dial4Button = rootView.findViewById(IdResources.dial_4)
        dial5Button = rootView.findViewById(IdResources.dial_5)
        dial6Button = rootView.findViewById(IdResources.dial_6)
        dial7Button = rootView.findViewById(IdResources.dial_7)
        dial8Button = rootView.findViewById(IdResources.dial_8)
        dial9Button = rootView.findViewById(IdResources.dial_9)
        dial0Button = rootView.findViewById(IdResources.dial_0)
        dialAstaButton = rootView.findViewById(IdResources.dial_asta)
        dialSharpButton = rootView.findViewById(IdResources.dial_sharp)
        outGoingButton = rootView.findViewById(IdResources.dial_out_going)
        backspaceButton = rootView.findViewById(IdResources.dial_backspace)

        // フラグメントビュー全体をタッチしたときに ActionMode を終了する
        rootView.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                finishActionMode()
                true
            } else {
                false
            }
        }
        return rootView
    }

    override fun onPause() {
        super.onPause()
        finishActionMode()
    }

    override fun onResume() {
        super.onResume()
        // Marks the activity ready whenever this screen resumes. startOutgoingCall sets it back to
        // false three seconds after dialing.
        MainActivity.setReady(true)
    }

    companion object Factory {
        /**
         * Used both to add the paste item and to recognise it when it is clicked.
         */
        private const val MENU_ITEM_PASTE = 1 // 任意の ID

        /**
         * Stores the three strings under the keys that onViewStateRestored reads back.
         */
        fun newInstance(toNumber: String, toName: String, externalCallId: String): DialFragment {
            val fragment = DialFragment()
            val args = Bundle()
            args.putString("toNumber", toNumber)
            args.putString("toName", toName)
            args.putString("externalCallId", externalCallId)
            fragment.arguments = args
            return fragment
        }
    }

    private fun setupListeners() {
        // numberView での長押し監視
        numberView.setOnLongClickListener {
            numberView.startActionMode(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    // Throws if the fragment is no longer attached when the menu is built.
                    val context = this@DialFragment.context!!
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // Any primary clip is enough to offer Paste. The plain-text check happens only
                    // when the item is clicked.
                    if (clipboard.hasPrimaryClip()) {
                        menu.add(
                            Menu.NONE,
                            MENU_ITEM_PASTE,
                            Menu.NONE,
                            "ペースト"
                        )
                    }
                    // Kept so that finishActionMode can close this menu from outside the callback.
                    actionMode = mode
                    return true
                }

                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                    // False means the menu is not changed after it has been created.
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    if (item.itemId == MENU_ITEM_PASTE) {

                        // クリップボードからペースト
                        val context = this@DialFragment.context!!
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Only plain-text clips are used. The first item replaces the whole number
                        // rather than being appended to it.
                        if (clipboard.hasPrimaryClip()&&
                            clipboard.primaryClipDescription!!.hasMimeType(
                                ClipDescription.MIMETYPE_TEXT_PLAIN
                            )
                        ) {
                            val item = clipboard.primaryClip!!.getItemAt(0)
                            numberView.text = item.text
                        }

                        // 表示ラベルの更新
                        if (numberView.text.isNotEmpty()) {
                            updateNameLookup(numberView.text.toString())
                        }
                    }

                    // Cleared before finish so that a later finishActionMode has nothing left to
                    // close.
                    actionMode = null
                    mode.finish()
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode) {

                }
            }, ActionMode.TYPE_FLOATING)
            // Reports the long click as unhandled, so the view's own long-press handling may still
            // run.
            false
        }

        dial1Button.setOnClickListener { appendDigit("1") }
        dial2Button.setOnClickListener { appendDigit("2") }
        dial3Button.setOnClickListener { appendDigit("3") }
        dial4Button.setOnClickListener { appendDigit("4") }
        dial5Button.setOnClickListener { appendDigit("5") }
        dial6Button.setOnClickListener { appendDigit("6") }
        dial7Button.setOnClickListener { appendDigit("7") }
        dial8Button.setOnClickListener { appendDigit("8") }
        dial9Button.setOnClickListener { appendDigit("9") }
        dial0Button.setOnClickListener { appendDigit("0") }

        // 0を長押しするとプラスを付加
        dial0Button.setOnLongClickListener {
            // Returning true consumes the long press, so the normal click does not also append a
            // "0".
            appendDigit("+")
            true
        }
        dialAstaButton.setOnClickListener { appendDigit("*") }
        dialSharpButton.setOnClickListener { appendDigit("#") }

        // バックスペースの実装
        val helper = AppUi
        helper.bindTouchClick(backspaceButton, 50) {
            // A tap clears externalCallId, but the repeated deletion started by a long press does
            // not.
            externalCallId = ""
            deleteLastDigit()
        }
        // The long press starts a deletion loop that runs while the button stays pressed.
        backspaceButton.setOnLongClickListener {
            startBackspaceRepeat()
            true
        }

        // 発信の実装
        helper.bindTouchClick(outGoingButton) {
            // The menu is closed before the callPending check, so it closes even when a call is
            // already pending.
            finishActionMode()
            if (!callPending) {
                callPending = true
                startOutgoingCall()
            }
        }
    }

    private fun appendDigit(digit: String) {
        // Example: "090" plus "1" gives "0901". The lookup then clears the name because the number
        // has changed.
        val updatedNumber = numberView.text.toString() + digit
        numberView.text = updatedNumber
        updateNameLookup(updatedNumber)
    }

    private fun startOutgoingCall() {
        val to = numberView.text.toString()
        // An empty number only resets callPending; no Intent is sent.
        if (to.isEmpty()) {
            callPending = false
            return
        }

        // Marks the activity ready and, 3000 ms later, blanks both views and marks it not ready.
        // toName is left unchanged.
        CoroutineScope(Dispatchers.Main).launch {
            MainActivity.setReady(true)

            // Clear Dial after 3 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                MainActivity.setReady(false)
                numberView.text = ""
                nameView.text = ""
            }, 3000)
        }

        // 発信処理
        val intent = Intent(activity, CallActivity::class.java).apply {
            putExtra("callAction", CallActivity.CallAction.OutGoing.code)
            putExtra("number", to)
            putExtra("name", toName)
            putExtra("externalCallId", externalCallId)

        }
        startActivity(intent)
        // startActivity returns without waiting for CallActivity, so the guard and the external ID
        // are reset right away for the next call.
        callPending = false
        externalCallId = ""
    }

    private fun finishActionMode() {
        // Does nothing when no menu is open.
        actionMode?.finish()
        actionMode = null
    }

    private fun deleteLastDigit() {
        var updatedNumber = numberView.text.toString()
        // An empty number returns early, without a lookup or a change to the name.
        if (updatedNumber.isEmpty()) return

        // Drops the last character, for example "0312" becomes "031".
        updatedNumber = updatedNumber.substring(0, updatedNumber.length - 1)
        numberView.text = updatedNumber
        updateNameLookup(updatedNumber)
    }

    private fun startBackspaceRepeat() {
        val handler = Handler(Looper.getMainLooper())

        // Each run deletes one character 100 ms after it is scheduled, then schedules the next run
        // only while backspaceButton is still pressed.
        handler.postDelayed({
            deleteLastDigit()
            if (backspaceButton.isPressed) {
                startBackspaceRepeat()
            }
        }, 100) // 100ms 間隔で連続実行
    }

    private fun updateNameLookup(number: String) {
        // The name is cleared at once, so a name found for the previous number is never shown for
        // the new one.
        toName = ""
        nameView.text = toName
        // Only numbers of ten or more characters are looked up. "031234567" (nine characters)
        // skips the lookup; adding one more digit starts it.
        if (number.length >= 10) {
            CoroutineScope(Dispatchers.Default).launch {

                // 加入者名の取得
                val contact = ContactManager.getInstance()
                val name = contact.resolveDisplayName(number, "", true)
                withContext(Dispatchers.Main) {
                    // Drops the result if the number changed during the lookup, so a slow answer
                    // cannot overwrite a newer one.
                    if (numberView.text.toString() != number) return@withContext
                    toName = name
                    // The label is shown only when the number does not contain the name; toName is
                    // still set either way. A result equal to the number, or an empty one, leaves
                    // the label blank.
                    if (!number.contains(toName))
                        nameView.text = toName
                }
            }
        }
    }

    private fun refreshDisplay() {
        numberView.text = toNumber
        nameView.text = toName
        // A lookup runs only when the arguments supplied a number without a name.
        if (numberView.text.isNotEmpty() && toName.isEmpty())
            updateNameLookup(numberView.text.toString())
    }
}
