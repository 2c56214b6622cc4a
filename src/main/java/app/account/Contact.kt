/*
 * Holds one contact's profile fields and selection state, plus an avatar bitmap that is fetched
 * lazily: loadAvatar downloads the icon through SublineApi on the main dispatcher, then calls back
 * so the caller can redraw.
 */
package app.account

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import app.network.SublineApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Contact(
    val context: Context,
    val serial: String,
    val name: String,
    val phonetic: String,
    val iconPath: String,
    val position: String,
    val mailAddress: String,
    val clientKey: String,
    val contactsGroup: CodeValue,
    val tags: List<PhoneNumberItem>?,
    val aliases: List<String>?,
    var isSelected: Boolean,
    val isLocked: Boolean
) {
    var avatar: Bitmap? = null
    var isLoading = false

    fun loadAvatar(callback: () -> Unit) {
        // Starts no fetch when iconPath is empty, when the avatar is already set, or while a fetch
        // is running; in those cases the callback is not called.
        if (0 < iconPath.length && null == avatar && !isLoading) {
            isLoading = true
            val api = SublineApi(context)
            CoroutineScope(Dispatchers.Main).launch {
                val density = context.resources.displayMetrics.density
                avatar = api.fetchImageAsync(iconPath, api.buildAuthHeaders(), 1, Size((density * 54).toInt(), (density * 54).toInt()))
                isLoading = false
                callback.invoke()
            }
        }
    }
}
