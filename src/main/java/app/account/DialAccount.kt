/*
 * Holds one dial account parsed from JSON and loads its icon in the background. When an icon URL
 * is present, parse starts an IO coroutine that fetches the bitmap while loading is true. loadIcon
 * waits for that flag to clear before putting the icon, or the fallback bitmap, into an ImageView.
 */
package app.account

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.widget.ImageView
import app.network.SublineApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class DialAccount {
    var acCode: String = ""
    var acName: String = ""
    /**
     * The fetch coroutine writes icon and loading while loadIcon reads them on another thread, so
     * Volatile keeps those writes visible.
     */
    @Volatile
    var icon: Bitmap? = null
    var iconUrl: String = ""
    @Volatile
    var loading: Boolean = false
    var gpName: String = ""
    var number: String = ""
    var dispNumber: String = ""
    var callingCode: String = ""
    var gpAuth: String = ""

    companion object {
        fun parse(context: Context, json: JSONObject): DialAccount {
            val account = DialAccount()
            // getString throws JSONException when a key is missing, so all six unguarded keys must
            // be present; calling_code and gp_auth stay empty when absent.
            account.acCode = json.getString("ac_code")
            account.iconUrl = json.getString("ac_icon")
            account.icon = null
            if (account.iconUrl.isNotEmpty()) {
                // This is set before the launch, so a loadIcon call made right after parse already
                // waits.
                account.loading = true
                // Fetches the icon in the background; loadIcon waits while loading is set
                CoroutineScope(Dispatchers.IO).launch {
                    val scale = context.resources.displayMetrics.density
                    val api = SublineApi(context)
                    // The icon edge is 54 density-independent pixels, so a density of 2.0 gives
                    // 108 by 108.
                    val size = (54 * scale).toInt()
                    account.icon = api.fetchImageAsync(
                        account.iconUrl,
                        api.buildAuthHeaders(),
                        1,
                        Size(size, size)
                    )
                    // The flag is cleared only after icon is assigned, so when the wait in
                    // loadIcon ends the icon is final: a bitmap, or null if the fetch returned
                    // none.
                    account.loading = false
                }
            }
            account.acName = json.getString("ac_name")
            account.dispNumber = json.getString("disp_number")
            account.number = json.getString("number")
            account.gpName = json.getString("gp_name")
            if (json.has("calling_code")) {
                account.callingCode = json.getString("calling_code")
            }
            if (json.has("gp_auth")) {
                account.gpAuth = json.getString("gp_auth")
            }
            return account
        }
    }

    suspend fun loadIcon(imgId: ImageView, alt: Bitmap, iconUrl: String) {
        if (icon != null) {
            CoroutineScope(Dispatchers.Main).launch {
                imgId.setImageBitmap(icon)
            }
        } else {
            if (this.iconUrl.isEmpty()) {
                imgId.setImageBitmap(alt)
                return
            }

            // The loop checks every 50 ms and suspends rather than blocks until the background
            // fetch finishes.
            while (loading) {
                delay(50)
            }
            if (icon != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    imgId.setImageBitmap(icon)
                }
            } else {
                imgId.setImageBitmap(alt)
            }
        }
    }
}
