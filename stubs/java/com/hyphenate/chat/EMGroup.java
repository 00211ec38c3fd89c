// Stand-in for the Hyphenate (Easemob) chat SDK: a chat group as the group manager reports it
// (its id and the names of its members).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final List<String> members;

    EMGroup(String groupId, List<String> members) {
        this.groupId = groupId;
        this.members = new ArrayList<String>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getMembers() {
        return members;
    }
}
