package app.network

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.res.ResourcesCompat

/**
 * Colours, drawables and bitmaps read from resources or content URIs.
 */
class ColorHelper {
  companion object {
    fun getColor(resources: Resources, id: Int, theme: Resources.Theme? = null): Int {
      return ResourcesCompat.getColor(resources, id, theme)
    }

    fun getDrawable(resources: Resources, id: Int, theme: Resources.Theme? = null): Drawable? {
      return ResourcesCompat.getDrawable(resources, id, theme)
    }

    /** Decodes the image behind a content or file URI; null when it can't be read. */
    fun loadBitmap(context: Context, uri: Uri): Bitmap? {
      return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }
  }
}
