package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the two ways the app pages its lists, by the last id it holds (newest first,
 * ids below lastId) and by page number (1-based).
 */
final class Paging {
    private Paging() {
    }

    /** Up to limit rows, newest (highest id) first, with ids below lastId when lastId > 0. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, long lastId, int limit) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(J.l(b, "id"), J.l(a, "id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : sorted) {
            if ((lastId <= 0 || J.l(row, "id") < lastId) && out.size() < limit) {
                out.add(row);
            }
        }
        return out;
    }

    /** The rows of a 1-based page (page 0 counts as 1). */
    static List<JsonObject> page(List<JsonObject> rows, long page, int size) {
        int from = (int) Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from,
                Math.min(rows.size(), from + size)));
    }

    static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }
}
