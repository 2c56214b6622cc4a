/*
 * Abstract, empty base that makes its subclasses java.io.Serializable.
 */
package app.verify;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}
