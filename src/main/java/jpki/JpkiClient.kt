package jpki

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import app.settings.TermsOfUseSettings
import app.verify.CardCodeUtil
import app.verify.ChipRequestParams
import app.verify.ConfigHolderProvider
import app.verify.DefaultRegistry
import app.verify.EmptyStore
import app.verify.IdentifyMode
import app.verify.MutableVerificationResult
import app.verify.MyNumberCardType
import app.verify.SharedHolder3
import app.verify.StateBundleHolder
import app.verify.StringPair
import jpkirequest.ReadRequest
import jpkirequest.SessionRequest
import national.id.chip.ChipData
import national.id.chip.ChipScanResultCode
import national.id.chip.MynaResultCode

/**
 * Front door of the identity-verification (eKYC / JPKI) SDK. It sets the API info the SDK's screens
 * read (the endpoint and the applicant's token), starts them by their manifest class names (the
 * terms of use, then the My Number card identification) and turns their outcome into statuses for
 * the callers: the screens finish with a bare result code and leave the outcome in the SDK's
 * process-wide holders, which the front door puts in place before each screen starts and reads
 * when its result arrives (the screens' clean-up drops the holders, not what they hold).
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
    const val EXTRA_TERMS_SETTINGS = "terms_of_use_settings"
    const val SESSION_ACTIVITY = "asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity"
    const val READ_ACTIVITY = "asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity"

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
  /** What the terms screen and the card read leave their outcome in. */
  private var session: MutableVerificationResult? = null
  private var read: DefaultRegistry? = null

  fun getVersion(): String = VERSION

  /** Sets the API info for the next session: the SDK talks to endpoint with the applicant's token. */
  fun send(endpoint: String, key: String, applicantId: String, token: String) {
    this.endpoint = endpoint
    this.key = key
    this.applicantId = applicantId
    this.token = token
    ConfigHolderProvider.getInstance().config = StringPair(endpoint, token)
  }

  /** Starts the session (terms of use); the result comes back through onCheck. */
  fun startSession(request: SessionRequest, activity: Activity) {
    lastRead = null
    session = MutableVerificationResult().also { SharedHolder3.sharedInstance = it }
    val intent = Intent().setClassName(activity, SESSION_ACTIVITY)
      .putExtra(EXTRA_TERMS_SETTINGS, TermsOfUseSettings(null, null, null, null, null, null))
    activity.startActivityForResult(intent, REQUEST_SESSION)
  }

  /**
   * Starts the card read: the My Number card's identification, signing the applicant id, with
   * "forgot PIN" offered; the result comes back through onStatus.
   */
  fun startRead(request: ReadRequest, activity: Activity) {
    read = DefaultRegistry().also { StateBundleHolder.instance = it }
    val target = Base64.encodeToString(applicantId.toByteArray(), Base64.NO_WRAP)
    val params = ChipRequestParams(IdentifyMode.IDENTIFY_ID_CHIP, MyNumberCardType.MY_NUMBER_CARD.code, 0, target, true, EmptyStore())
    val intent = Intent().setClassName(activity, READ_ACTIVITY).putExtra(EXTRA_ARGUMENTS, params.toBundle())
    activity.startActivityForResult(intent, REQUEST_READ)
  }

  /** Hands a session result to callback; results of other requests are left alone. */
  fun onCheck(requestCode: Int, resultCode: Int, data: Intent?, callback: (CheckResult) -> Unit) {
    if (requestCode != REQUEST_SESSION) return
    // The terms screen records its status before it finishes; without it, only OK is a success.
    val status = session?.status ?: if (resultCode == Activity.RESULT_OK) MynaResultCode.SUCCESS else MynaResultCode.USER_CANCEL
    session = null
    callback(CheckResult(status))
  }

  /** Hands a card-read result and the card's data to callback; other results are left alone. */
  fun onStatus(requestCode: Int, resultCode: Int, data: Intent?, callback: (ReadResult) -> Unit) {
    if (requestCode != REQUEST_READ) return
    val store = read?.store
    read = null
    var code = store?.resultCode ?: if (resultCode == Activity.RESULT_CANCELED) ChipScanResultCode.USER_CANCEL else ChipScanResultCode.ERROR
    // A read that reports success without the card's data can't be confirmed.
    if (code == ChipScanResultCode.SUCCESS && store?.name == null) code = ChipScanResultCode.ERROR
    val info = if (code == ChipScanResultCode.SUCCESS) chipData(store!!) else null
    lastRead = code
    callback(ReadResult(code, info))
  }

  /** The card's person as the read left it; the sex is the card's code (1 male, 2 female, 3 other). */
  private fun chipData(store: app.verify.RequestBuilder2): ChipData {
    val sex = CardCodeUtil.toGender(store.gender?.toIntOrNull() ?: 0)
    return ChipData(null, null, store.name, store.nameKana, null, null, null, null, null, null, null, null, null,
      store.birthDate, store.address, null, store.documentNumber, store.expiryDate, sex, null, null, null,
      null, null, false, null, null, false, false, null)
  }

  /** Whether the last card read of this session succeeded. */
  fun checkStatus(callback: (CheckResult) -> Unit) {
    callback(CheckResult(if (lastRead == ChipScanResultCode.SUCCESS) MynaResultCode.SUCCESS else MynaResultCode.ERROR))
  }
}
