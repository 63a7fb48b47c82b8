/*
 * Part of the stand-in for the app's backend: the stub server's state, in memory, seeded from
 * seed.json (books and their chapters, picks, modules, banners, leaderboards, videos, messages,
 * point rules) and changed by the requests.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** seed.json as shipped; modules, banners and parameters are written in the app's JSON names. */
    static final class Seed {
        Map<String, String> categories;
        List<Book> books;
        Map<String, List<Integer>> picks;
        Map<String, List<JsonObject>> modules;
        Map<String, List<JsonObject>> banners;
        List<Board> leaderboards;
        List<Video> videos;
        List<String[]> messages;
        Map<String, Integer> points;
        Map<String, Integer> adConfig;
        Map<String, String> hotFix;
        Map<String, String> latestVersion;
    }

    static final class Book {
        int id;
        int gender;
        int finished;
        int hot;
        int reading;
        int studying;
        double words;
        float score;
        String name;
        String author;
        String category;
        String summary;
        String remark;
        String source;
        String updated;
        List<Chapter> chapters;
    }

    static final class Chapter {
        int id;
        int bookId;
        int order;
        String title;
        String text;
    }

    static final class Board {
        int id;
        String name;
        /** hot, score or studying; finished boards list finished books only. */
        String by;
        boolean finished;
    }

    static final class Video {
        int id;
        int bookId;
        String added;
    }

    static final class User {
        long id;
        String mobile;
        String nickname;
        String photo;
        String birth;
        String city;
        String career;
        String constellation;
        String inviteCode;
        String invitedBy;
        String openId;
        String wxNickname;
        String registerTime;
        String loginTime;
        int sex;
        int loginType;
        int points;
        LocalDate registered = LocalDate.now();
        final List<LocalDate> signs = new ArrayList<>();
        /** Points ledger: description, points, time. */
        final List<Object[]> ledger = new ArrayList<>();
        /** Reward messages: text, time. */
        final List<String[]> rewards = new ArrayList<>();
        int rewardsSeen;
        int systemSeen;
        /** Newbie tasks (0 to do, 1 done, 2 rewarded), by {@link PointsApi} task index. */
        final int[] newbie = new int[6];
        LocalDate day = LocalDate.now();
        int dailyPoints;
        int dailyShares;
        int dailyReads;
        /** Accounts that joined with this user's invite code: nickname, time. */
        final List<String[]> invited = new ArrayList<>();
    }

    /** What a reader keeps: per user, or per device while logged out. */
    static final class Reader {
        /** Book ids, the latest added first. */
        final List<Integer> shelf = new ArrayList<>();
        /** bookId to {chapterId, chapterPos, pagePos}. */
        final Map<Integer, int[]> progress = new HashMap<>();
        final Map<Integer, LocalDateTime> lastRead = new LinkedHashMap<>();
        final List<JsonObject> bookmarks = new ArrayList<>();
        final java.util.Set<Integer> watched = new java.util.HashSet<>();
    }

    boolean log;
    Seed seed;
    final Map<Integer, Book> books = new LinkedHashMap<>();
    final Map<Integer, Chapter> chapters = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, User> usersByMobile = new HashMap<>();
    final Map<String, User> usersByOpenId = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Reader> readers = new HashMap<>();
    final Map<String, String> preferences = new HashMap<>();
    final Map<String, Integer> rotations = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final List<JsonElement> reports = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Random random = new Random();
    int nextId;

    void reset() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            seed = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        // the releases a start may name: -Dstub.release the newest (-Dstub.patchFrom the version
        // that gets a patch to it), -Dstub.hotfix a version that has a hot fix
        String release = System.getProperty("stub.release", "");
        if (!release.isEmpty()) {
            String from = System.getProperty("stub.patchFrom", "");
            seed.latestVersion.put("versionName", release);
            seed.latestVersion.put("apkUrl", Media.url("app-" + release + ".apk"));
            seed.latestVersion.put("patchFrom", from.isEmpty() ? null : from);
            seed.latestVersion.put("patchUrl", Media.url("app-" + from + "-" + release + ".patch"));
        }
        String hotFix = System.getProperty("stub.hotfix", "");
        if (!hotFix.isEmpty()) {
            seed.hotFix.put(hotFix, Media.url("hotfix/" + hotFix + "/"));
        }
        books.clear();
        chapters.clear();
        for (Book b : seed.books) {
            books.put(b.id, b);
            for (int i = 0; i < b.chapters.size(); i++) {
                Chapter c = b.chapters.get(i);
                c.id = b.id * 100 + i + 1;
                c.bookId = b.id;
                c.order = i + 1;
                chapters.put(c.id, c);
            }
        }
        users.clear();
        usersByMobile.clear();
        usersByOpenId.clear();
        sessions.clear();
        smsCodes.clear();
        readers.clear();
        preferences.clear();
        rotations.clear();
        objects.clear();
        reports.clear();
        feedback.clear();
        nextId = 1000;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The logged-in user of a session id, null when absent or unknown. */
    User user(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** The reader of a request: the user of the session, else the device. */
    Reader reader(String sessionId, String imei) {
        User u = user(sessionId);
        String key = u != null ? "user:" + u.id : "device:" + imei;
        return readers.computeIfAbsent(key, k -> new Reader());
    }

    User newUser() {
        User u = new User();
        u.id = ++nextId;
        u.nickname = "书友" + u.id;
        u.photo = Media.url("avatar/" + u.id + ".png");
        u.inviteCode = Long.toString(u.id * 7919, 36).toUpperCase();
        u.registerTime = now();
        users.add(u);
        return u;
    }

    String login(User u, int loginType) {
        String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(u.id);
        sessions.values().removeIf(x -> x == u);
        sessions.put(session, u);
        u.loginType = loginType;
        u.loginTime = now();
        return session;
    }

    /** Starts a new day's counters for the user. */
    User today(User u) {
        if (!LocalDate.now().equals(u.day)) {
            u.day = LocalDate.now();
            u.dailyPoints = 0;
            u.dailyShares = 0;
            u.dailyReads = 0;
        }
        return u;
    }

    void earn(User u, int points, String what) {
        today(u);
        u.points += points;
        u.ledger.add(0, new Object[]{what, points, now()});
        u.rewards.add(0, new String[]{what + "，获得" + points + "积分", now()});
    }

    int point(String rule) {
        return seed.points.getOrDefault(rule, 0);
    }

    String category(String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            names.append(names.length() == 0 ? "" : ",").append(seed.categories.get(id.trim()));
        }
        return names.toString();
    }
}
