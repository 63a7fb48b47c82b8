/*
 * Part of the stand-in for the app's backend: the short videos of books (list filtered by
 * category and ordered, detail, the player's list); the files are placeholders from Media.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class VideoApi {

    private VideoApi() {
    }

    static void register(StubServer server) {
        State s = server.state;
        Map<String, StubServer.Route> r = server.routes;
        r.put("video/getVideoDetail", q -> {
            State.Video v = find(s, q.num("videoId", 0));
            return v == null ? Wire.fail(0, "视频不存在") : Wire.ok(Wire.video(s, v, false));
        });
        r.put("video/getVideoDetailList", q -> {
            State.Video first = find(s, q.num("videoId", 0));
            if (first == null) return Wire.fail(0, "视频不存在");
            State.Reader reader = s.reader(q.q("sessionId"), null);
            List<State.Video> list = matching(s, q.q("conditions"));
            list.remove(first);
            list.add(0, first);
            List<Object> out = new ArrayList<>();
            list.forEach(v -> out.add(Wire.video(s, v, reader.watched.contains(v.id))));
            reader.watched.add(first.id);
            return Wire.ok(out);
        });
        r.put("video/getSearchVideo", q -> {
            List<State.Video> list = matching(s, q.q("conditions"));
            if ("1".equals(q.q("orderType"))) list.sort(Comparator.comparingInt(v -> -s.books.get(v.bookId).hot));
            if ("2".equals(q.q("orderType"))) list.sort(Comparator.comparing((State.Video v) -> v.added).reversed());
            return Wire.page(list, LibraryApi.pageNo(s, q, list.size()), q.num("pageSize", 10), v -> Wire.video(s, v, false));
        });
    }

    private static State.Video find(State s, int id) {
        return s.seed.videos.stream().filter(v -> v.id == id).findFirst().orElse(null);
    }

    /** Videos of books in any of the categories ("3,22,"), all when there are none. */
    private static List<State.Video> matching(State s, String conditions) {
        return s.seed.videos.stream()
                .filter(v -> conditions == null || conditions.replace(",", "").trim().isEmpty()
                        || LibraryApi.inCategories(s.books.get(v.bookId), conditions))
                .collect(Collectors.toList());
    }
}
