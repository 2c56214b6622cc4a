package app.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import app.account.AccountManager
import app.res2.R
import jp.brinefen.app.CustomApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP client of the backend. Every R.string.url_* is a path under the base URL setting
 * (R.string.base_url); absolute URLs (images, recordings) are used as they are. Bodies are JSON.
 * An error answer carries {"error_code", "error_message"}.
 */
class SublineApi(private val context: Context) {

  enum class ResultCode { SUCCESS, ERROR, AUTHENTICATION_ERROR, CANCEL }

  enum class HttpMethod { GET, POST, PUT, DELETE }

  companion object {
    private var baseUrl = ""

    /** Reads the base URL setting once, at the app's start. */
    fun setup() {
      baseUrl = CustomApplication.getInstance().getString(R.string.base_url)
    }
  }

  private fun resolve(url: String): String {
    if (url.startsWith("http://") || url.startsWith("https://")) return url
    val base = baseUrl.ifEmpty { context.getString(R.string.base_url) }
    return base.trimEnd('/') + "/" + url.trimStart('/')
  }

  /** The account's token, once it has one (for pages the WebView loads). */
  fun buildDefaultHeaders(): HashMap<String, String> {
    val headers = HashMap<String, String>()
    val token = AccountManager.getInstance(context).token
    if (token.isNotEmpty()) headers["Authorization"] = "Bearer $token"
    return headers
  }

  /** JSON headers with the account's token. */
  fun buildAuthHeaders(): HashMap<String, String> {
    val headers = buildDefaultHeaders()
    headers["Content-Type"] = "application/json"
    headers["Accept"] = "application/json"
    return headers
  }

  /**
   * Sends the request on the calling thread and hands the answer to callback: the result code, the
   * error to show (empty on success) and the JSON body (empty when there is none).
   */
  fun sendRequest(
    headers: Map<String, String>,
    body: String,
    url: String,
    method: HttpMethod = HttpMethod.GET,
    callback: (ResultCode, ErrorMessage, JSONObject) -> Unit
  ) {
    var code: ResultCode
    var error = ErrorMessage()
    var json = JSONObject()
    try {
      val connection = URL(resolve(url)).openConnection() as HttpURLConnection
      connection.connectTimeout = 15000
      connection.readTimeout = 30000
      connection.requestMethod = method.name
      for ((k, v) in headers) connection.setRequestProperty(k, v)
      if (method != HttpMethod.GET && body.isNotEmpty()) {
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
      }
      val status = connection.responseCode
      val stream = if (status < 400) connection.inputStream else connection.errorStream
      val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
      connection.disconnect()
      if (text.trim().startsWith("{")) json = JSONObject(text)
      code = when {
        status in 200..299 -> ResultCode.SUCCESS
        status == 401 || status == 403 -> ResultCode.AUTHENTICATION_ERROR
        else -> ResultCode.ERROR
      }
      if (code != ResultCode.SUCCESS) {
        error = ErrorMessage(AppLog.jsonString(json, "error_code") ?: "",
          AppLog.jsonString(json, "error_message") ?: context.getString(R.string.network_error))
      }
    } catch (e: Exception) {
      AppLog.log("${method.name} $url: $e")
      code = ResultCode.ERROR
      error = ErrorMessage(context.getString(R.string.network_error))
    }
    callback(code, error, json)
  }

  /** POST on the calling thread. */
  fun sendWithBody(headers: Map<String, String>, body: String, url: String, callback: (ResultCode, ErrorMessage, JSONObject) -> Unit) {
    sendRequest(headers, body, url, HttpMethod.POST, callback)
  }

  /** POST on a background thread; callback runs there. */
  fun requestTextAsync(headers: Map<String, String>, body: String, url: String, callback: (ResultCode, ErrorMessage, JSONObject) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
      sendRequest(headers, body, url, HttpMethod.POST, callback)
    }
  }

  /** Downloads url into file; false when it can't be fetched. */
  suspend fun downloadFileAsync(file: File, url: String, headers: Map<String, String>): Boolean =
    withContext(Dispatchers.IO) {
      try {
        val connection = URL(resolve(url)).openConnection() as HttpURLConnection
        for ((k, v) in headers) connection.setRequestProperty(k, v)
        if (connection.responseCode != 200) throw IOException("HTTP ${connection.responseCode}")
        connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        true
      } catch (e: Exception) {
        AppLog.log("download $url: $e")
        false
      }
    }

  /**
   * Downloads an image and scales it to size: mode 1 crops it to the size's aspect and fills it,
   * mode 0 fits the whole image inside it. Null when it can't be fetched or decoded.
   */
  suspend fun fetchImageAsync(url: String, headers: Map<String, String>, mode: Int, size: Size): Bitmap? =
    withContext(Dispatchers.IO) {
      try {
        val connection = URL(resolve(url)).openConnection() as HttpURLConnection
        for ((k, v) in headers) connection.setRequestProperty(k, v)
        if (connection.responseCode != 200) throw IOException("HTTP ${connection.responseCode}")
        var bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: return@withContext null
        if (mode == 1) {
          val w = minOf(bitmap.width, bitmap.height * size.width / size.height)
          val h = w * size.height / size.width
          bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
          Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
        } else {
          val scale = minOf(size.width.toFloat() / bitmap.width, size.height.toFloat() / bitmap.height)
          Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        }
      } catch (e: Exception) {
        AppLog.log("image $url: $e")
        null
      }
    }
}
