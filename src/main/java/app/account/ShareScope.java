/*
 * Three sharing scopes with integer codes 0, 1 and 2, turned back into a constant from a code by
 * Companion.fromCode.
 */
package app.account;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ShareScope {
	None(0),
	Share(1),
	Personal(2);

	private final int code;

	public final int getCode() {
		return this.code;
	}

	ShareScope(int code) {
		this.code = code;
	}

	public static final class Companion {
		/**
		 * 1 gives Share, 2 gives Personal, and any other value, such as -1 or 7, gives None.
		 */
		public final ShareScope fromCode(int c) {
			if (c == ShareScope.Share.getCode()) {
				return ShareScope.Share;
			}
			return c == ShareScope.Personal.getCode() ? ShareScope.Personal : ShareScope.None;
		}

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public static final Companion companion = new Companion(null);
}
