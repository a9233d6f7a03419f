// Stand-in for the RongCloud IMLib SDK (not served by any registry): relays connect/send to the gateway, replies on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {
    private static final String HOST = "https://api-cn.ronghub.com/sdk/";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-relay");
        t.setDaemon(true);
        return t;
    });
    private static volatile OnReceiveMessageListener receiveListener;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private volatile String userId;

    public enum ErrorCode { UNKNOWN }

    public interface ConnectionStatusListener {
        /**
         * Only two states exist here, whereas RongCloud IMLib also has others, such as CONNECTING.
         */
        enum ConnectionStatus { CONNECTED, DISCONNECTED }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);

        @Override
        public boolean onReceived(Message message, int left) {
            return onReceived(message, left, false, false);
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * RongCloud IMLib keeps its own connection. This version posts the token to the gateway once
     * and answers on the main thread. A code of 200 means connected, 31004 calls onTokenIncorrect,
     * and any other code or failure gives UNKNOWN.
     */
    public static void connect(String token, ConnectCallback callback) {
        IO.execute(() -> {
            try {
                JSONObject r = post("connect.json", "token", token);
                if (r.optInt("code") == 200) {
                    String id = r.getString("userId");
                    INSTANCE.userId = id;
                    INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    main(() -> callback.onSuccess(id));
                } else if (r.optInt("code") == 31004) {
                    main(callback::onTokenIncorrect);
                } else {
                    main(() -> callback.onError(ErrorCode.UNKNOWN));
                }
            } catch (Exception e) {
                main(() -> callback.onError(ErrorCode.UNKNOWN));
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        userId = null;
    }

    /**
     * Only TextMessage content is handled, and the object name is always RC:TxtMsg, whereas
     * RongCloud IMLib sends any registered content. Replies from the gateway come back through the
     * receive listener, with left counting down to 0.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setObjectName("RC:TxtMsg");
        callback.onAttached(message);
        TextMessage text = (TextMessage) content;
        String from = userId;
        IO.execute(() -> {
            try {
                JSONObject r = post("send.json", "fromUserId", from, "targetId", targetId,
                        "content", text.getContent(), "extra", text.getExtra());
                if (r.optInt("code") != 200) throw new IllegalStateException(r.toString());
                JSONArray replies = r.getJSONArray("replies");
                main(() -> callback.onSuccess(message));
                for (int i = 0; i < replies.length(); i++) {
                    JSONObject o = replies.getJSONObject(i);
                    TextMessage reply = TextMessage.obtain(o.optString("content"));
                    reply.setExtra(o.optString("extra"));
                    Message in = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, reply);
                    in.setObjectName("RC:TxtMsg");
                    int left = replies.length() - 1 - i;
                    main(() -> {
                        OnReceiveMessageListener l = receiveListener;
                        if (l != null) l.onReceived(in, left);
                    });
                }
            } catch (Exception e) {
                main(() -> callback.onError(message, ErrorCode.UNKNOWN));
            }
        });
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        } finally {
            c.disconnect();
        }
        return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }
}
