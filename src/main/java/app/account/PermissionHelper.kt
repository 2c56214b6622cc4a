/*
 * Asks the user for runtime permissions through one shared flow and hands each outcome to a
 * callback. requestAllPermissions chains the requests in a fixed order: microphone, phone,
 * contacts, then Bluetooth and notifications on newer SDKs, and finally the overlay setting. Each
 * step starts from the callback of the step before it. The host activity must forward its
 * permission results to onRequestPermissionsResult, which passes them to the stored
 * pendingCallback. One shared instance is reached through getInstance.
 */
package app.account

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.network.AppLog
import app.network.AppUi
import app.network.ErrorMessage
import app.res2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * app内で使用するパーミッションを集約
 */
class PermissionHelper(private var activity: FragmentActivity) {

	/**
	 * Holds the callback of the request now in flight until onRequestPermissionsResult invokes it.
	 * A later request overwrites it, so only one request can be pending at a time.
	 */
	private var pendingCallback: ((Boolean) -> Unit)? = null

	/**
	 * Set true when requestAllPermissions starts, and set false only when the overlay step's
	 * callback runs.
	 */
	var micChecked = false

	/**
	 * 権限を共通化した関数
	 */
	private fun requestPermissionsWithRationale(
		permissions: Array<String>,
		requestCode: Int,
		rationale: String,
		callback: (Boolean) -> Unit
	) {

		AppLog.log("permission:[${permissions.joinToString()}")


		// When every entry is already granted, the callback gets true without a request.
		if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
			callback.invoke(true)
			return
		}

		// Only the first permission decides whether a rationale is shown. The platform returns
		// false both when the permission was never asked and when further prompts are blocked, so
		// either case takes the direct request.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {

			// 直接リクエスト
			pendingCallback = callback
			ActivityCompat.requestPermissions(activity, permissions, requestCode)

		} else {

			// With an empty rationale, the callback gets false and no request is made. The
			// contacts and Bluetooth steps pass "" here.
			if (rationale.isNotEmpty()) {
				AppUi.showMessage(activity, ErrorMessage(rationale), false) { _, _ ->

					// 再リクエスト
					pendingCallback = callback
					ActivityCompat.requestPermissions(activity, permissions, requestCode)
				}
			} else {
				callback.invoke(false)
			}
		}
	}

	/**
	 * 他のアプリの上に重ねて表示の確認と設定画面への誘導
	 */
	private fun requestOverlayPermission(callback: (Boolean) -> Unit) {
		AppLog.trace()

		// Below Android Q the overlay permission is treated as granted and no dialog is shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			callback.invoke(true)
			return
		}

		if (Settings.canDrawOverlays(activity)) {
			callback.invoke(true)
			return
		}

		// ダイアログ作成
		AlertDialog.Builder(activity, R.style.alertTheme)
			.setMessage("他のアプリの上に重ねて表示→「許可」 に設定してください。")
			.setPositiveButton("OK") { _, _ ->

				val intent = Intent(
					Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:${activity.packageName}")
				)

				// OK opens this package's overlay settings screen and does not call the callback.
				// Only cancelling the dialog reports back, and it reports true.
				activity.startActivity(intent)
			}
			.setOnCancelListener {
				callback.invoke(true)
			}
			.show()
	}

	/**
	 * Takes the direct path without pendingCallback. The caller must send the result through
	 * handleGrantResult with the same requestCode.
	 */
	fun ensurePermission(
		permission: String,
		requestCode: Int,
		onGranted: () -> Unit
	) {
		if (ContextCompat.checkSelfPermission(activity, permission)
			== PackageManager.PERMISSION_GRANTED
		) {
			onGranted.invoke()
		} else {
			ActivityCompat.requestPermissions(
				activity,
				arrayOf(permission),
				requestCode
			)
		}
	}

	fun handleGrantResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray,
		expectedCode: Int,
		onGranted: () -> Unit
	) {
		// Runs onGranted only when the codes match and the first result is granted. For example, a
		// requestCode of 32513 with expectedCode 32513 and grantResults [GRANTED, DENIED] still
		// runs it.
		if (requestCode == expectedCode &&
			grantResults.isNotEmpty() &&
			grantResults[0] == PackageManager.PERMISSION_GRANTED
		) {
			onGranted.invoke()
		}
	}

	fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

		// An empty result, as when the request is interrupted, is passed on as denied.
		if (permissions.isEmpty()) {
			pendingCallback?.invoke(false)
			return
		}

		when (requestCode) {

			// These are the codes used by requestAllPermissions. Results with any other code leave
			// pendingCallback uninvoked.
			32513,
			32514,
			32515,
			32516,
			32517 -> {
				// Only the first result counts.
				val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
				pendingCallback?.invoke(granted)
			}
		}
	}

	/**
	 * 各種権限を順番にリクエスト
	 */
	fun requestAllPermissions(callback: () -> Unit) {
		AppLog.trace()
		micChecked = true

		val micPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
		// Each step moves to the next whether or not it was granted. The granted flag only matters
		// for the contacts step, which uses it to decide on loading.
		requestPermissionsWithRationale(
			micPermissions,
			32513,
			activity.getString(R.string.unauthorized_mic),
			object : (Boolean) -> Unit {
				override fun invoke(granted: Boolean) {

					// Both phone permissions are requested together under one code. Whether a
					// rationale is shown depends on READ_PHONE_STATE alone.
					val phonePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS)

					requestPermissionsWithRationale(
						phonePermissions,
						32515,
						activity.getString(R.string.unauthorized_phone),
						object : (Boolean) -> Unit {
							override fun invoke(granted: Boolean) {

								requestPermissionsWithRationale(
									arrayOf(Manifest.permission.READ_CONTACTS),
									32514,
									"",
									object : (Boolean) -> Unit {
										override fun invoke(granted: Boolean) {
											// Contacts load on the IO dispatcher only when access
											// is granted and the cached list is still empty, so
											// repeated runs do not reload.
											if (granted && ContactManager.getInstance(activity).phoneContacts.size == 0) {
												CoroutineScope(Dispatchers.IO).launch {
													ContactManager.getInstance(activity).loadPhoneContacts(activity)
												}
											}

											// Android 12以上なら、Bluetoothアクセスを許可
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

												requestPermissionsWithRationale(
													arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
													32516,
													"",
													object : (Boolean) -> Unit {
														override fun invoke(granted: Boolean) {
															// Android 13以上なら、通知を許可
															if (33 <= Build.VERSION.SDK_INT) {
																requestPermissionsWithRationale(
																	arrayOf(Manifest.permission.POST_NOTIFICATIONS),
																	32517,
																	activity.getString(R.string.unauthorized_notification),
																	object : (Boolean) -> Unit {
																		override fun invoke(granted: Boolean) {
																			// The caller's callback runs before the overlay
																			// dialog. The dialog is then posted to the Main
																			// dispatcher.
																			callback.invoke()

																			CoroutineScope(Dispatchers.Main).launch {
																				requestOverlayPermission(object : (Boolean) -> Unit {
																					override fun invoke(granted: Boolean) {
																						micChecked = false
																					}
																				})
																			}
																		}
																	})

															} else {
																callback.invoke()

																CoroutineScope(Dispatchers.Main).launch {

																	requestOverlayPermission(object : (Boolean) -> Unit {
																		override fun invoke(granted: Boolean) {
																			micChecked = false
																		}
																	})
																}

															}

														}
													})

											} else {
												callback.invoke()

												CoroutineScope(Dispatchers.Main).launch {


													requestOverlayPermission(object : (Boolean) -> Unit {
														override fun invoke(granted: Boolean) {
															micChecked = false
														}
													})
												}
											}
										}
									}
								)
							}
						}
					)
				}
			}
		)
	}

	companion object {
		/**
		 * Shared instance kept for the whole process. It holds the most recently supplied
		 * activity.
		 */
		private var instance: PermissionHelper? = null

		/**
		 * The latest non-null activity passed is kept. A null here on the first call throws.
		 */
		fun getInstance(activity: FragmentActivity?): PermissionHelper {
			if (instance == null) {
				instance = PermissionHelper(activity!!)
			} else if (activity != null) {
				instance!!.activity = activity
			}
			return instance!!
		}
	}

}
