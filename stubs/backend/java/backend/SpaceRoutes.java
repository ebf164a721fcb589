// Stand-in for the app's backend server: reference data, spaces and bookings.
package backend;

import java.time.LocalDate;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

class SpaceRoutes extends Store {

    void routes() {
        on("currencies/get_currency_list.json", r -> obj("currencies", arr(t("currencies"))));
        on("account_types/get_account_types_list.json", r -> obj("account_types", arr(t("account_types"))));
        on("categories/get_parent_categories.json", r -> map(parents(), c -> obj("id", id(c), "title", s(c, "title"), "image_path", picUrl("categories", id(c), 0))));
        on("categories/get_child_categories.json", r -> arr(where("categories", c -> c.optInt("parent_id") == r.qi("parent_id") && r.qi("parent_id") > 0)));
        on("categories/get_space_types.json", r -> arr(where("space_types", st -> st.optInt("category_id") == parentOf(r.qi("category_id")))));
        on("spaces/space_types.json", routes.get("categories/get_space_types.json"));
        for (String table : new String[]{"audience_types", "premium_types", "periods"})
            on(table + ".json", r -> arr(t(table)));
        on("static_images.json", r -> {
            List<String> urls = new ArrayList<>();
            for (int id = 1; pics.containsKey("library/" + id + "/0"); id++)
                urls.add(picUrl("library", id, 0));
            return arr(urls);
        });
        on("static_contents/get_static_detail.json", r -> arr(where("static_contents", c -> s(c, "category").equalsIgnoreCase(r.q("category")))));
        on("spaces/get_cities.json", r -> {
            Set<String> cities = new TreeSet<>();
            where("spaces", SpaceRoutes::active).forEach(sp -> cities.add(s(sp, "city")));
            return arr(cities);
        });

        on("spaces.json", this::postSpace);
        on("spaces/get_spaces.json", r -> {
            List<JSONObject> found = where("spaces", sp -> active(sp) && matches(r, sp));
            int from = Math.min(Math.max(r.qi("offset"), 0), found.size());
            return spaces(found.subList(from, Math.min(found.size(), from + data.optInt("page_size", 20))), r);
        });
        on("spaces/get_space_by_id.json", r -> space(spaceOf(r), r));
        on("spaces/get_spaces_by_city.json", r -> spaces(where("spaces", sp -> active(sp) && s(sp, "city").equalsIgnoreCase(r.q("city"))), r));
        on("spaces/similar_listing.json", r -> {
            JSONObject sp = spaceOf(r);
            return spaces(where("spaces", o -> active(o) && o != sp && o.optInt("category_id") == sp.optInt("category_id")), r);
        });
        on("spaces/load_category_space_summary.json", this::summary);
        on("spaces/map_search.json", r -> map(where("spaces", sp -> active(sp) && near(r, sp)), sp -> pick(obj("id", id(sp), "latitude", sp.optDouble("latitude"),
                "longitude", sp.optDouble("longitude"), "start_views", sp.optInt("start_views"), "end_views", sp.optInt("end_views")),
                space(sp, r), "address category_image category_name sub_category_name")));
        on("spaces/space_viewed.json", r -> {
            JSONObject sp = spaceOf(r);
            put(sp, "view_count", sp.optInt("view_count") + 1);
            if (r.uid != null) {
                t("views").removeIf(v -> v.optInt("user_id") == r.uid && v.optInt("space_id") == id(sp));
                insert("views", obj("user_id", r.uid, "space_id", id(sp)));
            }
            return obj("status", "Success", "view_count", sp.optInt("view_count"));
        });
        on("spaces/get_recent_spaces.json", r -> spaces(newestFirst(mine("views", r.id())), r));
        on("spaces/add_to_favorite.json", r -> {
            JSONObject sp = spaceOf(r), fav = favourite(r.id(), id(sp));
            return obj("id", id(fav != null ? fav : insert("favourites", obj("user_id", r.uid, "space_id", id(sp)))));
        });
        on("spaces/delete_from_favorite.json", r -> {
            JSONObject fav = favourite(r.id(), r.qi("space_id"));
            return fav != null && t("favourites").remove(fav) ? obj("status", "Success") : err("This space is not in your favourites");
        });
        on("spaces/get_favorite_spaces.json", r -> spaces(mine("favourites", r.id()), r));
        on("spaces/add_rating.json", r -> {
            JSONObject sp = find("spaces", r.body.optInt("space_id"));
            int to = r.body.optInt("to_id") > 0 ? r.body.optInt("to_id") : sp == null ? 0 : sp.optInt("user_id"), stars = r.body.optInt("rating");
            if (find("users", to) == null || stars < 1 || stars > 5)
                return err(stars < 1 || stars > 5 ? "Rating must be from 1 to 5" : "Unknown user to rate");
            return obj("id", id(insert("ratings", obj("from_user_id", r.id(), "to_user_id", to, "space_id", id(sp), "rating", stars,
                    "feedback", s(r.body, "feedback")))));
        });
        on("spaces/get_ratings_list.json", r -> {
            int to = r.qi("user_id") > 0 ? r.qi("user_id") : r.id();
            return map(where("ratings", o -> o.optInt("to_user_id") == to), rt -> obj("name", userName(user(rt.optInt("from_user_id"))),
                    "feedback", s(rt, "feedback"), "rating", rt.optInt("rating"), "image", userImage(rt.optInt("from_user_id"))));
        });
        on("spaces/cancel_space.json", r -> {
            JSONObject sp = spaceOf(r);
            if (sp.optInt("user_id") != r.id())
                return err("This is not your space");
            return obj("status", put(sp, "status", "Cancelled").opt("status"));
        });
        on("spaces/my_spaces.json", r -> map(mine("spaces", r.id()), sp -> {
            double revenue = 0;
            Set<LocalDate> reserved = new HashSet<>();
            for (JSONObject b : live(sp)) {
                revenue += paid(b) ? b.optDouble("total_cost", 0) : 0;
                reserved.addAll(days(start(b), end(b)));
            }
            return pick(obj("space_id", id(sp), "revenue", r2(revenue), "reserved_days", reserved.size(), "available_days", days(start(sp), end(sp)).size() - reserved.size(),
                    "category_image", picUrl("categories", sp.optInt("category_id"), 0), "currency_code", s(sp, "currency_type")), sp, "start_date end_date address location status");
        }));
        on("spaces/get_bookings_by_space_id.json", r -> {
            JSONObject sp = spaceOf(r);
            LocalDate from = date(r.q("start_date")), to = date(r.q("end_date"));
            return bookings(where("bookings", b -> b.optInt("space_id") == id(sp) && !dead(b) && (to == null || !start(b).isAfter(to)) && (from == null || !end(b).isBefore(from))));
        });

        on("booking/availability.json", r -> {
            JSONObject sp = spaceOf(r);
            List<Integer> subs = subIds(sp);
            List<String> available = new ArrayList<>(), partial = new ArrayList<>();
            for (LocalDate d : days(start(sp).isBefore(today()) ? today() : start(sp), end(sp))) {
                Set<Integer> taken = taken(sp, d);
                if (taken != null && (subs.isEmpty() || !taken.containsAll(subs)) && available.add(d.toString()) && !taken.isEmpty())
                    partial.add(d.toString());
            }
            return obj("has_partial_spaces", !subs.isEmpty(), "available_dates", arr(available), "partial_booked_dates", arr(partial), "sub_spaces", sp.optJSONArray("space_types"));
        });
        on("booking/get_available_sub_spaces.json", r -> {
            JSONObject sp = spaceOf(r);
            List<LocalDate> days = days(date(r.q("start_date")), date(r.q("end_date")));
            List<JSONObject> out = list(sp.optJSONArray("space_types"));
            for (LocalDate d : days)
                out.removeIf(sub -> clash(taken(sp, d), Set.of(id(sub))));
            return arr(days.isEmpty() ? days : out);
        });
        on("booking/get_pricing.json", r -> pricing(find("spaces", r.qi("space_id")), r.q("start_date"), r.q("end_date"), r.q("sub_space_ids"), true));
        on("booking/confirm_booking.json", r -> {
            JSONObject b = book(r, "Confirmed");
            return b.has("error_message") ? b : pick(obj("id", id(b)), b, "booking_reference total_cost");
        });
        on("booking/confirm_booking_cc_avenue.json", r -> {
            JSONObject b = book(r, "Pending");
            return b.has("error_message") ? b : pick(obj("id", id(b), "has_errors", false, "error_message", ""), b, "booking_reference total_cost currency_code start_date end_date");
        });
        on("booking/my_bookings.json", r -> myBookings(r, false));
        on("booking/my_expired_bookings.json", r -> myBookings(r, true));
    }

    List<JSONObject> parents() {
        return where("categories", c -> c.optInt("parent_id") == 0);
    }

    int parentOf(int categoryId) {
        JSONObject c = find("categories", categoryId);
        return c != null && c.optInt("parent_id") > 0 ? c.optInt("parent_id") : categoryId;
    }

    // ---- spaces

    static boolean active(JSONObject sp) {
        return s(sp, "status").equals("Active");
    }

    JSONObject spaceOf(Req r) {
        JSONObject sp = find("spaces", r.qi("space_id"));
        if (sp == null)
            throw new Fail(404, "Space not found");
        return sp;
    }

    JSONObject favourite(int uid, int spaceId) {
        return first("favourites", f -> f.optInt("user_id") == uid && f.optInt("space_id") == spaceId);
    }

    /** The spaces (or those of favourite/view rows) as the app reads them. */
    JSONArray spaces(List<JSONObject> list, Req r) {
        return map(list, o -> space(o.has("space_id") ? find("spaces", o.optInt("space_id")) : o, r));
    }

    /** The space record the app reads (SpaceSyncher.getAddSpace), is_favorite for the requesting user. */
    JSONObject space(JSONObject sp, Req r) {
        int id = id(sp), owner = sp.optInt("user_id");
        JSONObject o = copy(sp), cat = find("categories", sp.optInt("category_id")), sub = find("categories", sp.optInt("sub_category_id"));
        List<String> images = picUrls("spaces", id);
        String categoryImage = picUrl("categories", parentOf(sp.optInt("category_id")), 0);
        for (JSONObject p : list(o.optJSONArray("premiums")))
            put(p, "title", s(p, "title").isEmpty() ? s(find("premium_types", p.optInt("premium_type_id")), "title") : s(p, "title"));
        for (JSONObject d : list(o.optJSONArray("discounts")))
            put(d, "title", s(d, "title").isEmpty() ? s(find("periods", d.optInt("period_id")), "title") : s(d, "title"));
        return with(o, "category_name", cat != null ? s(cat, "title") : s(sp, "category_name"), "sub_category_name", sub != null ? s(sub, "title") : s(sp, "sub_category_name"),
                "category_image", categoryImage, "is_favorite", r.uid != null && favourite(r.uid, id) != null, "mobile_number", s(user(owner), "mobile_number"),
                "user_name", userName(user(owner)), "user_image", userImage(owner), "avg_rating", avgRating(rt -> rt.optInt("space_id") == id),
                "space_images", arr(images), "image_path", images.isEmpty() ? categoryImage : images.get(0));
    }

    /** Within search_radius_km of the asked position; 0,0 (or none) means anywhere. */
    boolean near(Req r, JSONObject sp) {
        double lat = r.qd("latitude"), lng = r.qd("longitude");
        return (lat == 0 && lng == 0) || km(lat, lng, sp.optDouble("latitude"), sp.optDouble("longitude")) <= data.optDouble("search_radius_km", 50);
    }

    boolean matches(Req r, JSONObject sp) {
        Set<Integer> categories = ints(r.q("category_id"));
        JSONObject o = space(sp, r);
        String all = String.join(" ", s(o, "address"), s(o, "location"), s(o, "description"), s(o, "city"), s(o, "category_name"), s(o, "sub_category_name"));
        Set<String> has = new HashSet<>(List.of(low(s(sp, "audience_types")).split(" *, *"))), asked = new HashSet<>(List.of(low(r.q("target_audience")).split(" *, *")));
        asked.remove("");
        LocalDate from = date(r.q("start_date")), to = date(r.q("end_date"));
        return (categories.isEmpty() || categories.contains(sp.optInt("category_id")) || categories.contains(sp.optInt("sub_category_id")))
                && (r.qi("city_group_id") == 0 || r.qi("city_group_id") == sp.optInt("city_group_id")) && low(all).contains(low(r.q("text_search")))
                && within(r.q("price_range"), sp, "price", "price") && within(r.q("view_range"), sp, "start_views", "end_views")
                && within(r.q("age_range"), sp, "from_age", "to_age") && within(r.q("min_commitment_range"), sp, "minimum_commitment", "minimum_commitment")
                && !(r.q("male").equals("true") && !sp.optBoolean("male")) && !(r.q("female").equals("true") && !sp.optBoolean("female"))
                && (asked.isEmpty() || !Collections.disjoint(has, asked)) && (from == null || !end(sp).isBefore(from)) && (to == null || !start(sp).isAfter(to)) && near(r, sp);
    }

    /** True when the space's [low, high] overlaps the asked "min,max" (or nothing usable was asked). */
    static boolean within(String asked, JSONObject sp, String low, String high) {
        String[] parts = (asked + ",x").split(",");
        return !(sp.optDouble(high, 0) < num(parts[0]) || sp.optDouble(low, 0) > num(parts[1]));
    }

    /** Per parent category, the city groups (near a known position, nearest first) with their space counts. */
    Object summary(Req r) {
        double lat = r.qd("latitude"), lng = r.qd("longitude");
        List<JSONObject> groups = where("city_groups", g -> km(lat, lng, g.optDouble("lat"), g.optDouble("lng")) <= data.optDouble("summary_radius_km", 500));
        if (lat == 0 && lng == 0 || groups.isEmpty())
            groups = new ArrayList<>(t("city_groups"));
        if (lat != 0 || lng != 0)
            groups.sort(Comparator.comparingDouble(g -> km(lat, lng, g.optDouble("lat"), g.optDouble("lng"))));
        List<JSONObject> near = groups;
        return map(parents(), c -> obj("category_id", id(c), "title", s(c, "title"), "image", picUrl("categories", id(c), 0), "city_group_spaces",
                map(near, g -> obj("city_group_id", id(g), "title", s(g, "title"), "image", picUrl("city_groups", id(g), 0), "spaces_count",
                        where("spaces", sp -> active(sp) && sp.optInt("category_id") == id(c) && sp.optInt("city_group_id") == id(g)).size()))));
    }

    /** Stores an AddSpace.toJSON of the requesting user, with its base64 pictures. */
    Object postSpace(Req r) {
        JSONObject in = r.body, sp = copy(in), place = place(s(in, "location"));
        int owner = r.id(), category = parentOf(in.optInt("category_id"));
        LocalDate start = start(in), end = end(in);
        if (find("categories", category) == null || s(in, "location").isEmpty())
            return err("Please choose a category and give the location");
        if (start == null || end == null || end.isBefore(start) || in.optDouble("price", 0) < 0)
            return err("Please give valid dates and price");
        boolean placed = in.optDouble("latitude", 0) != 0 || in.optDouble("longitude", 0) != 0;
        double lat = placed || place == null ? in.optDouble("latitude", 0) : place.optDouble("lat"), lng = placed || place == null ? in.optDouble("longitude", 0) : place.optDouble("lng");
        JSONObject group = lat == 0 && lng == 0 ? null : Collections.min(t("city_groups"), Comparator.comparingDouble(g -> km(lat, lng, g.optDouble("lat"), g.optDouble("lng"))));
        for (String key : new String[]{"id", "space_id", "image", "image_ids"})
            sp.remove(key);
        insert("spaces", with(sp, "user_id", owner, "category_id", category, "start_date", start.toString(), "end_date", end.toString(), "latitude", lat, "longitude", lng,
                "city_group_id", id(group), "city", place != null ? s(place, "city") : group != null ? s(group, "title") : s(in, "location"), "status", "Active",
                "sub_category_id", find("categories", in.optInt("sub_category_id")) == null ? 0 : in.optInt("sub_category_id")));
        // The single "image" the forms also send is often one of image_ids: each picture is kept once.
        JSONArray ids = in.optJSONArray("image_ids") == null ? new JSONArray() : in.optJSONArray("image_ids");
        Set<String> images = new LinkedHashSet<>();
        for (int i = 0; i <= ids.length(); i++)
            images.add(i < ids.length() ? ids.optString(i) : s(in, "image"));
        for (String image : images) {
            byte[] b = picture(image);
            if (b != null)
                addPic("spaces", id(sp), b);
        }
        return obj("id", id(sp));
    }

    // ---- bookings

    /** Unpaid (the gateway refused) and cancelled bookings hold no dates. */
    static boolean dead(JSONObject b) {
        return s(b, "status").matches("Unpaid|Cancelled");
    }

    static boolean paid(JSONObject b) {
        return s(b, "status").matches("Confirmed|Paid");
    }

    List<JSONObject> live(JSONObject sp) {
        return where("bookings", b -> b.optInt("space_id") == id(sp) && !dead(b));
    }

    static List<Integer> subIds(JSONObject sp) {
        return list(sp.optJSONArray("space_types")).stream().map(Store::id).toList();
    }

    /** The sub-spaces booked on that day; null when the whole space is booked (a booking of no sub-space). */
    Set<Integer> taken(JSONObject sp, LocalDate day) {
        Set<Integer> taken = new HashSet<>();
        for (JSONObject b : live(sp)) {
            Set<Integer> subs = ints(s(b, "sub_space_ids"));
            if (day.isBefore(start(b)) || day.isAfter(end(b)))
                continue;
            if (subs.isEmpty())
                return null;
            taken.addAll(subs);
        }
        return taken;
    }

    static boolean clash(Set<Integer> taken, Set<Integer> wanted) {
        return taken == null || (wanted.isEmpty() ? !taken.isEmpty() : !Collections.disjoint(taken, wanted));
    }

    /**
     * The price of a booking: (price + chosen sub-spaces' prices) per day, less the best period discount
     * the length earns, plus the premiums once, plus the data.json taxes (percent). With check, the
     * dates must also be ahead, long enough and free.
     */
    JSONObject pricing(JSONObject sp, String startText, String endText, String subText, boolean check) {
        LocalDate start = date(startText), end = date(endText);
        Set<Integer> wanted = ints(subText);
        String error = sp == null ? "Space not found" : start == null || end == null ? "Please choose valid dates"
                : end.isBefore(start) ? "The end date is before the start date" : check && start.isBefore(today()) ? "The start date is in the past"
                : start.isBefore(start(sp)) || end.isAfter(end(sp)) ? "The space is available only from " + start(sp) + " to " + end(sp)
                : check && !active(sp) ? "This space is not available" : !subIds(sp).containsAll(wanted) ? "Unknown sub-space"
                : check && days(start, end).size() < sp.optInt("minimum_commitment") ? "The minimum commitment is " + sp.optInt("minimum_commitment") + " days" : null;
        for (LocalDate d : error == null && check ? days(start, end) : List.<LocalDate>of())
            if (error == null && clash(taken(sp, d), wanted))
                error = "The space is not available on " + d;
        if (error != null)
            return obj("has_errors", true, "error_message", error);
        int n = days(start, end).size();
        double perDay = sp.optDouble("price", 0), percent = 0, premium = 0, tax = 0;
        for (JSONObject sub : list(sp.optJSONArray("space_types")))
            perDay += wanted.contains(id(sub)) ? sub.optDouble("price", 0) : 0;
        for (JSONObject d : list(sp.optJSONArray("discounts")))
            if (find("periods", d.optInt("period_id")) != null && find("periods", d.optInt("period_id")).optInt("days") <= n)
                percent = Math.max(percent, d.optDouble("discount", 0));
        for (JSONObject p : list(sp.optJSONArray("premiums")))
            premium += p.optDouble("price", 0);
        double cost = r2(perDay * n), discount = r2(cost * percent / 100), afterPremium = r2(cost - discount + premium);
        JSONObject o = obj("space_id", id(sp), "start_date", start.toString(), "end_date", end.toString(), "number_of_days", n,
                "sub_space_ids", arr(wanted).toString().replaceAll("[\\[\\]]", ""), "space_cost", money(cost), "discount", discount,
                "space_cost_after_discount", money(cost - discount), "premium", r2(premium), "space_cost_after_premium", money(afterPremium));
        for (String key : new String[]{"local_gov_tax", "govt_cess", "aggregator_service_charge", "service_tax"}) {
            put(o, key, r2(afterPremium * data.optJSONObject("taxes").optDouble(key, 0) / 100));
            tax += o.optDouble(key);
        }
        return with(o, "tax", money(tax), "total_cost", money(afterPremium + tax), "currency_code", s(sp, "currency_type"), "has_errors", false, "error_message", "");
    }

    /** Books space_id from start_date to end_date (sub_space_ids) for the requesting user. */
    JSONObject book(Req r, String status) {
        int uid = r.id();
        JSONObject b = pricing(find("spaces", r.qi("space_id")), r.q("start_date"), r.q("end_date"), r.q("sub_space_ids"), true);
        return b.optBoolean("has_errors") ? b : store(b, uid, status);
    }

    /** Stores a priced booking with a new reference, tells the owner, and credits them when it is paid. */
    JSONObject store(JSONObject b, int uid, String status) {
        String ref = String.valueOf(10000000 + new Random().nextInt(89000000));
        while (booking(ref) != null)
            ref = String.valueOf(Integer.parseInt(ref) + 1);
        b.remove("has_errors");
        b.remove("error_message");
        insert("bookings", with(b, "user_id", uid, "status", status, "booking_reference", ref, "created_at", now()));
        JSONObject sp = find("spaces", b.optInt("space_id"));
        notify(sp.optInt("user_id"), id(sp), userName(user(uid)) + (paid(b) ? " booked " : " asked to book (payment pending) ") + s(sp, "location")
                + " from " + start(b) + " to " + end(b) + ".");
        if (paid(b))
            insert("statements", statement(sp.optInt("user_id"), obj("txn_amount", b.optDouble("total_cost"), "transaction_type", "Credit", "transfer_type", "Booking",
                    "payment_mode", "Booking", "booking_id", String.valueOf(id(b)), "order_id", id(b), "space_id", id(sp), "remarks", "Booking " + ref)));
        return b;
    }

    JSONObject booking(String reference) {
        return first("bookings", o -> s(o, "booking_reference").equals(reference));
    }

    /** A wallet statement with every key the app reads. */
    JSONObject statement(int uid, JSONObject in) {
        String at = now();
        return pick(obj("user_id", uid, "wallet_id", uid, "space_id", in.optInt("space_id"), "txn_amount", r2(in.optDouble("txn_amount", 0)),
                "promo_amount", r2(in.optDouble("promo_amount", 0)), "payment_status", s(in, "payment_status").isEmpty() ? "Success" : s(in, "payment_status"),
                "wallet_fund_amount", r2(in.optDouble("wallet_fund_amount", 0)), "include_wallet_fund", in.optBoolean("include_wallet_fund"),
                "order_id", in.optInt("order_id"), "with_drawl_account_id", in.optInt("with_drawl_account_id"), "created_at", at, "create_date_time", at,
                "updated_at", at, "transaction_details", s(in, "transfer_type") + " " + money(in.optDouble("txn_amount", 0))), in,
                "transfer_type transaction_type payment_mode booking_id remarks");
    }

    /** BookingElement: the booking, its booker and its space. */
    JSONArray bookings(List<JSONObject> list) {
        return map(list, b -> {
            JSONObject sp = find("spaces", b.optInt("space_id"));
            int booker = b.optInt("user_id");
            return pick(obj("booking", b, "user_id", booker, "user_name", userName(user(booker)), "user_image", userImage(booker),
                    "rating", avgRating(rt -> rt.optInt("to_user_id") == booker), "reserved_dates", b.optInt("number_of_days"),
                    "expired_dates", days(start(b), end(b)).stream().filter(d -> d.isBefore(today())).count(), "start_views", sp.optInt("start_views"),
                    "end_views", sp.optInt("end_views"), "category_image", picUrl("categories", parentOf(sp.optInt("category_id")), 0), "status", s(b, "status")),
                    sp, "address location");
        });
    }

    /** Bookings on the user's spaces: those still running, or those whose end date is past. */
    Object myBookings(Req r, boolean expired) {
        int me = r.id();
        return bookings(where("bookings", b -> !dead(b) && find("spaces", b.optInt("space_id")).optInt("user_id") == me && end(b).isBefore(today()) == expired));
    }
}
