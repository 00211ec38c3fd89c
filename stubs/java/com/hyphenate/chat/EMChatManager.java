// Stand-in for the Hyphenate (Easemob) chat SDK: the chat manager. The chat service is outside this
// machine, so a sent message is only kept in memory for the life of the process, in the
// conversations of the signed-in user (conversation id = the receiver: a user name or a group id).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    /** user name -> (conversation id -> conversation), in the order the conversations began. */
    private static final Map<String, Map<String, EMConversation>> CONVERSATIONS =
            new HashMap<String, Map<String, EMConversation>>();

    EMChatManager() {
    }

    public void loadAllConversations() {
    }

    /** The conversation with id, or null when nothing has been sent to it yet. */
    public EMConversation getConversation(String id) {
        synchronized (CONVERSATIONS) {
            return conversationsOfUser().get(id);
        }
    }

    /** The current user's conversations by id. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (CONVERSATIONS) {
            return new LinkedHashMap<String, EMConversation>(conversationsOfUser());
        }
    }

    public void sendMessage(EMMessage message) {
        synchronized (CONVERSATIONS) {
            Map<String, EMConversation> own = conversationsOfUser();
            EMConversation conversation = own.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation(message.getTo());
                own.put(message.getTo(), conversation);
            }
            conversation.appendMessage(message);
        }
    }

    private Map<String, EMConversation> conversationsOfUser() {
        String user = EMClient.getInstance().currentUserName();
        String key = user == null ? "" : user;
        Map<String, EMConversation> own = CONVERSATIONS.get(key);
        if (own == null) {
            own = new LinkedHashMap<String, EMConversation>();
            CONVERSATIONS.put(key, own);
        }
        return own;
    }
}
