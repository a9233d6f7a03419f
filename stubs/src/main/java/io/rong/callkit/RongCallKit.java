// Stand-in for the RongCloud CallLib/CallKit SDK (not served by any registry): records each call and sends its invite through the app's signal sender off the main thread.
package io.rong.callkit;

import android.content.Context;

import io.rong.calllib.IRongCallSignalSender;
import io.rong.calllib.RongCallClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RongCallKit {
    public enum CallMediaType { CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO }

    private static volatile CallMediaType lastMediaType;
    private static volatile List<String> lastUserIds;
    private static volatile Integer lastSignalResult;

    /**
     * RongCloud CallKit opens its call screen here. This version only records the call and sends
     * an invite through the signal sender, and it ignores the context.
     */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        start(mediaType, Collections.singletonList(targetId));
    }

    /**
     * The type and targetId are ignored. The invite always goes as a private message addressed to
     * the first of userIds.
     */
    public static void startMultiCall(Context context, Conversation.ConversationType type, String targetId,
                                      CallMediaType mediaType, ArrayList<String> userIds) {
        start(mediaType, userIds);
    }

    /** Media type of the last call started. */
    public static CallMediaType getLastMediaType() {
        return lastMediaType;
    }

    /** Invitees of the last call started. */
    public static List<String> getLastUserIds() {
        return lastUserIds;
    }

    /** Result of the last invite: null while pending, 0 on success, else the sender's error code. */
    public static Integer getLastSignalResult() {
        return lastSignalResult;
    }

    private static void start(CallMediaType mediaType, List<String> userIds) {
        List<String> ids = new ArrayList<>(userIds);
        lastMediaType = mediaType;
        lastUserIds = ids;
        lastSignalResult = null;
        IRongCallSignalSender sender = RongCallClient.getCallSignalSender();
        if (sender == null) return;
        String callId = UUID.randomUUID().toString();
        MessageContent invite = new MessageContent() {
            @Override
            public byte[] encode() {
                try {
                    return new JSONObject().put("callId", callId).put("mediaType", mediaType.name())
                            .put("inviteUserIds", new JSONArray(ids)).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        Message message = Message.obtain(ids.get(0), Conversation.ConversationType.PRIVATE, invite);
        message.setObjectName("RC:VCInvite");
        new Thread(() -> {
            try {
                sender.sendSignal(new ArrayList<>(ids), message, "", "", new IRongCallSignalSender.SendSignalCallback() {
                    @Override
                    public void onSuccess() {
                        lastSignalResult = 0;
                    }

                    @Override
                    public void onError(int code) {
                        lastSignalResult = code;
                    }
                });
            } catch (Exception e) {
                lastSignalResult = -1;
            }
        }, "rong-call").start();
    }
}
