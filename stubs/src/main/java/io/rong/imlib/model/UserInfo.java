// Stand-in for the RongCloud IMLib SDK (not served by any registry): user details (the headless stand-in shows none).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    /**
     * Arguments are dropped here; RongCloud keeps them.
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}
