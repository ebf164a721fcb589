// Stand-in for the app's backend server (the real one can't be had). The same server also answers for
// Google's web services (place autocomplete, geocoding, place search), the SMS gateway (texts are printed
// and kept) and the payment gateway (a billing service: every order ends unpaid). Data is kept in memory,
// seeded from a fresh copy of data.json per instance.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.*;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer extends AccountRoutes {
    private HttpServer http;
    private KeyPair keys;

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.base = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
            server.load();
            server.routes();
            for (JSONObject seed : list(server.data.optJSONArray("bookings"))) {
                JSONObject b = server.pricing(server.find("spaces", seed.optInt("space_id")), s(seed, "start_date"), s(seed, "end_date"), s(seed, "sub_space_ids"), false);
                if (!b.optBoolean("has_errors"))
                    server.store(b, seed.optInt("user_id"), s(seed, "status"));
            }
            server.http.createContext("/", server::serve);
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("Backend stand-in could not start", e);
        }
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS texts sent so far, newest last. */
    public List<String> sentTexts() {
        return new ArrayList<>(texts);
    }

    public static void main(String[] args) {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    @Override
    void routes() {
        super.routes();
        on("maps/api/place/autocomplete/json", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : where("places", p -> !r.q("input").isEmpty() && low(s(p, "name")).contains(low(r.q("input")))))
                out.put(obj("description", s(p, "name")));
            return obj("status", out.length() > 0 ? "OK" : "ZERO_RESULTS", "predictions", out);
        });
        on("maps/api/geocode/json", r -> {
            JSONObject p = place(r.q("address"));
            return obj("status", p != null ? "OK" : "ZERO_RESULTS", "results", arr(p == null ? List.of()
                    : List.of(obj("formatted_address", s(p, "vicinity"), "name", s(p, "name"), "geometry", location(p)))));
        });
        on("maps/api/place/search/json", r -> {
            String[] at = (r.q("location") + ",0").split(",");
            Set<String> types = new HashSet<>(List.of(r.q("types").split("\\|")));
            types.remove("");
            JSONArray out = new JSONArray();
            for (JSONObject p : t("places")) {
                Set<String> has = new HashSet<>(List.of(p.optJSONArray("types").join(",").replace("\"", "").split(",")));
                if ((types.isEmpty() || !Collections.disjoint(has, types)) && km(num(at[0]), num(at[1]), p.optDouble("lat"), p.optDouble("lng")) * 1000 <= r.qd("radius"))
                    out.put(obj("name", s(p, "name"), "vicinity", s(p, "vicinity"), "types", p.opt("types"), "geometry", location(p)));
            }
            return obj("status", out.length() > 0 ? "OK" : "ZERO_RESULTS", "results", out);
        });

        // The payment gateway: its RSA key, the order form (enc_val = RSA("amount=X&currency=Y")), the result page.
        on("gateway/getrsa", r -> {
            JSONObject b = booking(r.q("order_id"));
            if (r.q("access_code").isEmpty() || b == null || !s(b, "status").equals("Pending"))
                return text("text/plain", "ERROR: unknown or closed order " + r.q("order_id"));
            return text("text/plain", Base64.getEncoder().encodeToString(keys().getPublic().getEncoded()));
        });
        on("transaction/initTrans", r -> {
            String order = r.q("order_id");
            JSONObject b = booking(order);
            Map<String, String> sent = new HashMap<>();
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keys().getPrivate());
                parse(new String(cipher.doFinal(Base64.getMimeDecoder().decode(r.q("enc_val"))), StandardCharsets.UTF_8), sent, true);
            } catch (Exception e) {
                return page("ERROR: enc_val could not be decrypted");
            }
            if (b == null || !s(b, "status").equals("Pending"))
                return page("ERROR: unknown or closed order " + order);
            if (!(Math.abs(num(sent.getOrDefault("amount", "")) - b.optDouble("total_cost")) < 0.005))
                return page("ERROR: the amount " + sent.get("amount") + " does not match order " + order);
            insert("orders", obj("order_id", order, "booking_id", id(b), "amount", sent.get("amount"), "currency", sent.get("currency"),
                    "status", "Failure", "billing_name", r.q("billing_name"), "billing_email", r.q("billing_email"), "created_at", now()));
            put(b, "status", "Unpaid");
            String back = r.q("redirect_url").isEmpty() ? base + "gateway/ccavResponseHandler" : r.q("redirect_url");
            Raw redirect = page("Redirecting");
            redirect.code = 302;
            redirect.location = back + (back.contains("?") ? "&" : "?") + "order_id=" + order + "&order_status=Failure";
            return redirect;
        });
        on("gateway/ccavResponseHandler", r -> {
            List<JSONObject> orders = newestFirst(where("orders", o -> s(o, "order_id").equals(r.q("order_id"))));
            return page(orders.isEmpty() ? "ERROR: unknown order " + r.q("order_id") : "Order " + r.q("order_id") + ": " + s(orders.get(0), "status"));
        });
    }

    static JSONObject location(JSONObject place) {
        return obj("location", obj("lat", place.optDouble("lat"), "lng", place.optDouble("lng")));
    }

    /** One 2048-bit key pair per server, made when first asked for. */
    synchronized KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        return keys;
    }

    static Raw text(String type, String text) {
        return new Raw(type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Raw page(String message) {
        return text("text/html", "<html><head><title>Payment</title></head><body><h3>" + message.replace("<", "&lt;") + "</h3></body></html>");
    }

    /** Splits a=b&c=d; a form decodes '+' as a space, a query keeps it (the app appends values raw). */
    static void parse(String text, Map<String, String> into, boolean form) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty())
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq), form), eq < 0 ? "" : decode(pair.substring(eq + 1), form));
        }
    }

    static String decode(String text, boolean form) {
        try {
            return URLDecoder.decode(form ? text : text.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** uploads/<kind>/<id>/<n>/<original|large|small>/<space_picture(_q).png>: one picture for every variant. */
    Object image(Req r) throws Exception {
        String[] parts = (r.path + "/x/x/x/x/x").split("/");
        Object pic = pics.get(parts[1] + "/" + parts[2] + "/" + parts[3]);
        if (pic == null && parts[1].equals("users"))
            pic = new File(imageDir, data.optString("default_user_image"));
        if (pic == null)
            throw new Fail(404, "No such picture");
        byte[] bytes = pic instanceof File ? Files.readAllBytes(((File) pic).toPath()) : (byte[]) pic;
        return new Raw(bytes[0] == (byte) 0xFF ? "image/jpeg" : "image/png", bytes);
    }

    private void serve(HttpExchange ex) {
        int code = 200;
        Object out;
        try {
            Req r = new Req();
            URI uri = ex.getRequestURI();
            r.method = ex.getRequestMethod();
            // A path starting "//" is parsed as an authority: put it back.
            r.path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + "/" : "") + uri.getRawPath()).replaceAll("/+", "/").replaceFirst("^/", "");
            // Google's web services read their (encoded) queries as forms.
            parse(uri.getRawQuery() == null ? "" : uri.getRawQuery(), r.q, r.path.startsWith("maps/"));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{"))
                r.body = new JSONObject(body);
            else
                parse(body, r.q, true);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.uid = auth != null && auth.startsWith("Token ") ? tokens.get(auth.substring(6).trim()) : null;
            H handler = r.path.startsWith("uploads/") ? this::image : routes.get(r.path);
            if (handler == null)
                throw new Fail(404, "Unknown path " + r.path);
            synchronized (this) {
                out = handler.run(r);
            }
        } catch (Fail f) {
            code = f.code;
            out = err(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = err(String.valueOf(e));
        }
        try (OutputStream os = ex.getResponseBody()) {
            Raw raw = out instanceof Raw ? (Raw) out : text("application/json", out.toString());
            ex.getResponseHeaders().set("Content-Type", raw.type);
            if (raw.location != null)
                ex.getResponseHeaders().set("Location", raw.location);
            ex.sendResponseHeaders(raw.code != 200 ? raw.code : code, raw.body.length);
            os.write(raw.body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
