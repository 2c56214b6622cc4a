package jp.brinefen.app.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A WebView that reports each touch event (its action and the event) to a callback before handling
 * it as usual.
 */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private var onTouchEventCallback: ((Int, MotionEvent) -> Unit)? = null

    fun setOnTouchEventCallback(callback: (Int, MotionEvent) -> Unit) {
        onTouchEventCallback = callback
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        onTouchEventCallback?.invoke(event.action, event)
        return super.onTouchEvent(event)
    }
}
