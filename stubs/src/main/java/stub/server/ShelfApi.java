/*
 * Part of the stand-in for the app's backend: the bookshelf and reading (shelf, chapter list and
 * text, reading progress, bookmarks, reading record), kept per user, or per device when logged out.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShelfApi {

    private ShelfApi() {
    }

    static void register(StubServer server) {
        State s = server.state;
        Map<String, StubServer.Route> r = server.routes;
        r.put("account/v1.5/myBookshelf", q -> {
            if (expired(s, q)) return Wire.loggedOut();
            State.Reader reader = reader(s, q);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : reader.shelf) {
                list.add(Wire.shelfBook(s.books.get(id), id, reader.progress.get(id)));
            }
            return Wire.ok(Wire.shelf(list));
        });
        r.put("account/addBookshelf", q -> {
            if (expired(s, q)) return Wire.loggedOut();
            State.Book b = s.books.get(q.num("bookId", 0));
            if (b == null) return Wire.fail(0, "书籍不存在");
            State.Reader reader = reader(s, q);
            if (!reader.shelf.contains(b.id)) reader.shelf.add(0, b.id);
            return Wire.ok(1);
        });
        r.put("account/deleteBookshelf", q -> {
            if (expired(s, q)) return Wire.loggedOut();
            List<String> ids = q.all("userBookshelfIds");
            if (ids.isEmpty()) return Wire.fail(0, "请选择要删除的书籍");
            if (!reader(s, q).shelf.removeIf(id -> ids.contains(String.valueOf(id)))) return Wire.fail(0, "书籍不在书架中");
            return Wire.ok(1);
        });
        r.put("book/readTheDirectory", q -> {
            State.Book b = s.books.get(q.num("bookId", 0));
            if (b == null) return Wire.fail(0, "书籍不存在");
            State.Reader reader = reader(s, q);
            Map<String, Object> answer = Wire.ok(Wire.directory(b, reader.shelf.contains(b.id), reader.progress.get(b.id)));
            if (expired(s, q)) answer.putAll(Wire.loggedOut());
            return answer;
        });
        r.put("book/findChapterContentByChapterId", q -> {
            State.Chapter c = s.chapters.get(q.num("chapterId", 0));
            return c == null ? Wire.fail(0, "章节不存在") : Wire.ok(Wire.chapter(c, true));
        });
        r.put("book/v1.5/saveBookReadingProgress", q -> {
            State.Book b = s.books.get(q.num("bookId", 0));
            if (b == null) return Wire.fail(0, "书籍不存在");
            State.Reader reader = reader(s, q);
            int chapterPos = Math.max(0, Math.min(q.num("chapterPos", 0), b.chapters.size() - 1));
            int[] progress = {q.num("chapterId", b.chapters.get(chapterPos).id), chapterPos, q.num("pagePos", 0)};
            reader.progress.put(b.id, progress);
            read(reader, b.id);
            return Wire.ok(Wire.shelfBook(b, b.id, progress));
        });
        r.put("book/saveBookmark", q -> {
            JsonObject mark = q.json(JsonObject.class);
            State.Book b = s.books.get(mark.has("bookId") ? mark.get("bookId").getAsInt() : 0);
            if (b == null) return Wire.fail(0, "书籍不存在");
            State.Reader reader = s.reader(text(mark, "sessionId"), text(mark, "imei"));
            int id = ++s.nextId;
            mark.addProperty("id", id);
            mark.addProperty("status", 1);
            if (!mark.has("addTime")) mark.addProperty("addTime", State.now());
            reader.bookmarks.add(mark);
            return Wire.ok(id);
        });
        r.put("book/getBookmark", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject mark : reader(s, q).bookmarks) {
                if (String.valueOf(mark.get("bookId").getAsInt()).equals(q.q("bookId"))) list.add(mark);
            }
            return Wire.ok(list);
        });
        r.put("book/delBookmark", q -> {
            Integer id = q.num("id");
            boolean gone = false;
            for (State.Reader reader : s.readers.values()) {
                gone |= reader.bookmarks.removeIf(m -> id != null && m.get("id").getAsInt() == id);
            }
            return gone ? Wire.ok(1) : Wire.fail(0, "书签不存在");
        });
        StubServer.Route record = q -> {
            if (expired(s, q)) return Wire.loggedOut();
            State.Reader reader = reader(s, q);
            LocalDateTime since = LocalDateTime.now().minusDays(q.path.contains("Week") ? 7 : 30);
            List<Integer> ids = new ArrayList<>();
            reader.lastRead.forEach((id, when) -> {
                if (when.isAfter(since)) ids.add(0, id);
            });
            return Wire.page(ids, q.num("pageNo", 1), q.num("pageSize", 10), id -> {
                State.Book b = s.books.get(id);
                int[] p = reader.progress.get(id);
                int pos = p == null ? 0 : p[1];
                return Wire.readBook(b, reader.lastRead.get(id).format(State.TIME), b.chapters.get(pos).title,
                        reader.shelf.contains(id), Math.round((pos + 1) * 1000.0 / b.chapters.size()) / 10.0);
            });
        };
        r.put("account/findReadBookByMonth", record);
        r.put("account/v1.2/findReadBookByWeek", record);
        r.put("account/deleteReadingRecord", q -> {
            if (expired(s, q)) return Wire.loggedOut();
            reader(s, q).lastRead.clear();
            return Wire.ok(1);
        });
    }

    static State.Reader reader(State s, StubServer.Req q) {
        return s.reader(q.q("sessionId"), q.q("imei"));
    }

    /** A session id was sent that names no session (logged out elsewhere, or the server restarted). */
    static boolean expired(State s, StubServer.Req q) {
        String session = q.q("sessionId");
        return session != null && !session.isEmpty() && s.user(session) == null;
    }

    private static void read(State.Reader reader, int bookId) {
        reader.lastRead.remove(bookId);
        reader.lastRead.put(bookId, LocalDateTime.now());
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
