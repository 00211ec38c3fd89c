// Stand-in for the Hyphenate (Easemob) chat SDK: the checked exception its group calls declare,
// which the app's callers catch.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private static final long serialVersionUID = 1L;

    public HyphenateException(String message) {
        super(message);
    }
}
