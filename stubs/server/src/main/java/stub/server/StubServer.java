/*
 * Stand-in for the app's game server: the HTTP API of module/ApiService and the WebSocket that
 * service/MainService opens at /websocket. It holds accounts, captchas, baccarat (G002) and
 * dragon-tiger (G003) tables with a game loop each, bets and bet records, all in memory, and
 * listens on 127.0.0.1 at the lines' ports 8091 and 8000 (stubs/hosts maps the line names there).
 * Round timing, in seconds: -Dstub.betSeconds=20 -Dstub.dealSeconds=5 -Dstub.resultSeconds=6;
 * -Dstub.shoeRounds=60 rounds per shoe.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer {
    static final int BET_SEC = Integer.getInteger("stub.betSeconds", 20);
    static final int DEAL_SEC = Integer.getInteger("stub.dealSeconds", 5);
    static final int RESULT_SEC = Integer.getInteger("stub.resultSeconds", 6);
    static final int SHOE_ROUNDS = Integer.getInteger("stub.shoeRounds", 60);
    static final String[] NAMES_B = {"庄", "和", "闲", "庄对", "闲对"}, NAMES_D = {"龙", "和", "虎"};

    static final Gson GSON = new Gson();
    static final Object LOCK = new Object();
    static final Random RND = new Random();
    static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    static final List<MockWebServer> servers = new ArrayList<>();
    static final Map<String, String> captchas = new ConcurrentHashMap<>();
    static final Map<String, Member> tokens = new HashMap<>();
    static final List<Member> members = new ArrayList<>();
    static final List<Table> tables = new ArrayList<>();
    static final List<Rec> records = new ArrayList<>();
    static final Map<Long, List<WebSocket>> sockets = new ConcurrentHashMap<>();
    static int recordId;

    static class Member {
        long id, seat, watch;
        String code, password;
        int memberType, commandType, firstLogin, callGunner = 2;
        double amount;
    }

    static class Table {
        int id, commandType, dealType, fastType, down, up, tieDown, tieUp, pairDown, pairUp;
        int shoeNo, juNo, phase; // phase 0 betting, 1 dealing, 2 showing the result
        String no, type, gameNo = "";
        long phaseEnd, reservedBy, pausedBy;
        boolean opened, newShoeAsked;
        ArrayDeque<Integer> shoe = new ArrayDeque<>();
        List<Integer> results = new ArrayList<>();
        List<Map<String, Object>> recs = new ArrayList<>();
        Map<Long, double[]> bets = new LinkedHashMap<>(); // zhuang, he, xian, zhuangDui, xianDui

        boolean baccarat() { return type.equals("G002"); }
    }

    static class Rec {
        long memberId, time;
        double bet, valid, win;
        Map<String, Object> item;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        MWS_LOG.setLevel(Level.WARNING); // its log lines carry query strings with passwords
        member("test2", 2, 1, 100000);
        member("test12", 1, 1, 100000);
        member("demo", 2, 0, 50000);
        table("B01", "G002", 0, 2, -1, 10, 5000, 10, 1000, 10, 500);
        table("B02", "G002", 1, 2, 1, 100, 20000, 100, 2000, 100, 1000);
        table("B03", "G002", 2, 1, 1, 50, 10000, 50, 1000, 50, 1000);
        table("B04", "G002", 0, 2, 1, 1000, 100000, 100, 10000, 100, 5000);
        table("D01", "G003", 0, 2, -1, 10, 5000, 10, 1000, 0, 0);
        table("D02", "G003", 2, 1, 1, 100, 20000, 100, 2000, 0, 0);
        table("D03", "G003", 1, 2, 1, 50, 10000, 50, 1000, 0, 0);
        long now = System.currentTimeMillis();
        for (Table t : tables) {
            newShoe(t);
            for (int i = 5 + RND.nextInt(20); i > 0; i--) {
                t.juNo++;
                t.gameNo = gameNo(t, now);
                deal(t, now);
            }
            newGame(t, now);
            t.phaseEnd = now + 1000L * BET_SEC * t.id / tables.size(); // stagger the tables
        }
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                try {
                    return handle(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    return json(res(500, String.valueOf(e), null));
                }
            }
        };
        for (int port : new int[]{8091, 8000}) {
            MockWebServer s = new MockWebServer();
            s.setDispatcher(dispatcher);
            s.start(InetAddress.getByName("127.0.0.1"), port);
            servers.add(s);
        }
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(StubServer::tick, 1, 1, TimeUnit.SECONDS);
        System.out.println("Stub game server on 127.0.0.1:8091 and 127.0.0.1:8000; accounts test2, test12, demo"
                + " (password 123456); rounds: bet " + BET_SEC + " s, deal " + DEAL_SEC + " s, result "
                + RESULT_SEC + " s, " + SHOE_ROUNDS + " rounds a shoe");
    }

    static void member(String code, int commandType, int firstLogin, double amount) {
        Member m = new Member();
        m.id = 1001 + members.size();
        m.code = code;
        m.password = "123456";
        m.commandType = commandType;
        m.firstLogin = firstLogin;
        m.amount = amount;
        members.add(m);
    }

    static void table(String no, String type, int commandType, int dealType, int fastType, int down, int up,
                      int tieDown, int tieUp, int pairDown, int pairUp) {
        Table t = new Table();
        t.id = tables.size() + 1;
        t.no = no;
        t.type = type;
        t.commandType = commandType;
        t.dealType = dealType;
        t.fastType = fastType;
        t.down = down;
        t.up = up;
        t.tieDown = tieDown;
        t.tieUp = tieUp;
        t.pairDown = pairDown;
        t.pairUp = pairUp;
        tables.add(t);
    }

    // ---------------------------------------------------------------- game loop

    static void tick() {
        try {
            for (MockWebServer s : servers)
                while (s.takeRequest(0, TimeUnit.MILLISECONDS) != null) ; // drop the recorded requests
            synchronized (LOCK) {
                long now = System.currentTimeMillis();
                for (Table t : tables) step(t, now);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static void step(Table t, long now) {
        if (now < t.phaseEnd) return;
        if (t.phase == 0) {
            t.phase = 1;
            t.phaseEnd = now + 1000L * DEAL_SEC;
            broadcast(msg("STOPGAME", view(t, null)));
        } else if (t.phase == 1) {
            t.phase = 2;
            t.phaseEnd = now + 1000L * RESULT_SEC;
            settle(t, now);
        } else if (t.pausedBy == 0) {
            if (t.newShoeAsked || t.juNo >= SHOE_ROUNDS || t.shoe.size() < 12) {
                newShoe(t);
                System.out.println("[shoe] " + t.no + " new shoe " + t.shoeNo);
                broadcast(msg("NEWSHOE", view(t, null)));
            }
            newGame(t, now);
            broadcast(msg("NEWGAME", view(t, null)));
        }
    }

    static void newShoe(Table t) {
        List<Integer> cards = new ArrayList<>();
        for (int deck = 0; deck < 8; deck++)
            for (int s = 1; s <= 4; s++)
                for (int r = 1; r <= 13; r++) cards.add(s * 100 + r);
        Collections.shuffle(cards, RND);
        t.shoe = new ArrayDeque<>(cards);
        t.shoeNo++;
        t.juNo = 0;
        t.results.clear();
        t.recs.clear();
        t.newShoeAsked = false;
    }

    static void newGame(Table t, long now) {
        t.juNo++;
        t.gameNo = gameNo(t, now);
        t.bets.clear();
        t.opened = false;
        t.phase = 0;
        t.phaseEnd = now + 1000L * BET_SEC;
    }

    static String gameNo(Table t, long now) {
        return String.format("%s%tY%<tm%<td%02d%03d", t.no, new Date(now), t.shoeNo, t.juNo);
    }

    /** Card code of data/Card.java: suit digit, two-digit rank, then the digit sum in hex. */
    static String code(Integer c) {
        if (c == null) return null;
        int s = c / 100, r = c % 100;
        return String.format("%d%02d%X", s, r, s + r / 10 + r % 10);
    }

    static int point(int c) {
        return c % 100 >= 10 ? 0 : c % 100;
    }

    /** Deals a round by the real rules, adds its result and record to the shoe, returns the record. */
    static Map<String, Object> deal(Table t, long now) {
        Integer p1 = t.shoe.poll(), b1 = t.shoe.poll(), p2 = null, b2 = null, p3 = null, b3 = null;
        int pc, bc, tens, pair = 0;
        if (t.baccarat()) {
            p2 = t.shoe.poll();
            b2 = t.shoe.poll();
            pc = (point(p1) + point(p2)) % 10;
            bc = (point(b1) + point(b2)) % 10;
            if (pc < 8 && bc < 8) {
                if (pc <= 5) p3 = t.shoe.poll();
                int v = p3 == null ? -1 : point(p3);
                if (p3 == null ? bc <= 5 : bc <= 2 || bc == 3 && v != 8 || bc == 4 && v >= 2 && v <= 7
                        || bc == 5 && v >= 4 && v <= 7 || bc == 6 && v >= 6 && v <= 7) b3 = t.shoe.poll();
                if (p3 != null) pc = (pc + point(p3)) % 10;
                if (b3 != null) bc = (bc + point(b3)) % 10;
            }
            pair = (b1 % 100 == b2 % 100 ? 1 : 0) + (p1 % 100 == p2 % 100 ? 2 : 0);
        } else { // dragon is the banker side, tiger the player side
            bc = b1 % 100;
            pc = p1 % 100;
        }
        tens = bc > pc ? 1 : bc == pc ? 2 : 3;
        int result = tens * 10 + pair;
        t.results.add(result);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        Map<String, Object> rec = m("id", ++recordId, "gameNo", t.gameNo, "tableNo", t.no, "gameTypeNo", t.type,
                "gameTypeName", typeName(t), "shoeNo", t.shoeNo, "juNo", t.juNo, "status", 1,
                "gameRecord", String.valueOf(result), "addTime", time, "realOpenTime", time, "updateTime", time,
                "bankerOne", code(b1), "bankerTwo", code(b2), "bankerThree", code(b3),
                "playerOne", code(p1), "playerTwo", code(p2), "playerThree", code(p3),
                "bankerCount", bc, "playerCount", pc);
        t.recs.add(rec);
        return rec;
    }

    static String resultText(Table t, int result) {
        String[] names = t.baccarat() ? NAMES_B : NAMES_D;
        int pair = result % 10;
        return names[result / 10 - 1] + ((pair & 1) != 0 ? " 庄对" : "") + ((pair & 2) != 0 ? " 闲对" : "");
    }

    static void settle(Table t, long now) {
        Map<String, Object> rec = deal(t, now);
        int result = t.results.get(t.results.size() - 1), tens = result / 10, pair = result % 10;
        List<Map<String, Object>> resultMembers = new ArrayList<>();
        for (Map.Entry<Long, double[]> e : t.bets.entrySet()) {
            Member mb = byId(e.getKey());
            double[] b = e.getValue();
            double stake = b[0] + b[1] + b[2] + b[3] + b[4], pushed = 0, win;
            if (t.baccarat()) {
                win = tens == 1 ? b[0] * 0.95 - b[2] : tens == 3 ? b[2] - b[0] : 0;
                if (tens == 2) pushed = b[0] + b[2];
                win += (pair & 1) != 0 ? b[3] * 11 : -b[3];
                win += (pair & 2) != 0 ? b[4] * 11 : -b[4];
            } else {
                win = tens == 1 ? b[0] - b[2] : tens == 3 ? b[2] - b[0] : -(b[0] + b[2]) / 2;
            }
            win += tens == 2 ? b[1] * 8 : -b[1];
            win = Math.round(win * 100) / 100.0;
            mb.amount += stake + win;
            resultMembers.add(m("memberId", mb.id, "winResult", win, "amount", mb.amount));
            Rec r = new Rec();
            r.memberId = mb.id;
            r.time = now;
            r.bet = stake;
            r.valid = stake - pushed;
            r.win = win;
            StringBuilder content = new StringBuilder();
            String[] names = t.baccarat() ? NAMES_B : NAMES_D;
            for (int i = 0; i < names.length; i++)
                if (b[i] > 0) content.append(content.length() > 0 ? " " : "").append(names[i]).append(':').append(b[i]);
            r.item = m("id", ++recordId, "memberId", mb.id, "memberCode", mb.code, "gameNo", t.gameNo, "tableNo", t.no,
                    "gameTypeNo", t.type, "gameTypeName", typeName(t), "shoeNo", t.shoeNo, "juNo", t.juNo,
                    "memberAmount", mb.amount, "betTime", rec.get("addTime"), "updateTime", rec.get("addTime"),
                    "gameResult", resultText(t, result), "expand", m("betAmount", stake, "betValidAmount", r.valid,
                            "winResult", win, "betContent", content.toString(), "gameResultData", String.valueOf(result),
                            "bankerOne", rec.get("bankerOne"), "bankerTwo", rec.get("bankerTwo"),
                            "bankerThree", rec.get("bankerThree"), "playerOne", rec.get("playerOne"),
                            "playerTwo", rec.get("playerTwo"), "playerThree", rec.get("playerThree")));
            records.add(r);
        }
        System.out.printf("[round] %s game %s: %s (%d), banker %s %s, player %s %s, %d bettor(s)%n", t.no, t.gameNo,
                resultText(t, result), result, rec.get("bankerCount"), cards(rec, "banker"), rec.get("playerCount"),
                cards(rec, "player"), resultMembers.size());
        Map<String, Object> view = view(t, null);
        expand(view).put("resultMemberList", resultMembers);
        broadcast(msg("ENDGAME", view));
    }

    static List<Object> cards(Map<String, Object> rec, String side) {
        List<Object> list = new ArrayList<>();
        for (String n : new String[]{"One", "Two", "Three"}) if (rec.get(side + n) != null) list.add(rec.get(side + n));
        return list;
    }

    static void resume(Table t) {
        tell(t, t.pausedBy, member -> gunnerMsg("MEMBER-PLAY", 0, t, member, "继续", t.no + "台游戏继续"));
        t.pausedBy = 0;
    }

    // ---------------------------------------------------------------- JSON shapes

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> expand(Map<String, Object> view) {
        return (Map<String, Object>) view.get("expand");
    }

    static String typeName(Table t) {
        return t.baccarat() ? "百家乐" : "龙虎";
    }

    /** The table as GameTable reads it; me fills the member's part of expand (null in broadcasts). */
    static Map<String, Object> view(Table t, Member me) {
        long now = System.currentTimeMillis();
        int[] totals = new int[5];
        for (double[] b : t.bets.values()) for (int i = 0; i < 5; i++) totals[i] += (int) b[i];
        List<Map<String, Object>> betForm = new ArrayList<>();
        double[] mine = me == null ? null : t.bets.get(me.id);
        String[] names = t.baccarat() ? NAMES_B : NAMES_D;
        for (int i = 0; mine != null && i < names.length; i++)
            if (mine[i] > 0) betForm.add(m("memberId", me.id, "amount", mine[i], "playName", names[i],
                    "pos", String.valueOf(i + 1), "playNum", String.valueOf(i + 1)));
        Member reserver = byId(t.reservedBy);
        int openPoke = t.opened ? 1 : me != null && t.reservedBy == me.id && t.phase == 0 ? -1 : 0;
        StringBuilder resultStr = new StringBuilder();
        for (int r : t.results) resultStr.append(resultStr.length() > 0 ? "," : "").append(r);
        Map<String, Object> expand = m("gameNo", t.gameNo, "shoeNo", t.shoeNo, "juNo", t.juNo,
                "daoJiShiBetTime", t.phase == 0 ? (int) Math.max(0, (t.phaseEnd - now + 999) / 1000) : 0,
                "stopBet", t.phase == 0 ? 0 : 1, "openPoke", openPoke,
                "resultList", new ArrayList<>(t.results), "resultListStr", resultStr.toString(),
                "gameRecordList", new ArrayList<>(t.recs.subList(Math.max(0, t.recs.size() - 10), t.recs.size())),
                "zhuangAmount", totals[0], "heAmount", totals[1], "xianAmount", totals[2],
                "zhuangDuiAmount", totals[3], "xianDuiAmount", totals[4], "betFormList", betForm,
                "resultMemberList", new ArrayList<>(), "memberId", me == null ? 0 : me.id,
                "amount", me == null ? 0 : me.amount, "callGunner", me == null ? 2 : me.callGunner,
                "memberStatus", me == null ? 0 : me.seat == t.id ? 3 : 1);
        return m("id", t.id, "tableId", t.id, "tableNo", t.no, "tableName", typeName(t) + t.no, "gameTypeNo", t.type,
                "gameTypeName", typeName(t), "status", 1, "commandType", t.commandType, "dealType", t.dealType,
                "fastType", t.fastType, "betTime", BET_SEC, "upLimit", t.up, "downLimit", t.down,
                "tieUpLimit", t.tieUp, "tieDownLimit", t.tieDown, "pairUpLimit", t.pairUp, "pairDownLimit", t.pairDown,
                "limitMax", t.up, "chipA", 1, "chipB", 11, "chipC", 8, "commissionPercent", 0.05,
                "reserverd", reserver == null ? 0 : 1, "isHavePeopleReserverd", reserver == null ? 0 : 1,
                "visitCode", reserver == null ? "" : reserver.code,
                "pauseStatus", t.pausedBy == 0 ? 0 : -1, "pauseMemberId", t.pausedBy,
                "cmccLine", "rtmp://video.example/live/" + t.no, "cuccLine", "rtmp://video.example/live/" + t.no,
                "addTime", "2024-01-01 00:00:00", "expand", expand);
    }

    static String msg(String type, Map<String, Object> table) {
        return GSON.toJson(m("type", type, "content", type, "gameTable", table));
    }

    /** A message of gunnerDataModule/Gunner's shape: type, content and data (GunnerInfo). */
    static String gunnerMsg(String type, int status, Table t, Member me, String title, String content) {
        return GSON.toJson(m("type", type, "content", content, "data", m("tableId", t.id, "tableNo", t.no,
                "memberId", me.id, "memberCode", me.code, "status", status, "verifyStatus", 1, "title", title,
                "content", content, "amount", me.amount, "callGunner", me.callGunner,
                "isHavePeopleReserverd", t.reservedBy == 0 ? 0 : 1, "isYourReserverd", t.reservedBy == me.id ? 1 : 0,
                "addTime", System.currentTimeMillis(), "gameTable", view(t, me))));
    }

    static Map<String, Object> userInfo(Member me, String token) {
        return m("id", me.id, "memberId", me.id, "memberCode", me.code, "code", me.code, "name", me.code,
                "token", token, "memberType", me.memberType, "commandType", me.commandType,
                "firstLogin", me.firstLogin, "amount", me.amount, "status", 1, "addTime", System.currentTimeMillis());
    }

    static Map<String, Object> res(int status, String description, Object data) {
        return m("status", status, "description", description, "data", data);
    }

    static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(GSON.toJson(body));
    }

    static List<Map<String, Object>> notices() {
        return List.of(m("id", 1, "content", "欢迎来到本地测试服务器，祝您游戏愉快！", "title", "公告", "status", 1,
                "isAll", "1", "isPop", 0, "addTime", "2024-01-01 00:00:00"));
    }

    // ---------------------------------------------------------------- sockets

    static Member byId(long id) {
        for (Member m : members) if (m.id == id) return m;
        return null;
    }

    static void send(long memberId, String text) {
        for (WebSocket w : sockets.getOrDefault(memberId, List.of())) w.send(text);
    }

    static void broadcast(String text) {
        for (List<WebSocket> list : sockets.values()) for (WebSocket w : list) w.send(text);
    }

    /** Sends to every member who has table t open, but not to the one given. */
    static void tell(Table t, long except, Function<Member, String> text) {
        for (Member m : members) if (m.watch == t.id && m.id != except) send(m.id, text.apply(m));
    }

    static MockResponse webSocket(HttpUrl u) {
        String token = u.queryParameter("token");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            long id;

            @Override
            public void onOpen(WebSocket w, Response response) {
                Member me;
                synchronized (LOCK) {
                    me = tokens.get(token);
                }
                if (me == null) {
                    w.send(GSON.toJson(m("type", "TOKEN-EXPIRED", "content", "登录已失效，请重新登录")));
                    w.close(1000, "token expired");
                    return;
                }
                id = me.id;
                sockets.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(w);
                System.out.println("[ws] " + me.code + " connected");
            }

            @Override
            public void onMessage(WebSocket w, String text) {
                try {
                    if (JsonParser.parseString(text).getAsJsonObject().get("type").getAsString().equalsIgnoreCase("client-ping"))
                        w.send(GSON.toJson(m("type", "SERVER-PONG", "content", "pong")));
                } catch (RuntimeException ignored) {
                }
            }

            @Override
            public void onClosing(WebSocket w, int code, String reason) {
                w.close(1000, null);
                onClosed(w, code, reason);
            }

            @Override
            public void onClosed(WebSocket w, int code, String reason) {
                sockets.getOrDefault(id, new ArrayList<>()).remove(w);
            }

            @Override
            public void onFailure(WebSocket w, Throwable t, Response response) {
                onClosed(w, 0, null);
            }
        });
    }

    // ---------------------------------------------------------------- HTTP

    static MockResponse handle(RecordedRequest r) throws Exception {
        HttpUrl u = r.getRequestUrl();
        String path = u.encodedPath();
        if (path.equals("/websocket")) return webSocket(u);
        if (path.equals("/")) return new MockResponse().setBody("OK");
        if (path.startsWith("/common/public/verifycode/")) return captcha();
        if (path.equals("/stub/push")) { // a stand-in back office: sends text to member's sockets, or closes them
            synchronized (LOCK) {
                for (Member m : members)
                    if (m.code.equals(u.queryParameter("member")))
                        for (WebSocket w : sockets.getOrDefault(m.id, List.of()))
                            if (u.queryParameter("text") != null) w.send(u.queryParameter("text")); else w.close(1000, "closed");
            }
            return json(res(200, "OK", null));
        }
        MockResponse response;
        synchronized (LOCK) {
            response = json(api(path.substring(1), u, r.getHeader("Access-Token")));
        }
        System.out.println("[http] " + r.getMethod() + " " + path);
        return response;
    }

    static MockResponse captcha() throws Exception {
        String code = String.format("%04d", RND.nextInt(10000)), token = UUID.randomUUID().toString();
        if (captchas.size() > 1000) captchas.clear();
        captchas.put(token, code);
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 235, 225));
        g.fillRect(0, 0, 120, 44);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
            g.drawLine(RND.nextInt(120), RND.nextInt(44), RND.nextInt(120), RND.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(160)));
            g.drawString(code.substring(i, i + 1), 12 + i * 26, 32 + RND.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        System.out.println("[captcha] code " + code);
        return new MockResponse().setHeader("Content-Type", "image/png").setHeader("Access-Token", token)
                .setBody(new Buffer().write(png.toByteArray()));
    }

    static String q(HttpUrl u, String name) {
        String v = u.queryParameter(name);
        return v == null ? "" : v;
    }

    static double num(HttpUrl u, String name) {
        try {
            return Double.parseDouble(q(u, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object api(String path, HttpUrl u, String accessToken) {
        if (path.equals("user/login/submit") || path.equals("user/login/guestSubmit")) {
            if (accessToken == null || !q(u, "verifyCode").equals(captchas.get(accessToken)))
                return res(400, "验证码错误", null);
            captchas.remove(accessToken);
            Member me = null;
            if (path.endsWith("guestSubmit")) {
                member("guest", 2, 1, 10000);
                me = members.get(members.size() - 1);
                me.code = "guest" + me.id;
                me.memberType = 1;
            } else {
                for (Member m : members) if (m.memberType == 0 && m.code.equals(q(u, "userName"))) me = m;
                if (me == null || !me.password.equals(q(u, "password"))) return res(401, "账号或密码错误", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, me);
            return res(200, "OK", m("userInfo", userInfo(me, token)));
        }
        Member me = tokens.get(q(u, "token"));
        if (me == null) return res(301, "登录已失效，请重新登录", null);
        Table t = null;
        for (Table x : tables) if (x.id == num(u, "tableId")) t = x;
        long now = System.currentTimeMillis();
        switch (path) {
            case "user/login/logout":
                tokens.remove(q(u, "token"));
                return res(200, "OK", null);
            case "user/login/isLog":
                return res(200, "OK", null);
            case "user/login/editPasswordSubmit":
                if (!me.password.equals(q(u, "oldPassword"))) return res(400, "原密码错误", null);
                if (q(u, "newPassword").length() < 6) return res(400, "新密码至少6位", null);
                if (!q(u, "newPassword").equals(q(u, "newPassword2"))) return res(400, "两次输入的新密码不一致", null);
                me.password = q(u, "newPassword");
                me.firstLogin = 1;
                return res(200, "OK", null);
            case "common/hall/getHallData": {
                me.watch = 0;
                List<Map<String, Object>> list = new ArrayList<>();
                List<String> limits = new ArrayList<>();
                int dealType = (int) num(u, "dealType"), fastType = (int) num(u, "fastType");
                for (Table x : tables) {
                    if (!q(u, "gameTypeNo").isEmpty() && !q(u, "gameTypeNo").equals(x.type)) continue;
                    if (dealType != 0 && dealType != x.dealType || fastType != 0 && fastType != x.fastType) continue;
                    list.add(view(x, me));
                    if (!limits.contains(x.down + "-" + x.up)) limits.add(x.down + "-" + x.up);
                }
                return res(200, "OK", m("gameTableList", list, "totalTableNum", list.size(), "limitList", limits,
                        "gameTypeBaiJiaLeList", List.of("传统百家乐", "极速百家乐", "先发牌极速百家乐"),
                        "gameTypeLongHuList", List.of("传统龙虎", "极速龙虎", "先发牌极速龙虎"),
                        "noticeList", notices(), "memberAmount", me.amount, "bindGunner", true));
            }
            case "common/hall/getBetRecordList": {
                long from = (long) num(u, "timestart"), to = u.queryParameter("timeend") == null ? Long.MAX_VALUE : (long) num(u, "timeend");
                int page = Math.max(1, (int) num(u, "page")), limit = Math.max(1, (int) num(u, "limit"));
                List<Map<String, Object>> items = new ArrayList<>();
                double bet = 0, valid = 0, win = 0;
                for (int i = records.size() - 1; i >= 0; i--) {
                    Rec r = records.get(i);
                    if (r.memberId != me.id || r.time < from || r.time > to) continue;
                    items.add(r.item);
                    bet += r.bet;
                    valid += r.valid;
                    win += r.win;
                }
                int total = items.size();
                List<Map<String, Object>> pageItems = items.subList(Math.min(total, (page - 1) * limit), Math.min(total, page * limit));
                return res(200, "OK", m("betRecordList", m("totalSize", total, "pageNo", page, "pageSize", limit,
                        "totalPage", (total + limit - 1) / limit, "itemsCount", pageItems.size(), "items", pageItems),
                        "totalBetAmount", (int) bet, "totalBetValidAmount", (int) valid, "totalWinResult", (int) Math.round(win)));
            }
        }
        if (t == null) return res(404, "未知接口或台桌: " + path, null);
        switch (path) {
            case "common/gameTable/getDetail":
                me.watch = t.id;
                if (me.memberType == 0 && me.commandType == 2) me.seat = t.id;
                return res(200, "OK", m("gameTable", view(t, me), "noticeList", notices(), "reserverdType", 0,
                        "isYourReserverd", t.reservedBy == me.id ? 1 : -1, "isGunner", 0));
            case "common/lottery/saveBet":
                return bet(t, me, u);
            case "common/gameTable/operatStatus":
                switch ((int) num(u, "status")) {
                    case 1 -> t.newShoeAsked = true;
                    case 3 -> {
                        if (t.reservedBy != 0 && t.reservedBy != me.id) return res(400, "该台已被包台", null);
                        t.reservedBy = me.id;
                        send(me.id, gunnerMsg("GUNNER-VERIFY", 3, t, me, "包台", "包台成功"));
                        Table x = t;
                        for (Member o : members)
                            if (o != me) send(o.id, gunnerMsg("GUNNER-VERIFY", 16, x, o, "包台", x.no + "台已被包台"));
                    }
                    case 8 -> {
                        if (t.reservedBy != me.id) return res(400, "您没有包台", null);
                        t.reservedBy = 0;
                        if (t.pausedBy != 0) resume(t);
                        send(me.id, gunnerMsg("GUNNER-VERIFY", 8, t, me, "取消包台", "已取消包台"));
                        Table x = t;
                        for (Member o : members)
                            if (o != me) send(o.id, gunnerMsg("GUNNER-VERIFY", 17, x, o, "取消包台", x.no + "台已开放"));
                    }
                    case 4 -> {
                        if (me.seat == t.id) me.seat = 0;
                    }
                }
                return res(200, "OK", null);
            case "common/gameTable/pause":
                if (num(u, "status") == 19) {
                    if (t.pausedBy != 0) resume(t);
                } else if (t.pausedBy == 0) {
                    t.pausedBy = me.id;
                    Table x = t;
                    tell(t, me.id, o -> gunnerMsg("MEMBER-PLAY", 0, x, o, "暂停", x.no + "台游戏暂停"));
                }
                return res(200, "OK", null);
            case "common/gameTable/openPoke":
                if (t.phase != 0) return res(400, "当前不在投注时间", null);
                t.opened = true;
                t.phaseEnd = now;
                return res(200, "OK", null);
            case "common/gameTable/callGunner":
                me.callGunner = num(u, "operateType") == 1 ? 1 : 2;
                return res(200, "OK", null);
            case "common/gameTable/changeTable":
                me.seat = t.id;
                send(me.id, gunnerMsg("GUNNER-VERIFY", 5, t, me, "转入", "已转入" + t.no + "台"));
                return res(200, "OK", null);
            case "common/gameTable/saveSeat":
                me.seat = t.id;
                return res(200, "OK", m("tableId", t.id, "tableNo", t.no, "seatNo", (int) num(u, "seatNo"),
                        "memberId", me.id, "memberCode", me.code, "addTime", now));
            case "common/gameTable/flyBet":
                return res(200, "OK", null);
            case "common/gameTable/giveFee":
            case "common/gameTable/giveFeeVerify": {
                double fee = num(u, "feeAmount");
                boolean give = path.endsWith("giveFee") || num(u, "verifyStatus") == 1;
                if (give && fee <= 0 && path.endsWith("giveFee")) return res(400, "请输入打赏金额", null);
                if (give && fee > me.amount) return res(400, "余额不足", null);
                if (give) me.amount -= Math.max(0, fee);
                return res(200, "OK", m("tableId", t.id, "tableNo", t.no, "memberId", me.id, "memberCode", me.code,
                        "amount", me.amount, "title", "打赏", "content", give ? "打赏成功" : "已拒绝打赏",
                        "verifyStatus", give ? 1 : 2, "status", (int) num(u, "status"), "addTime", String.valueOf(now)));
            }
        }
        return res(404, "未知接口: " + path, null);
    }

    static Object bet(Table t, Member me, HttpUrl u) {
        if (me.memberType != 0) return res(400, "试玩账号，无法投注", null);
        if (me.seat != t.id) return res(400, "请先转入此桌", null);
        if (t.reservedBy != 0 && t.reservedBy != me.id) return res(400, "其它用户包桌中，无法投注", null);
        if (t.phase != 0 || t.opened || !t.gameNo.equals(q(u, "gameNo"))) return res(400, "已停止投注", null);
        double[] add = {num(u, "zhuang"), num(u, "he"), num(u, "xian"), num(u, "zhuangDui"), num(u, "xianDui")};
        double[] old = t.bets.getOrDefault(me.id, new double[5]);
        double sum = 0;
        String[] names = t.baccarat() ? NAMES_B : NAMES_D;
        for (int i = 0; i < 5; i++) {
            if (add[i] < 0) return res(400, "投注金额错误", null);
            if (add[i] == 0) continue;
            if (i >= names.length) return res(400, "龙虎没有对子投注", null);
            int lo = i == 1 ? t.tieDown : i > 2 ? t.pairDown : t.down, hi = i == 1 ? t.tieUp : i > 2 ? t.pairUp : t.up;
            if (old[i] + add[i] < lo) return res(400, names[i] + "最低投注" + lo, null);
            if (old[i] + add[i] > hi) return res(400, names[i] + "超出限红" + hi, null);
            sum += add[i];
        }
        if (sum <= 0) return res(400, "请选择投注金额", null);
        if (sum > me.amount) return res(400, "余额不足", null);
        double[] now = old.clone();
        for (int i = 0; i < 5; i++) now[i] += add[i];
        t.bets.put(me.id, now);
        me.amount -= sum;
        System.out.println("[bet] " + me.code + " " + t.gameNo + " " + sum);
        Map<String, Object> view = view(t, me);
        broadcast(msg("BET", view));
        return res(200, "OK", m("type", "BET", "gameTable", view));
    }
}
