// Stand-in for the RongCloud IMLib SDK (not served by any registry): an image message (none arrive from the gateway).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    @Override
    public byte[] encode() {
        // Empty here; RongCloud encodes JSON.
        return new byte[0];
    }
}
