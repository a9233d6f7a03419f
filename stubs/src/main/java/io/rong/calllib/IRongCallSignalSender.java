// Stand-in for the RongCloud CallLib/CallKit SDK (not served by any registry): the app's signal sender interface.
package io.rong.calllib;

import io.rong.imlib.model.Message;

import java.util.List;

public interface IRongCallSignalSender {
    void sendSignal(List<String> targetUserIds, Message message, String pushContent, String pushData, SendSignalCallback callback);

    void getMediaId(GetMediaIdCallback callback);

    interface SendSignalCallback {
        void onSuccess();

        void onError(int code);
    }

    interface GetMediaIdCallback {
        void onGotMediaId(String mediaId);
    }
}
