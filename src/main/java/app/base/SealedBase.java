/*
 * Abstract type combining AbstractBase with OpponentType; subclasses build it only through the
 * ConstructorMarker constructor, since the no-argument one is private.
 */
package app.base;

import internal.ConstructorMarker;

import core.AbstractBase;
import core.OpponentType;

public abstract class SealedBase extends AbstractBase implements OpponentType {
    private SealedBase() {}

    public SealedBase(ConstructorMarker marker) {
        this();
    }
}
