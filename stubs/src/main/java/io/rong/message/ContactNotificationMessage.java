// Stand-in for the RongCloud IMLib SDK (not served by any registry): a contact notification (registered only).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
    @Override
    public byte[] encode() {
        // Empty here; RongCloud encodes JSON.
        return new byte[0];
    }
}
