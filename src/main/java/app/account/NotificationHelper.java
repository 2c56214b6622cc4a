/*
 * Returns a new platform DecoratedCustomViewStyle for notifications on every call to its one
 * static method.
 */
package app.account;

import android.app.Notification;

public abstract class NotificationHelper {
	public static Notification.DecoratedCustomViewStyle createDecoratedStyle() {
		return new Notification.DecoratedCustomViewStyle();
	}
}
