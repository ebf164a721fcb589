// Stand-in for the app's backend server: the in-memory store (seeded from data.json), the request
// handed to each handler and the helpers the handlers share.
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {
    interface H {
        Object run(Req r) throws Exception;
    }

    /** Ends a request with this HTTP code and {"error_message": message}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON answer: a page, a picture, plain text or a redirect. */
    static class Raw {
        int code = 200;
        String type, location;
        byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    class Req {
        String method, path;
        /** The query's and the form body's values. */
        Map<String, String> q = new HashMap<>();
        JSONObject body = new JSONObject();
        Integer uid;

        String q(String key) {
            return q.getOrDefault(key, "").trim();
        }

        int qi(String key) {
            return (int) qd(key);
        }

        double qd(String key) {
            return Double.isNaN(num(q(key))) ? 0 : num(q(key));
        }

        JSONObject me() {
            JSONObject user = uid == null ? null : find("users", uid);
            if (user == null)
                throw new Fail(401, "Please log in");
            return user;
        }

        /** The logged-in user's id; 401 when nobody is logged in. */
        int id() {
            return me().optInt("id");
        }

        /** The body's object under wrapper (e.g. "user_address"), or the body itself. */
        JSONObject in(String wrapper) {
            JSONObject o = body.optJSONObject(wrapper);
            return o == null ? body : o;
        }
    }

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"), DMY = DateTimeFormatter.ofPattern("d-M-yyyy");

    final Map<String, H> routes = new HashMap<>();
    final Map<String, List<JSONObject>> db = new HashMap<>();
    /** "kind/id/n" -> a File of images/ or the bytes that were posted. */
    final Map<String, Object> pics = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final List<String> texts = new CopyOnWriteArrayList<>(), pushes = new CopyOnWriteArrayList<>();
    /** The picture paths asked for so far. */
    final List<String> served = new CopyOnWriteArrayList<>();
    JSONObject data;
    File imageDir;
    String base;

    void load() throws Exception {
        File file = new File(System.getProperty("pridalix.backend.data", "stubs/backend/data.json")).getAbsoluteFile();
        imageDir = new File(file.getParentFile(), "images");
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("bookings"))
                for (JSONObject row : list(data.optJSONArray(key)))
                    insert(key, row);
        }
        for (String kind : new String[]{"categories", "city_groups", "users"})
            for (JSONObject o : where(kind, o -> o.has("image")))
                pics.put(kind + "/" + id(o) + "/0", new File(imageDir, (String) o.remove("image")));
        for (JSONObject space : t("spaces")) {
            JSONArray images = (JSONArray) space.remove("images");
            for (int i = 0; images != null && i < images.length(); i++)
                addPic("spaces", id(space), new File(imageDir, images.optString(i)));
        }
        JSONArray library = data.optJSONArray("library_images");
        for (int i = 0; i < library.length(); i++)
            pics.put("library/" + (i + 1) + "/0", new File(imageDir, library.optString(i)));
    }

    void on(String path, H handler) {
        routes.put(path, handler);
    }

    // ---- tables

    List<JSONObject> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject find(String table, int id) {
        return first(table, o -> id(o) == id);
    }

    JSONObject first(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = where(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> result = new ArrayList<>(t(table));
        result.removeIf(test.negate());
        return result;
    }

    List<JSONObject> mine(String table, int uid) {
        return where(table, o -> o.optInt("user_id") == uid);
    }

    JSONObject insert(String table, JSONObject o) {
        int max = 0;
        for (JSONObject row : t(table))
            max = Math.max(max, id(row));
        if (id(o) <= 0)
            put(o, "id", max + 1);
        t(table).add(o);
        return o;
    }

    // ---- JSON

    static int id(JSONObject o) {
        return o == null ? 0 : o.optInt("id");
    }

    static JSONObject obj(Object... keyValues) {
        return with(new JSONObject(), keyValues);
    }

    static JSONObject with(JSONObject o, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2)
            put(o, (String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** Copies the space-separated keys of from into to, as text. */
    static JSONObject pick(JSONObject to, JSONObject from, String keys) {
        for (String key : keys.split(" "))
            put(to, key, s(from, key));
        return to;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject err(String message) {
        return obj("error_message", message);
    }

    static JSONArray arr(Collection<?> items) {
        return new JSONArray(items);
    }

    static JSONArray map(List<JSONObject> items, Function<JSONObject, Object> f) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items)
            if (o != null)
                out.put(f.apply(o));
        return out;
    }

    static <T> List<T> newestFirst(List<T> items) {
        List<T> result = new ArrayList<>();
        for (T item : items)
            result.add(0, item);
        return result;
    }

    /** The value as text: "" when missing or JSON null. */
    static String s(JSONObject o, String key) {
        return o == null || o.isNull(key) ? "" : o.optString(key).trim();
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++)
            if (a.optJSONObject(i) != null)
                result.add(a.optJSONObject(i));
        return result;
    }

    /** Every whole number in the text ("5,6," or "[5, 6]"). */
    static Set<Integer> ints(String text) {
        Set<Integer> result = new LinkedHashSet<>();
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find())
            result.add(Integer.parseInt(m.group()));
        return result;
    }

    /** The number in the text; NaN when there is none. */
    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double r2(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** Accepts yyyy-MM-dd (also timestamps starting with it), dd-MM-yyyy and d-M-yyyy; null otherwise. */
    static LocalDate date(String text) {
        try {
            return text.matches("\\d{4}-\\d\\d-\\d\\d.*") ? LocalDate.parse(text.substring(0, 10)) : LocalDate.parse(text, DMY);
        } catch (Exception e) {
            return null;
        }
    }

    static LocalDate start(JSONObject o) {
        return date(s(o, "start_date"));
    }

    static LocalDate end(JSONObject o) {
        return date(s(o, "end_date"));
    }

    static List<LocalDate> days(LocalDate from, LocalDate to) {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = from; d != null && to != null && !d.isAfter(to); d = d.plusDays(1))
            days.add(d);
        return days;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String low(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    /** The data.json place named so, else the first whose name contains the text. */
    JSONObject place(String text) {
        List<JSONObject> found = where("places", p -> s(p, "name").equalsIgnoreCase(text));
        found.addAll(where("places", p -> !text.isEmpty() && low(s(p, "name")).contains(low(text))));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- pictures

    /** Stores a picture as the next one of kind/id and answers its address. */
    String addPic(String kind, int id, Object picture) {
        int n = 0;
        while (pics.containsKey(kind + "/" + id + "/" + n))
            n++;
        pics.put(kind + "/" + id + "/" + n, picture);
        return picUrl(kind, id, n);
    }

    String picUrl(String kind, int id, int n) {
        return base + "uploads/" + kind + "/" + id + "/" + n + "/original/space_picture.png";
    }

    List<String> picUrls(String kind, int id) {
        List<String> urls = new ArrayList<>();
        for (int n = 0; pics.containsKey(kind + "/" + id + "/" + n); n++)
            urls.add(picUrl(kind, id, n));
        return urls;
    }

    String userImage(int uid) {
        return picUrl("users", uid, 0);
    }

    /** The picture in a base64 text the app posted; null when empty, a URL or not a PNG/JPEG/GIF/WebP. */
    static byte[] picture(String text) {
        if (text.isEmpty() || text.startsWith("http"))
            return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(text.substring(text.indexOf(',') + 1));
            return b.length > 8 && "\u0089\u00ffGR".indexOf((char) (b[0] & 0xff)) >= 0 ? b : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- users

    JSONObject user(int id) {
        JSONObject u = find("users", id);
        return u == null ? new JSONObject() : u;
    }

    static String userName(JSONObject u) {
        String name = s(u, "name").isEmpty() ? (s(u, "first_name") + " " + s(u, "last_name")).trim() : s(u, "name");
        return name.isEmpty() ? s(u, "mobile_number") : name;
    }

    double avgRating(Predicate<JSONObject> which) {
        return r2(where("ratings", which).stream().mapToDouble(r -> r.optDouble("rating", 0)).average().orElse(0));
    }

    /** Stores the notification and pushes it to the user's device token, when one is stored. */
    void notify(int uid, int spaceId, String content) {
        insert("notifications", obj("user_id", uid, "space_id", spaceId, "content", content, "created_at", now()));
        String token = s(find("users", uid), "gcm_code");
        if (!token.isEmpty()) {
            pushes.add(token + ": " + content);
            System.out.println("PUSH to " + token + ": " + content);
        }
    }
}
