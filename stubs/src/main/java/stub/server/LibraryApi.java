/*
 * Part of the stand-in for the app's backend: the library and the books (ad configuration, hot
 * fix and version update, library modules and banners, book lists by category, gender, state and
 * length, picks, rankings, search, book detail).
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class LibraryApi {

    private LibraryApi() {
    }

    static void register(StubServer server) {
        State s = server.state;
        Map<String, StubServer.Route> r = server.routes;
        r.put("config/getAboutAdConfig", q -> Wire.ok(s.seed.adConfig));
        r.put("app/v1.2/getHotFix", q -> Wire.ok(s.seed.hotFix.getOrDefault(q.q("versionCode"), "")));
        r.put("app/v1.4/getVersionUpdate", q -> {
            Map<String, String> latest = s.seed.latestVersion;
            boolean newer = compareVersions(latest.get("versionName"), q.q("versionCode")) > 0;
            boolean patch = latest.get("patchFrom") != null && latest.get("patchFrom").equals(q.q("versionCode"));
            return Wire.ok(newer ? Wire.upgrade(latest.get(patch ? "patchUrl" : "apkUrl")) : null);
        });
        r.put("module/getIndex", q -> modules(s, q));
        r.put("book/v1.4/getBanner", q -> {
            List<Object> list = new ArrayList<>();
            s.seed.banners.getOrDefault(String.valueOf(q.num("type", 1)), new ArrayList<>())
                    .forEach(b -> list.add(Wire.banner(b)));
            return Wire.ok(list);
        });
        StubServer.Route bookList = q -> books(s, q, filtered(s, q), q.q("orderType"));
        r.put("book/getBookList", bookList);
        r.put("book/v1.6/getBookList", bookList);
        r.put("book/getBookFromShelf", q -> picks(s, q));
        r.put("book/getPopularList", q -> books(s, q, byGender(s, q.num("gender")), "1"));
        r.put("book/getHotRecommend", q -> {
            State.Reader reader = s.reader(q.q("sessionId"), q.q("imei"));
            return books(s, q, s.books.values().stream()
                    .filter(b -> !reader.shelf.contains(b.id)).collect(Collectors.toList()), "1");
        });
        r.put("book/v1.3/getGuessYourLikeList", q -> books(s, q, liked(s, q.q("imei")), null));
        StubServer.Route detail = q -> detail(s, q);
        r.put("book/v1.6/getBookDetail", detail);
        r.put("book/v1.4/getBookDetail", detail);
        r.put("book/otherReaderRecommend", q -> {
            State.Book book = s.books.get(q.num("bookId", 0));
            int batch = s.rotations.merge(q.path + "?bookId=" + q.q("bookId"), 1, Integer::sum);
            List<Object> list = new ArrayList<>();
            alsoRead(s, book, q.q("category"), batch).forEach(b -> list.add(Wire.other(b)));
            return Wire.ok(list);
        });
        r.put("book/getLeaderboard", q -> {
            List<Object> list = new ArrayList<>();
            s.seed.leaderboards.forEach(b -> list.add(Wire.board(b)));
            return Wire.ok(list);
        });
        r.put("book/v1.6/getLeaderboardBook", q -> {
            State.Board board = board(s, q.num("id", 0));
            if (board == null) return Wire.fail(0, "榜单不存在");
            return books(s, q, ranked(s, board, q.num("sex", 0)), null);
        });
        r.put("book/v1.6/getLeaderboardTop10", q -> Wire.ok(top10(s, q.num("bookId", 0))));
        r.put("book/v1.5/getSearch", q -> {
            List<Object> hints = new ArrayList<>();
            String word = q.q("search");
            for (State.Book b : search(s, word)) {
                boolean byAuthor = !b.name.contains(word.trim());
                if (byAuthor && hints.stream().anyMatch(h -> b.author.equals(((Map<?, ?>) h).get("contValue")))) continue;
                hints.add(Wire.hint(b, byAuthor));
            }
            return Wire.ok(hints);
        });
        r.put("book/getSearch", q -> Wire.ok(search(s, q.q("search")).stream().map(b -> b.name).collect(Collectors.toList())));
        r.put("book/getSearchBook", q -> books(s, q, search(s, q.q("search")), null));
    }

    /** The modules of a library page (type 1 chosen, 2 boys, 3 girls), their data links made for this device. */
    private static Object modules(State s, StubServer.Req q) {
        List<JsonObject> seed = s.seed.modules.get(q.q("type"));
        if (seed == null) return Wire.fail(0, "没有该页面");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : seed) {
            JsonObject module = m.deepCopy();
            module.addProperty("type", q.num("type", 1));
            if (module.has("param")) {
                module.addProperty("param", module.get("param").getAsString()
                        .replace("{imei}", q.q("imei") == null ? "" : q.q("imei")));
            }
            list.add(module);
        }
        return Wire.ok(list);
    }

    /**
     * A page of books: orderType 1 by popularity, 2 by score, 3 latest.
     */
    static Object books(State s, StubServer.Req q, List<State.Book> list, String order) {
        List<State.Book> sorted = new ArrayList<>(list);
        if ("1".equals(order)) sorted.sort(Comparator.comparingInt((State.Book b) -> -b.hot));
        if ("2".equals(order)) sorted.sort(Comparator.comparingDouble((State.Book b) -> -b.score));
        if ("3".equals(order)) sorted.sort(Comparator.comparing((State.Book b) -> b.updated).reversed());
        return Wire.page(sorted, pageNo(s, q, sorted.size()), q.num("pageSize", 10), b -> Wire.book(s, b));
    }

    /** The page asked for; when pageNo is empty (a module's "another batch") the next page in turn. */
    static int pageNo(State s, StubServer.Req q, int count) {
        Integer no = q.num("pageNo");
        if (no != null) return no;
        String key = q.path + "?" + q.params.entrySet().stream().filter(e -> !e.getKey().equals("pageNo"))
                .map(Object::toString).collect(Collectors.joining("&"));
        int size = Math.max(1, q.num("pageSize", 10));
        int pages = Math.max(1, (count + size - 1) / size);
        return s.rotations.merge(key, 1, Integer::sum) % pages + 1;
    }

    /** bookFinish (0 finished, 1 going on), bookNum (1 under 200k words, 2 up to 1M, 3 more), category ids, gender. */
    private static List<State.Book> filtered(State s, StubServer.Req q) {
        Integer finish = q.num("bookFinish");
        Integer length = q.num("bookNum");
        String category = q.q("category");
        Predicate<State.Book> keep = b -> finish == null || b.finished == finish;
        keep = keep.and(b -> length == null || length < 1 || length > 3
                || (length == 1 ? b.words < 20 : length == 2 ? b.words >= 20 && b.words <= 100 : b.words > 100));
        keep = keep.and(b -> category == null || category.isEmpty() || inCategories(b, category));
        return byGender(s, q.num("gender")).stream().filter(keep).collect(Collectors.toList());
    }

    static boolean inCategories(State.Book b, String categories) {
        for (String c : categories.split(",")) {
            if (!c.trim().isEmpty() && ("," + b.category + ",").contains("," + c.trim() + ",")) return true;
        }
        return false;
    }

    /** Gender 1 boys, 2 girls, anything else both. */
    static List<State.Book> byGender(State s, Integer gender) {
        return s.books.values().stream().filter(b -> gender == null || (gender != 1 && gender != 2) || b.gender == gender)
                .collect(Collectors.toList());
    }

    /** book/getBookFromShelf: type 3 is the week's most popular, the others are the editors' picks; offset turns the list. */
    private static Object picks(State s, StubServer.Req q) {
        List<State.Book> list = new ArrayList<>();
        List<Integer> ids = s.seed.picks.get(q.q("type"));
        if (ids == null) {
            list.addAll(s.books.values());
            list.sort(Comparator.comparingInt((State.Book b) -> -b.hot));
        } else {
            ids.forEach(id -> list.add(s.books.get(id)));
        }
        if (!list.isEmpty()) java.util.Collections.rotate(list, -(q.num("offset", 0) % list.size()));
        return books(s, q, list, null);
    }

    /** Books of the device's preferred categories first, then the most popular. */
    private static List<State.Book> liked(State s, String imei) {
        String prefs = s.preferences.getOrDefault(imei, "");
        List<State.Book> list = new ArrayList<>(s.books.values());
        list.sort(Comparator.comparing((State.Book b) -> !likes(s, b, prefs)).thenComparingInt(b -> -b.hot));
        return list;
    }

    private static boolean likes(State s, State.Book b, String prefs) {
        for (String name : s.category(b.category).split(",")) {
            if (("," + prefs + ",").contains("," + name + ",")) return true;
        }
        return inCategories(b, prefs);
    }

    private static Object detail(State s, StubServer.Req q) {
        State.Book b = s.books.get(q.num("bookId", 0));
        if (b == null) return Wire.fail(0, "书籍不存在");
        State.Reader reader = s.reader(q.q("sessionId"), q.q("imei"));
        boolean inShelf = reader.shelf.contains(b.id);
        List<State.Book> byAuthor = s.books.values().stream()
                .filter(x -> x.author.equals(b.author) && x.id != b.id).collect(Collectors.toList());
        return Wire.ok(Wire.detail(s, b, inShelf, reader.progress.get(b.id), byAuthor, alsoRead(s, b, null, 0)));
    }

    /**
     * Eight other books of the book's categories (or the given ones), most popular first, then of
     * its gender: batch 0 the first eight, each next batch the eight after, round the list.
     */
    private static List<State.Book> alsoRead(State s, State.Book book, String category, int batch) {
        String cats = category != null && !category.isEmpty() ? category : book == null ? "" : book.category;
        List<State.Book> list = s.books.values().stream().filter(b -> book == null || b.id != book.id)
                .sorted(Comparator.comparing((State.Book b) -> !inCategories(b, cats))
                        .thenComparing(b -> book != null && b.gender != book.gender).thenComparingInt(b -> -b.hot))
                .collect(Collectors.toList());
        List<State.Book> out = new ArrayList<>();
        for (int i = 0; i < Math.min(8, list.size()); i++) {
            out.add(list.get((batch * 8 + i) % list.size()));
        }
        return out;
    }

    private static State.Board board(State s, int id) {
        return s.seed.leaderboards.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    /** A leaderboard's books in order, for one sex (0 both). */
    static List<State.Book> ranked(State s, State.Board board, int sex) {
        Comparator<State.Book> by = "score".equals(board.by) ? Comparator.comparingDouble(b -> -b.score)
                : "studying".equals(board.by) ? Comparator.comparingInt(b -> -b.studying)
                : Comparator.comparingInt(b -> -b.hot);
        return byGender(s, sex).stream().filter(b -> !board.finished || b.finished == 0).sorted(by)
                .collect(Collectors.toList());
    }

    /** The book's best place among the leaderboards' first ten, null when it is in none. */
    private static Object top10(State s, int bookId) {
        Object best = null;
        int bestOrder = 11;
        for (State.Board board : s.seed.leaderboards) {
            List<State.Book> list = ranked(s, board, 0);
            for (int i = 0; i < Math.min(10, list.size()); i++) {
                if (list.get(i).id == bookId && i + 1 < bestOrder) {
                    bestOrder = i + 1;
                    best = Wire.top(board, bookId, bestOrder);
                }
            }
        }
        return best;
    }

    /** Books whose name or author holds the words. */
    private static List<State.Book> search(State s, String words) {
        String w = words == null ? "" : words.trim();
        if (w.isEmpty()) return new ArrayList<>();
        return s.books.values().stream().filter(b -> b.name.contains(w) || b.author.contains(w))
                .sorted(Comparator.comparing((State.Book b) -> !b.name.contains(w)).thenComparingInt(b -> -b.hot))
                .collect(Collectors.toList());
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
