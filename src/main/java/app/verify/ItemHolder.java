package app.verify;

import java.util.ArrayList;

/**
 * The client log queue (ChipReaderInfo entries) and the sender that uploads it.
 */
public final class ItemHolder {
    public final ArrayList items = new ArrayList();
    public final ClientLogSender sender;
    public final SerializerHolder json;

    public ItemHolder(ClientLogSender sender, SerializerHolder json) {
        this.sender = sender;
        this.json = json;
    }
}
