/*
 * Application subclass that publishes the running instance statically, so code without a Context
 * can reach it through getInstance or Companion.getApplication once onCreate has run.
 */
package jp.brinefen.app;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;

public final class CustomApplication extends Application {

    /**
     * Before onCreate this is a plain new instance that the system never attached a context to.
     */
    private static CustomApplication instance = new CustomApplication();

    public static final Companion companion = new Companion(null);

    public static final CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static final class Companion {
        public final Application getApplication() {
            return CustomApplication.getInstance();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {}
    }
}
