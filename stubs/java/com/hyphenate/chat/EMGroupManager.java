// Stand-in for the Hyphenate (Easemob) chat SDK: group membership. Joins and leaves are kept in a
// static map for the life of the process (user name -> ids of the groups joined), so the group
// screens show the change; a group's members are the users who joined it.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {

    private static final Map<String, Set<String>> JOINED = new HashMap<String, Set<String>>();

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The groups the current user has joined, in the order joined. */
    public List<EMGroup> getAllGroups() {
        synchronized (JOINED) {
            List<EMGroup> groups = new ArrayList<EMGroup>();
            Set<String> ids = JOINED.get(userKey());
            if (ids != null) {
                for (String id : ids) {
                    groups.add(new EMGroup(id, membersOf(id)));
                }
            }
            return groups;
        }
    }

    /** The SDK loads its local group cache here; the stand-in keeps everything in memory. */
    public void loadAllGroups() {
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        checkId(groupId);
        synchronized (JOINED) {
            return new EMGroup(groupId, membersOf(groupId));
        }
    }

    public void joinGroup(String groupId) throws HyphenateException {
        checkId(groupId);
        synchronized (JOINED) {
            String key = userKey();
            Set<String> ids = JOINED.get(key);
            if (ids == null) {
                ids = new LinkedHashSet<String>();
                JOINED.put(key, ids);
            }
            ids.add(groupId);
        }
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        checkId(groupId);
        synchronized (JOINED) {
            Set<String> ids = JOINED.get(userKey());
            if (ids != null) {
                ids.remove(groupId);
            }
        }
    }

    private String userKey() {
        String user = client.currentUserName();
        return user == null ? "" : user;
    }

    private List<String> membersOf(String groupId) {
        List<String> members = new ArrayList<String>();
        for (Map.Entry<String, Set<String>> entry : JOINED.entrySet()) {
            if (entry.getKey().length() > 0 && entry.getValue().contains(groupId)) {
                members.add(entry.getKey());
            }
        }
        return members;
    }

    private static void checkId(String groupId) throws HyphenateException {
        if (groupId == null || groupId.length() == 0) {
            throw new HyphenateException("group id is empty");
        }
    }
}
