/*
 * Holds a logo URL read from JSON and loads its bitmap in the background. fromJson returns at
 * once; for a non-empty URL it sets loading and launches a main-dispatcher coroutine. The
 * coroutine fetches the image with auth headers, stores it in logo and clears loading. Callers see
 * logo as null until then.
 */
package app.account

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import app.network.SublineApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LogoInfo() {

    var logoUrl: String = ""
    var logo: Bitmap? = null
    var loading: Boolean = false

    companion object {
        fun fromJson(context: Context, json: JSONObject): LogoInfo {
            val info: LogoInfo = LogoInfo()
            // getString throws if the "logo" key is missing.
            info.logoUrl = json.getString("logo")
            info.logo = null
            if (info.logoUrl.length > 0) {
                info.loading = true
                CoroutineScope(Dispatchers.Main).launch {
                    val density = context.resources.displayMetrics.density
                    val api = SublineApi(context)
                    val headers = api.buildAuthHeaders()
                    // 48 dp in pixels, for example 144 at density 3.0, used for both width and
                    // height.
                    val size = (48 * density).toInt()
                    info.logo = api.fetchImageAsync(info.logoUrl, headers, 0, Size(size, size))
                    info.loading = false
                }
            }
            return info
        }
    }
}
