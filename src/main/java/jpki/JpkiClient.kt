package jpki

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import jpkirequest.ReadRequest
import jpkirequest.SessionRequest
import national.id.chip.ChipData
import national.id.chip.ChipScanResultCode
import national.id.chip.MynaResultCode

/**
 * Front door of the identity-verification (eKYC / JPKI) SDK. It keeps the API info the SDK needs
 * (endpoint, key, applicant id, token), starts the SDK's screens by their manifest class names and
 * turns their activity results into statuses for the callers.
 */
class JpkiClient private constructor(private val context: Context) {

  /** The outcome of a session or of checkStatus. */
  class CheckResult(val status: MynaResultCode)

  /** The outcome of a card read, with the card's data when the SDK handed it over. */
  class ReadResult(val status: ChipScanResultCode, val info: ChipData?)

  companion object {
    const val VERSION = "1.0.0"
    const val REQUEST_SESSION = 0x4a50
    const val REQUEST_READ = 0x4a51
    const val EXTRA_ARGUMENTS = "liquid_function_arguments"
    private const val SESSION_ACTIVITY = "asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity"
    private const val READ_ACTIVITY = "asia.liquidinc.ekyc.applicant.document.chip.wa.MynaIdentificationActivity"

    private var instance: JpkiClient? = null

    fun get(context: Context): JpkiClient {
      if (instance == null) {
        instance = JpkiClient(context.applicationContext)
      }
      return instance!!
    }
  }

  private var endpoint = ""
  private var key = ""
  private var applicantId = ""
  private var token = ""
  private var lastRead: ChipScanResultCode? = null

  /** The card data of the read in progress, handed over by the SDK's read flow. */
  var chipData: ChipData? = null

  fun getVersion(): String = VERSION

  /** Sets the API info for the next session. */
  fun send(endpoint: String, key: String, applicantId: String, token: String) {
    this.endpoint = endpoint
    this.key = key
    this.applicantId = applicantId
    this.token = token
  }

  private fun arguments(): Bundle = Bundle().apply {
    putString("endpoint", endpoint)
    putString("key", key)
    putString("applicant_id", applicantId)
    putString("token", token)
  }

  private fun start(activity: Activity, className: String, requestCode: Int) {
    val intent = Intent().setClassName(activity, className).putExtra(EXTRA_ARGUMENTS, arguments())
    activity.startActivityForResult(intent, requestCode)
  }

  /** Starts the session (terms of use); the result comes back through onCheck. */
  fun startSession(request: SessionRequest, activity: Activity) {
    lastRead = null
    start(activity, SESSION_ACTIVITY, REQUEST_SESSION)
  }

  /** Starts the card read; the result comes back through onStatus. */
  fun startRead(request: ReadRequest, activity: Activity) {
    start(activity, READ_ACTIVITY, REQUEST_READ)
  }

  private fun <T : Enum<T>> status(resultCode: Int, data: Intent?, values: Array<T>, success: T, cancel: T, error: T): T {
    val name = data?.getStringExtra("status")
    return values.firstOrNull { it.name == name } ?: when (resultCode) {
      Activity.RESULT_OK -> success
      Activity.RESULT_CANCELED -> cancel
      else -> error
    }
  }

  /** Hands a session result to callback; results of other requests are left alone. */
  fun onCheck(requestCode: Int, resultCode: Int, data: Intent?, callback: (CheckResult) -> Unit) {
    if (requestCode != REQUEST_SESSION) return
    callback(CheckResult(status(resultCode, data, MynaResultCode.values(), MynaResultCode.SUCCESS, MynaResultCode.USER_CANCEL, MynaResultCode.ERROR)))
  }

  /** Hands a card-read result and the card's data to callback; other results are left alone. */
  fun onStatus(requestCode: Int, resultCode: Int, data: Intent?, callback: (ReadResult) -> Unit) {
    if (requestCode != REQUEST_READ) return
    var code = status(resultCode, data, ChipScanResultCode.values(), ChipScanResultCode.SUCCESS, ChipScanResultCode.USER_CANCEL, ChipScanResultCode.ERROR)
    val info = chipData
    chipData = null
    // A read that reports success without the card's data can't be confirmed.
    if (code == ChipScanResultCode.SUCCESS && info == null) code = ChipScanResultCode.ERROR
    lastRead = code
    callback(ReadResult(code, info))
  }

  /** Whether the last card read of this session succeeded. */
  fun checkStatus(callback: (CheckResult) -> Unit) {
    callback(CheckResult(if (lastRead == ChipScanResultCode.SUCCESS) MynaResultCode.SUCCESS else MynaResultCode.ERROR))
  }
}
