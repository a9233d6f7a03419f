// Stand-in for the RongCloud IMKit SDK (not served by any registry): forwards to the IMLib stand-in.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * This does nothing here, whereas RongCloud IMKit's init sets up the SDK with the app key.
     */
    public static void init(Context context, String appKey, boolean enablePush) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    public static void registerMessageTemplate(RealTimeLocationMessageProvider provider) {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void logout() {
        RongIMClient.getInstance().disconnect();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }
}
