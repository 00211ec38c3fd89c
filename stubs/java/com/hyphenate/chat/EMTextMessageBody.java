// Stand-in for the Hyphenate (Easemob) chat SDK: the body of a text message (its text).
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
