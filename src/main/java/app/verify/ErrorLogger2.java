/*
 * Receives errors as an Observer2. onError only calls Objects.toString on the throwable and
 * ignores the type.
 */
package app.verify;

import java.util.Objects;

public final class ErrorLogger2 implements Observer2 {
	@Override
	public final void onError(Throwable th, int type) {
        Objects.toString(th);
	}
}
