// Stand-in for the Hyphenate (Easemob) chat SDK: the messages of one conversation (with a user or a
// group, named by its id), kept in memory in the order they were sent.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
