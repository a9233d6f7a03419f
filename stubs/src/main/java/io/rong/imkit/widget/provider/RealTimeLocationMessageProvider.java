// Stand-in for the RongCloud IMKit SDK (not served by any registry): a message template (registered only; nothing is displayed).
package io.rong.imkit.widget.provider;

public class RealTimeLocationMessageProvider {
}
