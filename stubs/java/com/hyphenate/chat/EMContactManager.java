// Stand-in for the Hyphenate (Easemob) chat SDK: the contact manager. Nobody is blacklisted.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    EMContactManager() {
    }

    public List<String> getBlackListUsernames() {
        return new ArrayList<String>();
    }
}
