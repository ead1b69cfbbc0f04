// Stand-in for the Tencent IM server (it can't be had): user signatures, who is online, and groups, in process.
package com.calrovel.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The IM server's state. The backend issues a user's signature at each login; a client logs in
 * with any signature issued to that user, and a login of the same user from another client puts
 * the first one offline, as the real service does.
 */
public final class ImServer {
    /** Error codes as the IM SDK reports them. */
    public static final int ERR_USER_SIG_INVALID = 70001;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    /** What the server tells a logged-in client. */
    public interface Client {
        void onKickedOffline();
    }

    private static final ImServer INSTANCE = new ImServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Set<String>> sigs = new HashMap<>();
    private final Map<String, Client> online = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, String> nicknames = new HashMap<>();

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

    public synchronized Set<String> members(String groupId) {
        return new HashSet<>(groups.getOrDefault(groupId, new HashSet<>()));
    }

    public synchronized void setNickname(String userId, String nickname) {
        nicknames.put(userId, nickname);
    }

    public synchronized String nickname(String userId) {
        return nicknames.get(userId);
    }
}
