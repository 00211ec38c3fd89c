// Stand-in for the Hyphenate (Easemob) chat SDK: the push manager. The nickname shown in push
// notifications is only remembered here (there is no push service).
package com.hyphenate.chat;

public class EMPushManager {

    private volatile String pushNickname;

    EMPushManager() {
    }

    public boolean updatePushNickname(String nickname) {
        if (nickname == null) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }
}
