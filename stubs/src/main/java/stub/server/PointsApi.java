/*
 * Part of the stand-in for the app's backend: points and messages (daily sign-in, points
 * centre, newbie and daily tasks, read time, shares, quiz, points ledger, system and reward
 * messages). The rules (how many points, how often a day) are in seed.json "points".
 */
package stub.server;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

final class PointsApi {

    /** Newbie tasks, by index in User.newbie. */
    static final int INVITE = 0, QUESTION = 1, SHARE = 2, READ_10 = 3, READ_20 = 4, READ_30 = 5;

    private PointsApi() {
    }

    static void register(StubServer server) {
        State s = server.state;
        Map<String, StubServer.Route> r = server.routes;
        r.put("point/v1.1/signIn", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            signIn(s, u);
            return Wire.ok("1");
        });
        r.put("point/v1.1/isSignIn", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            return Wire.ok(u.signs.contains(LocalDate.now()) ? "1" : "0");
        });
        r.put("point/v1.5/pointCenter", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            boolean signedNow = signIn(s, u);
            boolean newbie = !u.registered.plusDays(s.point("newbieDays")).isBefore(LocalDate.now());
            Object data = Wire.pointsData(s.today(u), signedNow, streak(u), newbie);
            // The app claims the quiz reward on its own (it adds it to the points shown): it is
            // credited when it is first offered.
            if (u.newbie[QUESTION] == 1) {
                u.newbie[QUESTION] = 2;
                s.earn(u, s.point("question"), "答题奖励");
            }
            return Wire.ok(data);
        });
        r.put("point/v1.1/getCurrentPoints", q -> {
            State.User u = s.user(q.q("sessionId"));
            return u == null ? Wire.loggedOut() : Wire.ok(u.points);
        });
        r.put("point/v1.1/sendEarnPoint", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            int type = q.num("type", 0);
            int[] tasks = {-1, SHARE, READ_10, READ_20, READ_30};
            String[] rules = {null, "newbieShare", "newbieRead10", "newbieRead20", "newbieRead30"};
            if (type < 1 || type >= tasks.length || u.newbie[tasks[type]] != 1) return Wire.ok(Wire.earned(false, u.points));
            u.newbie[tasks[type]] = 2;
            s.earn(u, s.point(rules[type]), "完成新手任务");
            return Wire.ok(Wire.earned(true, u.points));
        });
        r.put("point/v1.5/sendReadTime", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            if (s.today(u).dailyReads >= s.point("readsPerDay")) return Wire.ok(0);
            u.dailyReads++;
            u.dailyPoints += s.point("readTime");
            for (int task = READ_10; task <= READ_30; task++) {
                if (u.newbie[task] == 0 && task - READ_10 < u.dailyReads) u.newbie[task] = 1;
            }
            s.earn(u, s.point("readTime"), "阅读满10分钟");
            return Wire.ok(1);
        });
        r.put("point/v1.1/sendShare", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            s.today(u).dailyShares++;
            if (u.newbie[SHARE] == 0) u.newbie[SHARE] = 1;
            if (u.dailyShares <= s.point("sharesPerDay")) s.earn(u, s.point("share"), "分享书籍");
            return Wire.ok(Wire.shared(u.dailyShares, u.points));
        });
        r.put("point/v1.1/sendAnswerQuestion", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            if (u.newbie[QUESTION] != 0) return Wire.ok(0);
            u.newbie[QUESTION] = 1;
            return Wire.ok(1);
        });
        r.put("point/v1.1/pointDetail", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            return Wire.page(u.ledger, q.num("pageNo", 1), q.num("pageSize", 10), Wire::pointsRecord);
        });
        r.put("account/v1.1/message/findMessageCountByAccount", q -> {
            State.User u = s.user(q.q("sessionId"));
            return u == null ? Wire.loggedOut() : Wire.ok(system(s, u));
        });
        r.put("account/v1.1/message/findRewardCountByAccount", q -> {
            State.User u = s.user(q.q("sessionId"));
            return u == null ? Wire.loggedOut() : Wire.ok(reward(u));
        });
        r.put("account/v1.5/message/findMessageCountAll", q -> {
            State.User u = s.user(q.q("sessionId"));
            return u == null ? Wire.loggedOut() : Wire.ok(Wire.obj("sys", system(s, u), "reward", reward(u)));
        });
        r.put("account/v1.1/message/allMessageCount", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            return Wire.ok(String.valueOf(s.seed.messages.size() - u.systemSeen + u.rewards.size() - u.rewardsSeen));
        });
        r.put("account/message/findMessage", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            u.systemSeen = s.seed.messages.size();
            return Wire.page(s.seed.messages, q.num("pageNo", 1), q.num("pageSize", 10), Wire::systemMsg);
        });
        r.put("account/v1.1/message/findReward", q -> {
            State.User u = s.user(q.q("sessionId"));
            if (u == null) return Wire.loggedOut();
            u.rewardsSeen = u.rewards.size();
            return Wire.page(u.rewards, q.num("pageNo", 1), q.num("pageSize", 10), Wire::rewardMsg);
        });
    }

    /** Signs the user in for today; false when already signed. Points grow with the streak. */
    static boolean signIn(State s, State.User u) {
        if (u.signs.contains(LocalDate.now())) return false;
        u.signs.add(LocalDate.now());
        int days = streak(u);
        s.earn(u, Math.min(s.point("signIn") + (days - 1) * s.point("signInStep"), s.point("signInMax")),
                "连续签到" + days + "天");
        return true;
    }

    /** Consecutive days signed, up to today (or yesterday, when today is not signed yet). */
    static int streak(State.User u) {
        LocalDate day = u.signs.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int n = 0;
        while (u.signs.contains(day.minusDays(n))) n++;
        return n;
    }

    private static Object system(State s, State.User u) {
        List<String[]> all = s.seed.messages;
        return Wire.notification(all.size() - u.systemSeen, all.isEmpty() ? null : all.get(0));
    }

    private static Object reward(State.User u) {
        return Wire.notification(u.rewards.size() - u.rewardsSeen, u.rewards.isEmpty() ? null : u.rewards.get(0));
    }
}
