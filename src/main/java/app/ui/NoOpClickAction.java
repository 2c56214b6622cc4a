/*
 * A zero-argument Kotlin function that does nothing and returns Unit, shared through one instance.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpClickAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpClickAction INSTANCE = new NoOpClickAction();

    public final void run() {
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    NoOpClickAction() {
        super(0);
    }

}
