/*
 * Binder interface with one hook, dispatchMessage, which receives an android.os.Message.
 */
package app.errors;

import android.os.IInterface;
import android.os.Message;

public interface MessageHandler extends IInterface
{
    void dispatchMessage(Message message);
}
