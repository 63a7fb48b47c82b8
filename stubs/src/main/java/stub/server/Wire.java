/*
 * Part of the stand-in for the app's backend: every answer in the JSON names of the app's models
 * (ResponseBean, BookDatas, Book, BookDetailDataModel, ChapterInfo, Chapter, BookShelfData,
 * UserInfo, PointsData, ...). The names live here alone, so that they are aligned in one place.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Wire {

    private Wire() {
    }

    /** A JSON object from name, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** ResponseBean: status 1 is success. */
    static Map<String, Object> ok(Object data) {
        return obj("status", 1, "message", "成功", "data", data);
    }

    static Map<String, Object> fail(int status, String message) {
        return obj("status", status, "message", message);
    }

    /** Status -1: the session is missing or no longer valid. */
    static Map<String, Object> loggedOut() {
        return fail(-1, "请先登录");
    }

    /**
     * One page of a list, as BookDatas, MessageInfo, PointsDetail and WeeklyReadInfo carry it:
     * pageNo counts from 1, pages is the number of pages.
     */
    static <T> Map<String, Object> page(List<T> all, int pageNo, int pageSize, java.util.function.Function<T, Object> render) {
        int size = Math.max(1, pageSize);
        int pages = (all.size() + size - 1) / size;
        int no = Math.max(1, pageNo);
        List<Object> data = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            data.add(render.apply(all.get(i)));
        }
        Map<String, Object> m = ok(data);
        m.put("pageNo", no);
        m.put("pageSize", size);
        m.put("pages", pages);
        m.put("counts", all.size());
        return m;
    }

    static String cover(State.Book b) {
        return Media.url("cover/" + b.id + ".png");
    }

    /** Book. */
    static Map<String, Object> book(State s, State.Book b) {
        return obj("id", b.id, "bookName", b.name, "bookAuthor", b.author, "bookLogoUrl", cover(b),
                "bookSummary", b.summary, "category", b.category, "categoryStr", s.category(b.category),
                "bookFinish", b.finished, "bookNum", b.words, "bookScore", b.score,
                "realBookScore", String.valueOf(b.score), "hotVolume", b.hot, "readingVolume", b.reading,
                "realReadingVolume", b.reading, "studyingVolume", b.studying, "numChapters", b.chapters.size(),
                "commentRemark", b.remark, "bookStatus", 0, "hasTxt", 1, "txtIsCharge", 0,
                "thirdAccount", b.source, "createTime", b.updated, "updateTime", b.updated,
                "shareUrl", "http://app.share.example/#/details?id=" + b.id,
                "videoUrl", video(s, b) == null ? null : Media.url("video/" + video(s, b).id + ".mp4"));
    }

    /** BookDetailInfoModel ("bookInfo" of BookDetailDataModel). */
    static Map<String, Object> bookInfo(State s, State.Book b, boolean inShelf) {
        State.Video v = video(s, b);
        return obj("id", b.id, "bookName", b.name, "bookAuthor", b.author, "bookLogoUrl", cover(b),
                "bookSummary", b.summary, "category", b.category, "categoryStr", s.category(b.category),
                "bookFinish", b.finished, "bookNum", (int) Math.round(b.words), "bookScore", b.score,
                "hotVolume", b.hot, "commentRemark", b.remark, "thirdAccount", b.source,
                "joinBookshelf", inShelf ? 1 : 0, "hasVideo", v == null ? 0 : 1, "videoId", v == null ? 0 : v.id);
    }

    /** BookDetailOtherDataModel. */
    static Map<String, Object> other(State.Book b) {
        return obj("id", b.id, "bookName", b.name, "bookAuthor", b.author, "bookLogoUrl", cover(b));
    }

    /** BookDetailDataModel. */
    static Map<String, Object> detail(State s, State.Book b, boolean inShelf, int[] progress,
                                      List<State.Book> byAuthor, List<State.Book> byOthers) {
        State.Chapter first = b.chapters.get(0);
        State.Chapter last = b.chapters.get(b.chapters.size() - 1);
        List<Object> author = new ArrayList<>();
        byAuthor.forEach(x -> author.add(other(x)));
        List<Object> others = new ArrayList<>();
        byOthers.forEach(x -> others.add(other(x)));
        StringBuilder ids = new StringBuilder();
        b.chapters.forEach(c -> ids.append(ids.length() == 0 ? "" : ",").append(c.id));
        return obj("bookInfo", bookInfo(s, b, inShelf), "authorOtherBooks", author, "bookReadByOther", others,
                "detailIds", ids.toString(), "firstCcName", first.title, "firstCc", first.text,
                "lastChapters", last.title,
                "bookReadingProgress", progress == null ? null
                        : obj("bookId", b.id, "chapterId", progress[0], "chapterPos", progress[1], "pagePos", progress[2]));
    }

    /** Chapter (both chapter classes): without its text in the directory. */
    static Map<String, Object> chapter(State.Chapter c, boolean text) {
        return obj("id", c.id, "bookId", c.bookId, "chapterName", c.title, "chapterOrders", c.order,
                "chapterContent", text ? c.text : null, "chapterContentCounts", c.text.length(),
                "chapterPrice", 0, "txtIsCharge", 0, "buyNum", 0, "isDelete", 0,
                "chapterBackCounts", 0, "addDate", null, "updateDate", null);
    }

    /** ChapterInfo (readTheDirectory). */
    static Map<String, Object> directory(State.Book b, boolean inShelf, int[] progress) {
        List<Object> list = new ArrayList<>();
        b.chapters.forEach(c -> list.add(chapter(c, false)));
        State.Chapter last = b.chapters.get(b.chapters.size() - 1);
        return obj("chaptersContentList", list, "chapterId", progress == null ? b.chapters.get(0).id : progress[0],
                "joinBookshelf", inShelf ? 1 : 0, "newChapterName", last.title, "pageNum", b.chapters.size(),
                "whetherRemind", 1, "fictionModify", b.updated);
    }

    /** BookShelfDataModel: readingProgress is a percentage, -1 when the book was never opened. */
    static Map<String, Object> shelfBook(State.Book b, int shelfId, int[] progress) {
        double percent = progress == null ? -1 : Math.round((progress[1] + 1) * 1000.0 / b.chapters.size()) / 10.0;
        return obj("id", shelfId, "bookId", b.id, "bookName", b.name, "bookLogoUrl", cover(b), "bookStatus", "0",
                "chaptersId", progress == null ? 0 : progress[0], "chapterPos", progress == null ? 0 : progress[1],
                "pagePos", progress == null ? "0" : String.valueOf(progress[2]), "readingProgress", percent,
                "realReadtime", null);
    }

    /** BookShelfData: "datas" and "top1Url", the cover of the first book. */
    static Map<String, Object> shelf(List<Map<String, Object>> books) {
        return obj("datas", books, "top1Url", books.isEmpty() ? null : books.get(0).get("bookLogoUrl"));
    }

    /** WeeklyReadBook: bookStatus "0" on sale. */
    static Map<String, Object> readBook(State.Book b, String lastRead, String chapterName, boolean inShelf, double percent) {
        return obj("id", b.id, "bookName", b.name, "bookAuthor", b.author, "bookLogoUrl", cover(b), "bookStatus", "0",
                "lastReadTime", lastRead, "readTime", lastRead, "chapterName", chapterName,
                "joinBookshelf", inShelf ? 1 : 0, "readingProgress", percent);
    }

    /** SearchResultBean: bookOwn 1 for a book, 0 for an author. */
    static Map<String, Object> hint(State.Book b, boolean byAuthor) {
        return obj("bookId", b.id, "contValue", byAuthor ? b.author : b.name, "bookOwn", byAuthor ? 0 : 1,
                "realReadingVolume", b.reading);
    }

    /** RankingDataModel. */
    static Map<String, Object> board(State.Board board) {
        return obj("id", board.id, "name", board.name);
    }

    /** LeaderboardTop. */
    static Map<String, Object> top(State.Board board, int bookId, int order) {
        return obj("id", board.id * 1000 + bookId, "leaderboardId", board.id, "leaderboardName", board.name,
                "bookId", bookId, "orderNum", order, "addTime", State.now());
    }

    /** BannerBean: from the seed, with the picture the server serves. */
    static JsonObject banner(JsonObject seed) {
        JsonObject b = seed.deepCopy();
        b.addProperty("bannerLogoUrl", Media.url("banner/" + b.get("id").getAsInt() + ".png"));
        return b;
    }

    /** UpgradeInfo. */
    static Map<String, Object> upgrade(String url) {
        return obj("apkUrl", url);
    }

    /** UserInfo. */
    static Map<String, Object> user(State.User u, String sessionId, boolean isNew) {
        return obj("userId", u.id, "sessionId", sessionId, "mobile", u.mobile, "nickName", u.nickname,
                "photo", u.photo, "sex", u.sex, "birth", u.birth, "city", u.city, "career", u.career,
                "constellation", u.constellation, "points", u.points, "money", 0, "inviteCode", u.inviteCode,
                "dealInvitation", u.invitedBy == null ? "0" : "1", "openId", u.openId, "wxNickname", u.wxNickname,
                "loginAccount", u.mobile != null ? u.mobile : u.openId, "loginType", u.loginType,
                "loginTime", u.loginTime, "registerTime", u.registerTime,
                "registerTips", isNew ? "1" : "0", "isNewUser", isNew ? 1 : 0);
    }

    /** UserPrefs. */
    static Map<String, Object> prefs(String imei, String preference) {
        return obj("imei", imei, "preference", preference);
    }

    /** EarnPoints: status and currentPoints as strings. */
    static Map<String, Object> earned(boolean done, int points) {
        return obj("status", done ? "1" : "0", "currentPoints", String.valueOf(points));
    }

    /** ShareResponse. */
    static Map<String, Object> shared(int shareCount, int points) {
        return obj("shareCount", String.valueOf(shareCount), "currentPoints", String.valueOf(points));
    }

    /** PointsData with its DailyTask, NewBieTask and InviteTask. */
    static Map<String, Object> pointsData(State.User u, boolean signedNow, int signDays, boolean newbie) {
        List<Object> invited = new ArrayList<>();
        u.invited.forEach(i -> invited.add(obj("nickname", i[0], "addTime", i[1])));
        return obj("accountId", u.id, "points", u.points, "signDays", signDays, "isDoSign", signedNow ? 1 : 0,
                "isNewbie", newbie ? 1 : 0,
                "dailyTaskDTO", obj("dailyPoints", u.dailyPoints, "dailyShares", u.dailyShares),
                "newbieTaskDTO", obj("invitationStatus", u.newbie[0], "questionStatus", u.newbie[1],
                        "shareStatus", u.newbie[2], "tenStatus", u.newbie[3], "twentyStatus", u.newbie[4],
                        "thirtyStatus", u.newbie[5], "registerStatus", 2),
                "invitationTaskDTO", obj("inviteCode", u.inviteCode, "invitationCount", u.invited.size(),
                        "invitedList", invited));
    }

    /** PointsDetail.Record. */
    static Map<String, Object> pointsRecord(Object[] r) {
        return obj("desc", r[0], "points", r[1], "createTime", r[2]);
    }

    /** NotificationInfo: unread count, and the latest message. */
    static Map<String, Object> notification(int unread, String[] latest) {
        return obj("num", unread, "time", latest == null ? null : latest[1], "content", latest == null ? null : latest[0]);
    }

    /** MessageInfo.SystemMsg. */
    static Map<String, Object> systemMsg(String[] m) {
        return obj("messageContent", m[0], "time", m[1]);
    }

    /** MessageInfo.RewardMsg. */
    static Map<String, Object> rewardMsg(String[] m) {
        return obj("msg", m[0], "time", m[1]);
    }

    /** VideoListDetailModel. */
    static Map<String, Object> video(State s, State.Video v, boolean watched) {
        State.Book b = s.books.get(v.bookId);
        return obj("id", v.id, "bookId", b.id, "bookName", b.name, "bookAuthor", b.author, "bookLogoUrl", cover(b),
                "bookSummary", b.summary, "category", b.category, "categoryStr", s.category(b.category),
                "videoUrl", Media.url("video/" + v.id + ".mp4"), "videoLogoUrl", Media.url("video/" + v.id + ".png"),
                "videoDefaultImg", Media.url("video/" + v.id + ".png"),
                "videoSharePage", "http://app.share.example/#/video?id=" + v.id, "isWatched", watched ? 1 : 0);
    }

    private static State.Video video(State s, State.Book b) {
        for (State.Video v : s.seed.videos) {
            if (v.bookId == b.id) return v;
        }
        return null;
    }
}
