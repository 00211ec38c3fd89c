// Stand-in for the Hyphenate (Easemob) chat SDK: a text message. It is made by
// createTxtSendMessage with the signed-in user as sender and handed to
// EMChatManager.sendMessage, which keeps it in the conversation of its receiver.
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final long msgTime;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String from, String to, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    /** A text message from the current user to username (a user name, or a group id for a group chat). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().currentUserName(), username, new EMTextMessageBody(content));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
