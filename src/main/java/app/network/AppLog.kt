package app.network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.res2.R
import org.json.JSONObject
import java.text.DateFormatSymbols
import java.text.Normalizer
import java.util.Locale

/**
 * Logging, JSON, formatting and build-flag helpers shared by the phone app.
 */
class AppLog {
  companion object {
    private const val TAG = "Subline"

    private fun caller(): String {
      val frame = Throwable().stackTrace.getOrNull(2) ?: return ""
      return frame.className.substringAfterLast('.') + "." + frame.methodName
    }

    /** Logs the calling method. */
    fun trace() {
      Log.v(TAG, caller())
    }

    fun log(message: String?) {
      Log.i(TAG, caller() + " " + message)
    }

    fun debug(message: String?) {
      Log.d(TAG, caller() + " " + message)
    }

    fun error(message: String?) {
      Log.e(TAG, caller() + " " + message)
    }

    /** Logs a user action or command by name. */
    fun event(name: String) {
      Log.i(TAG, "event:[$name]")
    }

    /** The value under key as text, or null when the key is missing or JSON null. */
    fun jsonString(json: JSONObject, key: String): String? {
      val value = json.opt(key)
      return if (value == null || value == JSONObject.NULL) null else value.toString()
    }

    /** "+81" becomes "0" and hyphens are dropped, e.g. "+81-90-1234-5678" gives "09012345678". */
    fun normalizeNumber(number: String): String {
      return number.replace("+81", "0").replace("-", "")
    }

    /** Width-folds text (NFKC) and turns katakana into hiragana, for search matching. */
    fun normalize(text: String): String {
      val folded = Normalizer.normalize(text, Normalizer.Form.NFKC)
      val out = StringBuilder(folded.length)
      for (c in folded) {
        out.append(if (c in 'ァ'..'ヶ') c - 0x60 else c)
      }
      return out.toString()
    }

    /** The index heading for a name's first letter: its kana row (あかさたなはまやらわ), A-Z, or "#". */
    fun indexLetter(first: String): String {
      val c = normalize(first).firstOrNull() ?: return "#"
      if (c.uppercaseChar() in 'A'..'Z') return c.uppercaseChar().toString()
      val heads = "あかさたなはまやらわ"
      val order = "ぁあぃいぅうぇえぉおかがきぎくぐけげこごさざしじすずせぜそぞただちぢっつづてでとどなにぬねのはばぱひびぴふぶぷへべぺほぼぽまみむめもゃやゅゆょよらりるれろゎわゐゑをん"
      val pos = order.indexOf(c)
      if (pos < 0) return "#"
      return (heads.lastOrNull { pos >= order.indexOf(it) } ?: heads.first()).toString()
    }

    /** Seconds as "hh:mm:ss", e.g. 65 gives "00:01:05" (the in-call timer starts at "00:00:00"). */
    fun formatDuration(seconds: Int): String {
      val h = seconds / 3600
      val m = seconds % 3600 / 60
      val s = seconds % 60
      return String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
    }

    /** The short weekday name for a Calendar.DAY_OF_WEEK value, e.g. 1 gives "日". */
    fun dayLabel(dayOfWeek: Int): String {
      return DateFormatSymbols(Locale.JAPAN).shortWeekdays[dayOfWeek]
    }

    fun versionName(context: Context): String {
      return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    fun isTablet(context: Context): Boolean {
      return context.resources.configuration.smallestScreenWidthDp >= 600
    }

    /** The personal edition: no members, no shared/personal split, personal icons. */
    fun isPersonal(context: Context): Boolean {
      return context.resources.getBoolean(R.bool.is_personal)
    }

    /** Log-in with a space only: the 3-row login form and the space registration page. */
    fun isSpaceLoginMode(context: Context): Boolean {
      return context.resources.getBoolean(R.bool.space_login_mode)
    }

    /** One intent per app that handles the given one, for a chooser's extra intents. */
    fun collectIntents(activity: Activity, intent: Intent): List<Intent> {
      return activity.packageManager.queryIntentActivities(intent, 0).map {
        Intent(intent).setClassName(it.activityInfo.packageName, it.activityInfo.name)
      }
    }
  }
}
