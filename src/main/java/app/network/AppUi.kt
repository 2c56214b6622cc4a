/*
 * Shared UI helpers kept in a companion object. Click binders lock a view for a fixed time after
 * each click, and a dialog helper formats a coded error message and may open a help page. Other
 * helpers swap fragments, toggle menu views, and query screen size and dark mode. The dialog and
 * fragment helpers hand their UI work to the main thread and return before it happens. Several
 * helpers also write to AppLog.
 */
package app.network

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class AppUi {

  enum class AnimationType { None, FadeInOut }

  companion object {
    var viewId: Int = -1
    var primaryView: View? = null
    var secondaryView: View? = null
    var debugMode: Boolean = false

    var title: String = ""
    var message: String = ""
    var code: String = ""
    var fragmentTag: String = ""
    var actionLabel : String = ""
    var url: String = ""
    var prefix : String = ""
    var suffix : String = ""

    /**
     * Each click disables the view, posts a re-enable to the main looper 1000 ms later, and only
     * then runs the callback. Taps during that second are dropped because a disabled view receives
     * no clicks.
     */
    fun bindDebouncedClick(button: View, callback: () -> Unit) {
      button.setOnClickListener {
        button.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({
          button.isEnabled = true
        }, 1000) // ← 1秒クールタイム
        callback.invoke()
      }
    }

    /**
     * Adds a grey tint while the view is pressed, plus the same disable-then-re-enable lock as
     * bindDebouncedClick, but the caller chooses the lock length in milliseconds.
     */
    fun bindTouchClick(button: ImageView, durationMs: Long = 1000, callback: () -> Unit) {
      // 押下中のタッチフィードバック
      button.setOnTouchListener { v, event ->
        when (event.action) {
          MotionEvent.ACTION_DOWN -> {
            // 半透明のグレーを重ねる
            button.setColorFilter(0x50505050, PorterDuff.Mode.SRC_ATOP)
          }

          // The tint is cleared on cancel as well as on up, so a finger sliding off the view does
          // not leave it grey.
          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            button.clearColorFilter()
          }

          else -> return@setOnTouchListener false
        }
        // Only down, up and cancel reach this point; every other action returns false earlier
        // without a redraw.
        v.invalidate()
        false // クリックは止めない（onClick を発火させる）
      }

      // デバウンス（durationMs 後にロック解除）
      button.setOnClickListener {
        button.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({
          button.isEnabled = true
        }, durationMs)
        callback.invoke()
      }
    }

    /**
     * A non-empty code is prefixed in brackets: code E01-002 with message Failed becomes
     * [E01-002]Failed. The text is shown with a single OK button, and b1 decides whether the
     * dialog can be cancelled.
     */
    fun showMessage(
      context: Context,
      msg: ErrorMessage,
      b1: Boolean? = true,
      listener: DialogInterface.OnClickListener? = null
    ) {
      var it = msg.message
      if( msg.code.length > 0 ){
        it = "[" + msg.code + "]" + it
      }

      // When OK is pressed, a help page built from the code opens only if the raw message contains
      // the alert_link_key string and the code begins with E, two digits, a hyphen and three
      // digits. The caller's listener runs afterwards in every case.
      val dialogListener = DialogInterface.OnClickListener { it, which ->
        if( msg.code.length > 0 ){
          if (msg.message.contains(context.getString(R.string.alert_link_key)) &&
            msg.code.contains("^E[0-9]{2}-[0-9]{3}".toRegex())) {
            val url = "https://www.support.example/faq/" + msg.code + ".htm"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
          }
        }
        listener?.onClick(it, which)
      }

      // The dialog is posted to the main looper, so the log line below is written before the
      // dialog appears.
      Handler(Looper.getMainLooper()).post {
        AlertDialog.Builder(context, R.style.AlertDialogStyle)
          .setTitle(msg.title)
          .setMessage(it)
          .setPositiveButton("OK", dialogListener)
          .setCancelable(b1!!)
          .show()
      }
      AppLog.log("code:[" + msg.code + "], message:[" + msg.message + "]")
    }

    /**
     * Replaces the container's content, which is R.id.fragment_container unless containerId is
     * given. The work runs in a coroutine launched on the main dispatcher, so the transaction
     * happens after this call returns.
     */
    fun showFragment(
      fragmentManager: FragmentManager,
      fragment: Fragment,
      addToBackStack: Boolean = true,
      containerId: Int? = null,
      tag: String? = null,
      anim: AnimationType = AnimationType.None,
      commitNow: Boolean = false
    ){
      AppLog.log(fragment.javaClass.name)
      CoroutineScope(Dispatchers.Main).launch {
        val transaction = fragmentManager.beginTransaction()

        when(anim){
          AnimationType.FadeInOut ->{
            transaction.setCustomAnimations( R.anim.fade_in
              , R.anim.fade_out
              , R.anim.fade_in
              , R.anim.fade_out)
          }
          else ->{
          }
        }
        // tag also serves as the back stack entry name when the transaction is kept for Back.
        if (addToBackStack) {
          transaction.addToBackStack(tag)
        }
        else{
          fragmentManager.fragments.clear()
        }
        transaction.replace(containerId ?: R.id.fragment_container, fragment)
        try {
          // commitNow cannot be combined with addToBackStack, so that pairing falls back to
          // commitAllowingStateLoss.
          if (commitNow && addToBackStack) {
            transaction.commitAllowingStateLoss()
          } else if (commitNow) {
            transaction.commitNow()
          } else {
            transaction.commit()
          }
        } catch (ex: IllegalStateException) {
          AppLog.log("ex.message:[" + ex.message + "]")
          // retry
          if (!commitNow) {
            AppLog.log("retry showFragment()")
            showFragment(fragmentManager, fragment, addToBackStack, containerId, tag, anim, true)
          }
        }
      }
    }

    /**
     * Forwards every argument to showMessage unchanged.
     */
    fun showAlertDialog(
      context: Context,
      msg: ErrorMessage,
      b1: Boolean?,
      listener: DialogInterface.OnClickListener?) {
      showMessage(context, msg, b1, listener)
    }

    /**
     * The five fixed views are hidden first and viewId is shown last. If viewId is one of those
     * five, it still ends up visible.
     */
    fun hideViews(activity: FragmentActivity, viewId: Int) {
      AppLog.log("viewId[" + viewId + "]")
      activity.findViewById<View>(R.id.menu_dial)!!.visibility = View.INVISIBLE
      activity.findViewById<View>(R.id.menu_history)!!.visibility = View.INVISIBLE
      activity.findViewById<View>(R.id.menu_contacts)!!.visibility = View.INVISIBLE
      activity.findViewById<View>(R.id.menu_call)!!.visibility = View.INVISIBLE
      activity.findViewById<View>(R.id.browserFragment)!!.visibility = View.INVISIBLE
      activity.findViewById<View>(viewId)!!.visibility = View.VISIBLE
    }

    /** Called when the main screen comes back to the front. */
    fun resume() {
      AppLog.trace()
    }

    /**
     * Looks up the drawable named push_icon_large by name at run time, appending _personal when
     * AppLog.isPersonal holds, and decodes it to a Bitmap.
     */
    fun loadPushIcon(context: Context): Bitmap? {
      val personal = if (AppLog.isPersonal(context)) "_personal" else ""
      val id = context.resources.getIdentifier("push_icon_large" + personal, "drawable", context.packageName)
      val icon = BitmapFactory.decodeResource(context.resources, id)
      return icon
    }

    fun getScreenSize(activity: FragmentActivity): Size {
      var size: Size
      val point = Point()
      val sdkInt = Build.VERSION.SDK_INT
      val windowManager = activity.windowManager
      // API 30 and above read the current window's bounds; older releases use the real size of the
      // default display.
      if (Build.VERSION_CODES.R <= sdkInt) {
        val info = windowManager.currentWindowMetrics
        point.x = info.bounds.width()
        point.y = info.bounds.height()
      } else {
        windowManager.defaultDisplay.getRealSize(point)
      }
      size = Size(point.x, point.y)

      return size
    }

    fun isDarkMode(context: Context): Boolean {
      // Below API 29 the result is always false. From API 29 up, the night bits of uiMode are
      // masked and compared with UI_MODE_NIGHT_YES.
      return if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
      } else {
        false
      }
    }
  }
}
