package app.account

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.network.ErrorMessage
import app.network.SublineApi

/**
 * Where API results meant for the home screen's alerts go: the home screen registers its handler
 * with setOnResult, and notify hands each result to it on the main thread.
 */
class AlertCallback private constructor() {
    private var onResult: ((SublineApi.ResultCode, ErrorMessage) -> Unit)? = null

    fun setOnResult(callback: (SublineApi.ResultCode, ErrorMessage) -> Unit) {
        onResult = callback
    }

    fun notify(code: SublineApi.ResultCode, message: ErrorMessage) {
        Handler(Looper.getMainLooper()).post { onResult?.invoke(code, message) }
    }

    companion object {
        private var instance: AlertCallback? = null

        fun getInstance(context: Context?): AlertCallback {
            if (instance == null) {
                instance = AlertCallback()
            }
            return instance!!
        }
    }
}
