// Stand-in for the NetEase IM SDK (NIM, com.netease.nimlib), which can't be had or run here: a local, in-memory IM.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of the local IM: the login, the messages sent (kept in memory), the recent contacts and unread counts that
 * follow from them, teams, chat rooms and the registered observers. Callbacks arrive on the main thread, as the app
 * expects from the SDK.
 */
public final class LocalIm {
    private static LocalIm instance;

    public static synchronized LocalIm get() {
        if (instance == null) {
            instance = new LocalIm();
        }
        return instance;
    }

    volatile StatusCode status = StatusCode.UNLOGIN;
    volatile boolean notificationOn = true;
    private String account;
    private boolean mixPushEnabled;
    private String chattingAccount;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    /**
     * Messages live only in this list, so history ends with the process and is wiped by logout or
     * by logging in as another account, unlike the real SDK, which keeps each account's history in
     * a local database.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Recent> recents = new LinkedHashMap<>();
    private final Map<String, LocalTeam> teams = new HashMap<>();
    private final Set<String> rooms = new HashSet<>();
    private final Map<String, List<Message>> roomMessages = new HashMap<>();
    private final Map<String, Integer> roomErrors = new HashMap<>();

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<OnlineClient>>> otherClientObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> roomReceiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> roomKickObservers = new CopyOnWriteArrayList<>();

    private LocalIm() {
    }

    // ---- plumbing ----

    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main != null) {
            new Handler(main).post(r);
        } else {
            r.run();
        }
    }

    private static <T> void register(List<T> list, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private static <T> void fire(List<Observer<T>> list, T event) {
        post(() -> {
            for (Observer<T> o : list) {
                o.onEvent(event);
            }
        });
    }

    static final class Future<T> implements AbortableFuture<T> {
        private final T result;
        private final int code;
        private final boolean success;
        private boolean aborted;

        private Future(T result, int code, boolean success) {
            this.result = result;
            this.code = code;
            this.success = success;
        }

        static <T> Future<T> ok(T result) {
            return new Future<>(result, ResponseCode.RES_SUCCESS, true);
        }

        static <T> Future<T> failed(int code) {
            return new Future<>(null, code, false);
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(() -> {
                if (aborted) {
                    return;
                }
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    private boolean loggedIn() {
        return status == StatusCode.LOGINED;
    }

    private void setStatus(StatusCode s) {
        status = s;
        fire(onlineObservers, s);
    }

    // ---- messages ----

    public synchronized Message newOutgoing(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content,
                                            MsgAttachment attachment) {
        Message m = new Message();
        m.sessionId = sessionId;
        m.sessionType = type;
        m.fromAccount = account;
        m.msgType = msgType;
        m.content = content;
        m.attachment = attachment;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.sending;
        m.time = System.currentTimeMillis();
        return m;
    }

    /** A P2P message another account sends to the logged-in one, handed over as the IM server does (its session is the sender's). */
    public synchronized IMMessage receive(String fromAccount, String content, MsgAttachment attachment) {
        Message in = newOutgoing(fromAccount, SessionTypeEnum.P2P, attachment == null ? MsgTypeEnum.text : MsgTypeEnum.custom,
                content, attachment).copyIn();
        in.fromAccount = fromAccount;
        messages.add(in);
        Recent r = touchRecent(in, !isChatting(fromAccount, SessionTypeEnum.P2P));
        fire(receiveObservers, Collections.<IMMessage>singletonList(in));
        fire(recentObservers, Collections.<RecentContact>singletonList(r));
        return in;
    }

    /** A message another member posts in an entered chat room, handed over as the IM server does (nothing if not entered). */
    public synchronized void receiveInRoom(ChatRoomMessage message, String fromAccount) {
        Message in = ((Message) message).copyIn();
        in.fromAccount = fromAccount;
        if (!rooms.contains(in.sessionId)) {
            return;
        }
        roomMessages.computeIfAbsent(in.sessionId, k -> new ArrayList<>()).add(in);
        fire(roomReceiveObservers, Collections.<ChatRoomMessage>singletonList(in));
    }

    private synchronized Future<Void> send(IMMessage message, boolean resend) {
        if (!(message instanceof Message)) {
            return Future.failed(ResponseCode.RES_EPARAM);
        }
        Message m = (Message) message;
        if (!loggedIn()) {
            m.status = MsgStatusEnum.fail;
            fire(statusObservers, m);
            return Future.failed(ResponseCode.RES_ENOTLOGIN);
        }
        m.status = MsgStatusEnum.success;
        if (!resend || !messages.contains(m)) {
            messages.add(m);
        }
        if (m.sessionType == SessionTypeEnum.Team && !teams.containsKey(m.sessionId)) {
            teams.put(m.sessionId, new LocalTeam(m.sessionId));
        }
        Recent r = touchRecent(m, false);
        fire(statusObservers, m);
        fire(recentObservers, Collections.<RecentContact>singletonList(r));
        if (m.sessionType == SessionTypeEnum.P2P && m.sessionId != null && m.sessionId.equals(account)) {
            // A message to one's own account is also received by it.
            Message in = m.copyIn();
            messages.add(in);
            Recent ri = touchRecent(in, !isChatting(in.sessionId, in.sessionType));
            fire(receiveObservers, Collections.<IMMessage>singletonList(in));
            fire(recentObservers, Collections.<RecentContact>singletonList(ri));
        }
        return Future.ok(null);
    }

    private Recent touchRecent(Message m, boolean unread) {
        String k = key(m.sessionId, m.sessionType);
        Recent r = recents.remove(k);
        if (r == null) {
            r = new Recent(m.sessionId, m.sessionType);
        }
        r.last = m;
        r.time = m.time;
        if (unread) {
            r.unread++;
        }
        recents.put(k, r);
        return r;
    }

    private boolean isChatting(String id, SessionTypeEnum type) {
        return MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (id != null && id.equals(chattingAccount) && type == chattingType);
    }

    private List<RecentContact> sortedRecents(MsgTypeEnum excluded) {
        List<RecentContact> list = new ArrayList<>();
        for (Recent r : recents.values()) {
            if (excluded == null || r.getMsgType() != excluded) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    private synchronized List<IMMessage> history(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> found = new ArrayList<>();
        for (Message m : messages) {
            if (m.sessionType == anchor.getSessionType() && m.sessionId != null && m.sessionId.equals(anchor.getSessionId())
                    && !m.isTheSame(anchor)
                    && (direction == QueryDirectionEnum.QUERY_OLD ? m.time <= anchor.getTime() : m.time >= anchor.getTime())) {
                found.add(m);
            }
        }
        found.sort((a, b) -> direction == QueryDirectionEnum.QUERY_OLD
                ? Long.compare(b.getTime(), a.getTime()) : Long.compare(a.getTime(), b.getTime()));
        if (limit > 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, limit));
        }
        found.sort((a, b) -> asc ? Long.compare(a.getTime(), b.getTime()) : Long.compare(b.getTime(), a.getTime()));
        return found;
    }

    final MsgService msgService = new MsgService() {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            return send(message, resend);
        }

        @Override
        public void setChattingAccount(String acc, SessionTypeEnum sessionType) {
            synchronized (LocalIm.this) {
                chattingAccount = acc;
                chattingType = sessionType;
                Recent r = acc == null ? null : recents.get(key(acc, sessionType));
                if (r != null && r.unread > 0) {
                    r.unread = 0;
                    fire(recentObservers, Collections.<RecentContact>singletonList(r));
                }
            }
        }

        // Always false in this stub, so no session is ever stuck to the top, unlike the real SDK,
        // which reports the sticky state a session was given.
        @Override
        public boolean isStickTopSession(String sessionId, SessionTypeEnum sessionType) {
            return false;
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            synchronized (LocalIm.this) {
                List<IMMessage> list = new ArrayList<>();
                for (Message m : messages) {
                    if (uuids != null && uuids.contains(m.uuid)) {
                        list.add(m);
                    }
                }
                return list;
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit,
                                                                   boolean asc) {
            if (anchor == null) {
                return Future.failed(ResponseCode.RES_EPARAM);
            }
            return Future.ok(history(anchor, direction, limit, asc));
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            synchronized (LocalIm.this) {
                messages.remove(message);
            }
        }

        @Override
        public void deleteChattingHistory(List<IMMessage> list, boolean ignore) {
            synchronized (LocalIm.this) {
                if (list != null) {
                    messages.removeAll(list);
                }
            }
        }

        @Override
        public void clearChattingHistory(String acc, SessionTypeEnum sessionType) {
            synchronized (LocalIm.this) {
                messages.removeIf(m -> m.sessionType == sessionType && m.sessionId != null && m.sessionId.equals(acc));
            }
        }

        @Override
        public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
            synchronized (LocalIm.this) {
                return recents.get(key(contactId, sessionType));
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return queryRecentContacts(null);
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts(MsgTypeEnum excludedType) {
            synchronized (LocalIm.this) {
                if (!loggedIn()) {
                    return Future.failed(ResponseCode.RES_ENOTLOGIN);
                }
                return Future.ok(sortedRecents(excludedType));
            }
        }

        @Override
        public List<RecentContact> queryRecentContactsBlock() {
            synchronized (LocalIm.this) {
                return sortedRecents(null);
            }
        }

        @Override
        public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time,
                                                      boolean saveToDB) {
            synchronized (LocalIm.this) {
                Recent r = recents.get(key(contactId, sessionType));
                if (r == null) {
                    r = new Recent(contactId, sessionType);
                    r.time = time;
                    r.tag = tag;
                    if (saveToDB) {
                        recents.put(key(contactId, sessionType), r);
                    }
                }
                return r;
            }
        }

        @Override
        public void deleteRecentContact(RecentContact recent) {
            if (recent != null) {
                deleteRecentContact2(recent.getContactId(), recent.getSessionType());
            }
        }

        @Override
        public void deleteRecentContact2(String acc, SessionTypeEnum sessionType) {
            synchronized (LocalIm.this) {
                Recent r = recents.remove(key(acc, sessionType));
                if (r != null) {
                    fire(recentDeletedObservers, r);
                }
            }
        }

        @Override
        public void clearUnreadCount(String acc, SessionTypeEnum sessionType) {
            synchronized (LocalIm.this) {
                Recent r = recents.get(key(acc, sessionType));
                if (r != null && r.unread > 0) {
                    r.unread = 0;
                    fire(recentObservers, Collections.<RecentContact>singletonList(r));
                }
            }
        }

        @Override
        public void clearAllUnreadCount() {
            synchronized (LocalIm.this) {
                List<RecentContact> changed = new ArrayList<>();
                for (Recent r : recents.values()) {
                    if (r.unread > 0) {
                        r.unread = 0;
                        changed.add(r);
                    }
                }
                if (!changed.isEmpty()) {
                    fire(recentObservers, changed);
                }
            }
        }

        @Override
        public int getTotalUnreadCount() {
            synchronized (LocalIm.this) {
                int n = 0;
                for (Recent r : recents.values()) {
                    n += r.unread;
                }
                return n;
            }
        }
    };

    final MsgServiceObserve msgObserve = new MsgServiceObserve() {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            register(statusObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            register(recentObservers, observer, register);
        }

        @Override
        public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
            register(recentDeletedObservers, observer, register);
        }
    };

    // ---- login ----

    final AuthService authService = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            // Any non-empty account and token log in at once, with no check of the token, unlike
            // the real SDK, which checks them with its server and fails the login on a bad token.
            synchronized (LocalIm.this) {
                if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                    return Future.failed(ResponseCode.RES_EACCOUNT);
                }
                if (loggedIn() && !info.getAccount().equals(account)) {
                    clearSession();
                }
                account = info.getAccount();
                setStatus(StatusCode.LOGINING);
                setStatus(StatusCode.LOGINED);
                return Future.ok(info);
            }
        }

        @Override
        public void logout() {
            synchronized (LocalIm.this) {
                // Wipes every message, recent contact, team and entered room, unlike the real SDK,
                // which keeps an account's local history across logout and shows it again at its
                // next login.
                clearSession();
                account = null;
                setStatus(StatusCode.UNLOGIN);
            }
        }
    };

    private void clearSession() {
        for (String roomId : rooms) {
            fire(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN));
        }
        rooms.clear();
        roomMessages.clear();
        messages.clear();
        recents.clear();
        teams.clear();
        chattingAccount = null;
        chattingType = SessionTypeEnum.None;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    final AuthServiceObserver authObserve = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(onlineObservers, observer, register);
        }

        @Override
        public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
            // No other client of the account can be online with a local IM, so this never fires.
            register(otherClientObservers, observer, register);
        }
    };

    // ---- teams ----

    static final class LocalTeam implements Team {
        final String id;
        TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

        LocalTeam(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        /**
         * The name is the team id here, as this stub keeps no team name, unlike the real SDK,
         * which returns the name the team was given.
         */
        @Override
        public String getName() {
            return id;
        }

        @Override
        public TeamMessageNotifyTypeEnum getMessageNotifyType() {
            return notifyType;
        }
    }

    final TeamService teamService = new TeamService() {
        // Teams exist here only once a team message is sent or muteTeam is called for the id;
        // nothing creates, joins or syncs teams, unlike the real SDK, which gets them from its
        // server.
        @Override
        public InvocationFuture<Team> queryTeam(String teamId) {
            synchronized (LocalIm.this) {
                LocalTeam t = teams.get(teamId);
                return t == null ? Future.failed(ResponseCode.RES_ENONEXIST) : Future.ok(t);
            }
        }

        @Override
        public Team queryTeamBlock(String teamId) {
            synchronized (LocalIm.this) {
                return teams.get(teamId);
            }
        }

        @Override
        public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
            synchronized (LocalIm.this) {
                if (!loggedIn()) {
                    return Future.failed(ResponseCode.RES_ENOTLOGIN);
                }
                if (isEmpty(teamId) || notifyType == null) {
                    return Future.failed(ResponseCode.RES_EPARAM);
                }
                LocalTeam t = teams.get(teamId);
                if (t == null) {
                    t = new LocalTeam(teamId);
                    teams.put(teamId, t);
                }
                t.notifyType = notifyType;
                return Future.ok(null);
            }
        }
    };

    // ---- chat rooms ----

    final ChatRoomService roomService = new ChatRoomService() {
        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
            return enterChatRoomEx(data, 0);
        }

        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            synchronized (LocalIm.this) {
                String roomId = data == null ? null : data.getRoomId();
                if (isEmpty(roomId)) {
                    return Future.failed(ResponseCode.RES_EPARAM);
                }
                if (!loggedIn()) {
                    roomErrors.put(roomId, ResponseCode.RES_ENOTLOGIN);
                    return Future.failed(ResponseCode.RES_ENOTLOGIN);
                }
                roomErrors.remove(roomId);
                rooms.add(roomId);
                fire(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINING));
                fire(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
                return Future.ok(new EnterChatRoomResultData(roomId));
            }
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (LocalIm.this) {
                rooms.remove(roomId);
                roomMessages.remove(roomId);
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            synchronized (LocalIm.this) {
                if (!(message instanceof Message)) {
                    return Future.failed(ResponseCode.RES_EPARAM);
                }
                Message m = (Message) message;
                if (!loggedIn()) {
                    m.status = MsgStatusEnum.fail;
                    return Future.failed(ResponseCode.RES_ENOTLOGIN);
                }
                if (!rooms.contains(m.sessionId)) {
                    m.status = MsgStatusEnum.fail;
                    return Future.failed(ResponseCode.RES_ENONEXIST);
                }
                m.status = MsgStatusEnum.success;
                List<Message> list = roomMessages.get(m.sessionId);
                if (list == null) {
                    list = new ArrayList<>();
                    roomMessages.put(m.sessionId, list);
                }
                if (!resend || !list.contains(m)) {
                    list.add(m);
                }
                return Future.ok(null);
            }
        }

        @Override
        public int getEnterErrorCode(String roomId) {
            synchronized (LocalIm.this) {
                Integer code = roomErrors.get(roomId);
                return code == null ? 0 : code;
            }
        }
    };

    final ChatRoomServiceObserver roomObserve = new ChatRoomServiceObserver() {
        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            register(roomReceiveObservers, observer, register);
        }

        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
            register(roomStatusObservers, observer, register);
        }

        // Stored only: nothing here fires these observers, so no kick-out is ever reported, unlike
        // the real SDK, which reports being kicked from a room.
        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            register(roomKickObservers, observer, register);
        }
    };

    final MixPushService mixPush = new MixPushService() {
        @Override
        public InvocationFuture<Void> enable(boolean enable) {
            synchronized (LocalIm.this) {
                if (!loggedIn()) {
                    return Future.failed(ResponseCode.RES_ENOTLOGIN);
                }
                mixPushEnabled = enable;
                return Future.ok(null);
            }
        }

        @Override
        public boolean isEnable() {
            return mixPushEnabled;
        }
    };

    // ---- data ----

    /** One message of a session or chat room. */
    public static final class Message implements ChatRoomMessage {
        String uuid = UUID.randomUUID().toString();
        String sessionId;
        SessionTypeEnum sessionType;
        String fromAccount;
        MsgTypeEnum msgType;
        MsgStatusEnum status;
        MsgDirectionEnum direct;
        String content;
        long time;
        MsgAttachment attachment;
        Map<String, Object> remoteExtension;
        Map<String, Object> localExtension;
        String pushContent;
        Map<String, Object> pushPayload;
        String env;
        int subtype;

        Message copyIn() {
            Message in = new Message();
            in.sessionId = sessionId;
            in.sessionType = sessionType;
            in.fromAccount = fromAccount;
            in.msgType = msgType;
            in.status = MsgStatusEnum.unread;
            in.direct = MsgDirectionEnum.In;
            in.content = content;
            in.time = time;
            in.attachment = attachment;
            in.remoteExtension = remoteExtension;
            in.pushContent = pushContent;
            in.pushPayload = pushPayload;
            in.env = env;
            in.subtype = subtype;
            return in;
        }

        @Override public String getUuid() { return uuid; }
        @Override public boolean isTheSame(IMMessage other) { return other != null && uuid.equals(other.getUuid()); }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getFromAccount() { return fromAccount; }
        /**
         * The nick is the sender's account here, unlike the real SDK, which gives the sender's
         * nickname.
         */
        @Override public String getFromNick() { return fromAccount; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public MsgStatusEnum getStatus() { return status; }
        @Override public void setStatus(MsgStatusEnum status) { this.status = status; }
        @Override public MsgDirectionEnum getDirect() { return direct; }
        @Override public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
        @Override public String getContent() { return content; }
        @Override public void setContent(String content) { this.content = content; }
        @Override public long getTime() { return time; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public void setAttachment(MsgAttachment attachment) { this.attachment = attachment; }
        @Override public String getAttachStr() { return attachment == null ? null : attachment.toJson(false); }
        @Override public Map<String, Object> getRemoteExtension() { return remoteExtension; }
        @Override public void setRemoteExtension(Map<String, Object> e) { this.remoteExtension = e; }
        @Override public Map<String, Object> getLocalExtension() { return localExtension; }
        @Override public void setLocalExtension(Map<String, Object> e) { this.localExtension = e; }
        @Override public String getPushContent() { return pushContent; }
        @Override public void setPushContent(String pushContent) { this.pushContent = pushContent; }
        @Override public Map<String, Object> getPushPayload() { return pushPayload; }
        @Override public void setPushPayload(Map<String, Object> pushPayload) { this.pushPayload = pushPayload; }
        @Override public String getEnv() { return env; }
        @Override public void setEnv(String env) { this.env = env; }
        @Override public int getSubtype() { return subtype; }
        @Override public void setSubtype(int subtype) { this.subtype = subtype; }
    }

    /** A session's entry in the recent contacts: its last message and unread count. */
    static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        Message last;
        long time;
        int unread;
        long tag;
        Map<String, Object> extension;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override public String getContactId() { return contactId; }
        @Override public String getFromAccount() { return last == null ? null : last.fromAccount; }
        @Override public String getFromNick() { return last == null ? null : last.getFromNick(); }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getRecentMessageId() { return last == null ? null : last.uuid; }
        @Override public MsgTypeEnum getMsgType() { return last == null ? MsgTypeEnum.undef : last.msgType; }
        @Override public MsgStatusEnum getMsgStatus() { return last == null ? null : last.status; }
        @Override public int getUnreadCount() { return unread; }
        @Override public String getContent() { return last == null ? "" : last.content; }
        @Override public long getTime() { return time; }
        @Override public MsgAttachment getAttachment() { return last == null ? null : last.attachment; }
        @Override public long getTag() { return tag; }
        @Override public void setTag(long tag) { this.tag = tag; }
        @Override public Map<String, Object> getExtension() { return extension; }
        @Override public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    }
}
