// Stand-in for the RongCloud CallLib/CallKit SDK (not served by any registry): holds the app's signal sender.
package io.rong.calllib;

public class RongCallClient {
    private static volatile IRongCallSignalSender signalSender;

    public static void setCallSignalSender(IRongCallSignalSender sender) {
        signalSender = sender;
    }

    public static IRongCallSignalSender getCallSignalSender() {
        return signalSender;
    }
}
