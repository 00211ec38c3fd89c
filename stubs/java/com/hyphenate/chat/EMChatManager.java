// Stand-in for the Hyphenate (Easemob) chat SDK: the chat manager. Only the call the app makes
// after login is here; there are no stored conversations to load.
package com.hyphenate.chat;

public class EMChatManager {

    EMChatManager() {
    }

    public void loadAllConversations() {
    }
}
