// Stand-in for the Tencent IM server (it can't be had): user signatures, who is online, groups, messages and conversations, in process.
package com.calrovel.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The IM server's state. The backend issues a user's signature at each login; a client logs in
 * with any signature issued to that user, and a login of the same user from another client puts
 * the first one offline, as the real service does. Messages (one-to-one and group) are stored
 * and pushed to the receivers that are online; each user's conversations are computed from the
 * stored messages with what that user has read and deleted.
 */
public final class ImServer {
    /** Error codes as the IM SDK reports them. */
    public static final int ERR_USER_SIG_INVALID = 70001;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    public static final int ERR_INVALID_CONVERSATION = 6006;

    /** What the server tells a logged-in client. */
    public interface Client {
        void onKickedOffline();

        /** A message for this client's user (not one they sent). */
        default void onMessage(Message message) {
        }

        /** Custom data the server pushed to a group this client's user is in (a system message). */
        default void onGroupData(String groupId, String data) {
        }
    }

    /** A stored message: one-to-one (to set) or to a group (group set); text or custom data. */
    public static final class Message {
        public final String id;
        public final long seq;
        public final String from;
        public final String fromNick;
        public final String to;
        public final String group;
        public final String text;
        public final String custom;
        /** Milliseconds since the epoch. */
        public final long time;

        Message(long seq, String from, String fromNick, String to, String group, String text, String custom) {
            this.id = "msg" + seq;
            this.seq = seq;
            this.from = from;
            this.fromNick = fromNick;
            this.to = to;
            this.group = group;
            this.text = text;
            this.custom = custom;
            this.time = System.currentTimeMillis();
        }

        /** The conversation this message is in, for the given user. */
        public String conversationId(String user) {
            return group != null ? "group_" + group : "c2c_" + (from.equals(user) ? to : from);
        }
    }

    /** A user's conversation: its last message and how many messages from others are unread. */
    public static final class Conversation {
        public final String id;
        public final Message last;
        public final int unread;

        Conversation(String id, Message last, int unread) {
            this.id = id;
            this.last = last;
            this.unread = unread;
        }
    }

    /** A send the server refused, with the SDK's error code. */
    public static final class Refused extends RuntimeException {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final ImServer INSTANCE = new ImServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Set<String>> sigs = new HashMap<>();
    private final Map<String, Client> online = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, String> nicknames = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** user -> conversation id -> the last seq read / deleted. */
    private final Map<String, Map<String, Long>> read = new HashMap<>();
    private final Map<String, Map<String, Long>> cleared = new HashMap<>();
    private long seq;

    public static ImServer get() {
        return INSTANCE;
    }

    /** A new signature for the user's IM login. */
    public synchronized String issueUserSig(String userId) {
        String sig = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sigs.computeIfAbsent(userId, u -> new HashSet<>()).add(sig);
        return sig;
    }

    /** 0, or the error code of a signature not issued to that user. */
    public synchronized int login(String userId, String sig, Client client) {
        if (sig == null || !sigs.getOrDefault(userId, new HashSet<>()).contains(sig)) {
            return ERR_USER_SIG_INVALID;
        }
        Client old = online.put(userId, client);
        if (old != null && old != client) {
            old.onKickedOffline();
        }
        return 0;
    }

    public synchronized void logout(String userId, Client client) {
        online.remove(userId, client);
    }

    public synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    public synchronized int joinGroup(String groupId, String userId) {
        if (!online.containsKey(userId)) {
            return ERR_NOT_LOGGED_IN;
        }
        groups.computeIfAbsent(groupId, g -> new HashSet<>()).add(userId);
        return 0;
    }

    public synchronized int quitGroup(String groupId, String userId) {
        if (!online.containsKey(userId)) {
            return ERR_NOT_LOGGED_IN;
        }
        groups.getOrDefault(groupId, new HashSet<>()).remove(userId);
        return 0;
    }

    public synchronized Set<String> members(String groupId) {
        return new HashSet<>(groups.getOrDefault(groupId, new HashSet<>()));
    }

    public synchronized void setNickname(String userId, String nickname) {
        nicknames.put(userId, nickname);
    }

    public synchronized String nickname(String userId) {
        return nicknames.get(userId);
    }

    /** A message from a logged-in user to a user (to) or to a group they are in (group). */
    public synchronized Message send(String from, String to, String group, String text, String custom) {
        if (!online.containsKey(from)) {
            throw new Refused(ERR_NOT_LOGGED_IN, "not logged in");
        }
        if (group != null && !groups.getOrDefault(group, Collections.emptySet()).contains(from)) {
            throw new Refused(ERR_NOT_GROUP_MEMBER, "not a member of " + group);
        }
        return store(from, to, group, text, custom);
    }

    /**
     * What the server side sends (the backend through the IM REST API): a message from any
     * account, e.g. "admin", to a user or a group, delivered as a user's one is.
     */
    public synchronized Message sendFromServer(String from, String to, String group, String text, String custom) {
        return store(from, to, group, text, custom);
    }

    /** Custom data pushed to a group's online members (the IM's group system message). */
    public synchronized void pushGroupData(String group, String data) {
        for (String member : members(group)) {
            Client client = online.get(member);
            if (client != null) {
                client.onGroupData(group, data);
            }
        }
    }

    private Message store(String from, String to, String group, String text, String custom) {
        Message message = new Message(++seq, from, nicknames.getOrDefault(from, from), group == null ? to : null, group, text, custom);
        messages.add(message);
        Set<String> receivers = group == null ? Collections.singleton(to) : members(group);
        for (String receiver : receivers) {
            Client client = online.get(receiver);
            if (client != null && !receiver.equals(from)) {
                client.onMessage(message);
            }
        }
        return message;
    }

    private boolean visible(Message m, String user) {
        boolean mine = m.group == null ? user.equals(m.from) || user.equals(m.to)
                : groups.getOrDefault(m.group, Collections.emptySet()).contains(user);
        return mine && m.seq > mark(cleared, user, m.conversationId(user));
    }

    private long mark(Map<String, Map<String, Long>> marks, String user, String conversation) {
        return marks.getOrDefault(user, Collections.emptyMap()).getOrDefault(conversation, 0L);
    }

    /** The user's conversations, the latest message first. */
    public synchronized List<Conversation> conversations(String user) {
        Map<String, List<Message>> byConversation = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (visible(m, user)) {
                byConversation.computeIfAbsent(m.conversationId(user), c -> new ArrayList<>()).add(m);
            }
        }
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, List<Message>> e : byConversation.entrySet()) {
            long readSeq = mark(read, user, e.getKey());
            int unread = 0;
            for (Message m : e.getValue()) {
                if (!m.from.equals(user) && m.seq > readSeq) {
                    unread++;
                }
            }
            list.add(new Conversation(e.getKey(), e.getValue().get(0), unread));
        }
        return list;
    }

    /** Up to count messages of a conversation older than seq before (0: the latest), newest first. */
    public synchronized List<Message> history(String user, String conversation, int count, long before) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Message m = messages.get(i);
            if ((before == 0 || m.seq < before) && visible(m, user) && m.conversationId(user).equals(conversation)) {
                list.add(m);
            }
        }
        return list;
    }

    /** Marks everything in the conversation read for the user. */
    public synchronized void markRead(String user, String conversation) {
        read.computeIfAbsent(user, u -> new HashMap<>()).put(conversation, seq);
    }

    /** Deletes the conversation and its messages for the user; 0, or the error of an unknown one. */
    public synchronized int deleteConversation(String user, String conversation) {
        if (!conversation.startsWith("c2c_") && !conversation.startsWith("group_")) {
            return ERR_INVALID_CONVERSATION;
        }
        cleared.computeIfAbsent(user, u -> new HashMap<>()).put(conversation, seq);
        markRead(user, conversation);
        return 0;
    }
}
