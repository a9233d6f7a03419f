// Stand-in for the RongCloud IMLib SDK (not served by any registry): base of message contents.
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
