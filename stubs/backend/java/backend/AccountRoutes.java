// Stand-in for the app's backend server: login (with the SMS gateway stand-in that "sends" the OTP),
// user details, addresses, id proofs, bank details, wallet, coupons, campaigns, notifications and chat.
package backend;

import java.time.LocalDate;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes extends SpaceRoutes {
    final Map<String, String> otps = new HashMap<>();

    @Override
    void routes() {
        super.routes();
        on("users/send_otp.json", r -> {
            String mobile = r.q("mobile_number"), code = String.format("%04d", new Random().nextInt(10000));
            if (!mobile.matches("\\+\\d{6,15}"))
                return err("Please give a valid mobile number with its country code");
            otps.put(mobile, code);
            texts.add("Your OTP is " + code + ".");
            System.out.println("SMS to " + mobile + " from VM-OneDel: Your OTP is " + code + ".");
            return obj("status", "Success");
        });
        on("users/login_with_otp.json", r -> {
            String mobile = r.q("mobile_number");
            if (!r.q("otp").equals(otps.get(mobile)))
                return err("Invalid mobile number/OTP");
            otps.remove(mobile);
            JSONObject u = first("users", o -> s(o, "mobile_number").equals(mobile));
            return login(u == null ? newUser(r.q("country_code"), "mobile_number", mobile) : u);
        });
        on("users/login_with_provider.json", r -> {
            String provider = s(r.body, "provider"), uid = s(r.body, "uid");
            if (provider.isEmpty() || uid.isEmpty())
                return err("Missing provider account");
            JSONObject u = first("users", o -> s(o, "provider").equals(provider) && s(o, "uid").equals(uid));
            return login(u == null ? newUser("", "provider", provider, "uid", uid, "name", s(r.body, "name"), "email", s(r.body, "email")) : u);
        });

        on("users/get_user_details.json", r -> {
            JSONObject u = r.me();
            return pick(obj("id", id(u), "is_profile_given", profileGiven(u), "image_url", userImage(id(u))), u,
                    "name first_name last_name display_name email mobile_number country_code currency_code dob");
        });
        on("users/update_user_details.json", this::updateUser);
        on("users/store_gcm_code.json", r -> {
            if (r.q("gcm_code").isEmpty())
                return err("Missing gcm_code");
            put(r.me(), "gcm_code", r.q("gcm_code"));
            return obj("user_id", r.id());
        });
        on("users/post_user_address.json", r -> {
            // One address per user: a post replaces it (the address tab shows the first, the address screen the last).
            JSONObject in = r.in("user_address"), old = first("user_addresses", o -> o.optInt("user_id") == r.id());
            JSONObject a = obj("user_id", r.id(), "latitude", in.optDouble("latitude", 0), "longitude", in.optDouble("longitude", 0));
            if (s(in, "city").isEmpty() && s(in, "line2").isEmpty())
                return err("Please give the address");
            pick(a, in, "line1 line2 line3 city state_province country postal_code first_name last_name email mobile_number");
            if (old != null && t("user_addresses").remove(old))
                put(a, "id", id(old));
            return obj("user_address_id", id(insert("user_addresses", a)));
        });
        on("users/get_user_address.json", r -> map(mine("user_addresses", r.id()), a -> put(copy(a), "address_id", id(a))));
        on("users/post_id_proof.json", r -> {
            JSONObject in = r.in("id_proof");
            byte[] front = picture(s(in, "front_picture")), back = picture(s(in, "back_picture"));
            if (front == null)
                return err("Please give the front picture of the proof");
            JSONObject proof = insert("id_proofs", obj("user_id", r.id(), "proof_type", s(in, "proof_type")));
            put(proof, "front_picture", addPic("id_proofs", id(proof), front));
            put(proof, "back_picture", back == null ? null : addPic("id_proofs", id(proof), back));
            return obj("user_id_proof", id(proof));
        });
        on("users/get_id_proofs.json", r -> arr(mine("id_proofs", r.id())));
        on("users/get_bank_details.json", r -> obj("bank_details", arr(mine("bank_details", r.id()))));
        on("users/post_bank_details.json", r -> {
            JSONObject in = r.in("bank_details"), bank = obj("user_id", r.id());
            if (s(in, "account_number").isEmpty() || s(in, "ifsc_code").isEmpty())
                return err("Please give the account number and IFSC code");
            return obj("bank_detail_id", id(insert("bank_details", pick(bank, in, "name address account_type account_number currency_type ifsc_code beneficiary_name"))));
        });

        on("wallet_statements/get_wallet_fund.json", r -> {
            double[] w = wallet(r.id());
            return obj("amount", w[0], "on_hold_amount", money(w[1]));
        });
        on("wallet_statements/post_wallet_statement.json", r -> addStatement(r, r.in("wallet_statement"), false));
        on("wallet_statements/with_drawl.json", r -> addStatement(r, r.in("with_drawl"), true));
        on("wallet_statements/get_wallet_statements.json", r -> obj("wallet_statement", arr(newestFirst(mine("statements", r.id())))));
        on("wallet_statements/space_wallet_details.json", r -> obj("wallet_statement_details",
                arr(where("statements", st -> st.optInt("user_id") == r.id() && st.optInt("space_id") == r.qi("space_id")))));
        on("wallet_funds/post_wallet_fund.json", r -> {
            JSONObject in = r.in("wallet_fund");
            if (in.optDouble("amount", 0) <= 0)
                return err("The amount must be more than zero");
            return obj("wallet_fund_id", id(insert("wallet_funds", obj("user_id", r.id(), "amount", in.optDouble("amount", 0),
                    "on_hold_amount", s(in, "on_hold_amount"), "created_at", now()))));
        });
        on("discounts/verify_coupon_code.json", r -> {
            JSONObject in = r.in("verify_coupon");
            double amount = in.optDouble("order_amount", 0);
            JSONObject c = first("coupons", o -> s(o, "code").equalsIgnoreCase(s(in, "coupon_code")));
            if (c == null || amount < c.optDouble("min_order", 0))
                return obj("is_valid", false, "error_message", c == null ? "Invalid coupon code" : "This coupon needs an order of at least " + money(c.optDouble("min_order", 0)));
            double discount = c.has("percent") ? amount * c.optDouble("percent") / 100 : c.optDouble("amount", 0);
            discount = r2(Math.min(amount, Math.min(discount, c.optDouble("max_discount", amount))));
            return obj("is_valid", true, "discount_amount", discount, "final_amount", r2(amount - discount));
        });

        on("campaigns.json", r -> {
            if (!r.method.equals("POST"))
                return arr(newestFirst(mine("campaigns", r.id())));
            LocalDate start = date(s(r.body, "start_date")), end = date(s(r.body, "end_date"));
            if (start == null || end == null || end.isBefore(start) || s(r.body, "message").isEmpty())
                return err("Please give the campaign's message and valid dates");
            JSONObject c = obj("user_id", r.id(), "start_date", start.toString(), "end_date", end.toString(), "from_age", r.body.optInt("from_age"),
                    "to_age", r.body.optInt("to_age"), "status", s(r.body, "status").isEmpty() ? "Pending" : s(r.body, "status"), "created_at", now());
            return obj("id", id(insert("campaigns", pick(c, r.body, "city country region currency_type gender message method_type objective preferred_media price tags"))));
        });
        on("notifications/get_push_notification.json", r -> map(newestFirst(mine("notifications", r.id())), n -> {
            int category = parentOf(find("spaces", n.optInt("space_id")).optInt("category_id"));
            return with(copy(n), "category_title", s(find("categories", category), "title"), "category_image", picUrl("categories", category, 0));
        }));

        on("chats/get_messages.json", r -> {
            int me = r.id(), other = r.qi("user_id");
            return map(where("chats", m -> m.optInt("from_user_id") == me && m.optInt("to_user_id") == other || m.optInt("from_user_id") == other
                    && m.optInt("to_user_id") == me), m -> put(copy(m), "from_me", m.optInt("from_user_id") == me));
        });
        on("chats/post_message.json", r -> {
            JSONObject in = r.in("chat");
            int to = in.optInt("to_user_id");
            if (to == r.id() || to != 0 && find("users", to) == null || s(in, "message").isEmpty())
                return err(s(in, "message").isEmpty() ? "Please write a message" : "Unknown person to write to");
            return obj("chat_id", id(insert("chats", obj("from_user_id", r.id(), "to_user_id", to, "message", s(in, "message"), "created_at", now()))));
        });
        on("chats/get_conversations.json", r -> {
            int me = r.id();
            Map<Integer, JSONObject> last = new LinkedHashMap<>();
            for (JSONObject m : where("chats", m -> m.optInt("from_user_id") == me || m.optInt("to_user_id") == me)) {
                int other = m.optInt("from_user_id") + m.optInt("to_user_id") - me;
                last.remove(other);
                last.put(other, obj("user_id", other, "user_name", other == 0 ? "Support" : userName(user(other)), "user_image", userImage(other),
                        "last_message", s(m, "message"), "created_at", s(m, "created_at")));
            }
            return arr(newestFirst(new ArrayList<>(last.values())));
        });
    }

    /** A new user with the currency of the country code (the first currency when none matches). */
    JSONObject newUser(String code, Object... keyValues) {
        JSONObject currency = first("currencies", c -> s(c, "country_code").equals(code));
        currency = currency == null ? t("currencies").get(0) : currency;
        return insert("users", with(obj(keyValues), "currency_code", s(currency, "description"), "country_code", s(currency, "country_code")));
    }

    JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        return obj("access_token", token, "currency_code", s(u, "currency_code"), "user_id", id(u));
    }

    static boolean profileGiven(JSONObject u) {
        return !s(u, "first_name").isEmpty() && !s(u, "last_name").isEmpty() && !s(u, "email").isEmpty();
    }

    /** Keeps every non-empty field of User.toJSON; the image is base64. */
    Object updateUser(Req r) {
        JSONObject me = r.me(), in = r.body;
        if (!s(in, "email").isEmpty() && !s(in, "email").matches("[^@\\s]+@[^@\\s]+"))
            return err("Please give a valid email");
        for (String key : new String[]{"name", "first_name", "last_name", "display_name", "email", "mobile_number", "country_code", "currency_code"})
            if (!s(in, key).isEmpty())
                put(me, key, s(in, key));
        if (date(s(in, "dob")) != null)
            put(me, "dob", date(s(in, "dob")).toString());
        if (s(in, "name").isEmpty() && !s(in, "first_name").isEmpty())
            put(me, "name", (s(me, "first_name") + " " + s(me, "last_name")).trim());
        if (picture(s(in, "image")) != null)
            pics.put("users/" + id(me) + "/0", picture(s(in, "image")));
        return obj("id", id(me));
    }

    /** {balance, on hold}: credits (with promo amounts) minus debits; booking income is on hold until the booking ends. */
    double[] wallet(int uid) {
        double balance = 0, hold = 0;
        for (JSONObject st : mine("statements", uid)) {
            JSONObject b = find("bookings", st.optInt("order_id"));
            if (low(s(st, "payment_status")).startsWith("fail"))
                continue;
            if (s(st, "transaction_type").equalsIgnoreCase("Debit"))
                balance -= st.optDouble("txn_amount", 0);
            else if (s(st, "transfer_type").equals("Booking") && b != null && !date(s(b, "end_date")).isBefore(today()))
                hold += st.optDouble("txn_amount", 0);
            else
                balance += st.optDouble("txn_amount", 0) + st.optDouble("promo_amount", 0);
        }
        return new double[]{r2(balance), r2(hold)};
    }

    /** Records money added (a Credit unless said otherwise) or a withdrawal (a Debit to one of the user's accounts); a debit needs the balance. */
    Object addStatement(Req r, JSONObject in, boolean withdrawal) {
        int me = r.id();
        JSONObject st = copy(in);
        JSONObject bank = find("bank_details", in.optInt("with_drawl_account_id"));
        if (withdrawal && (bank == null || bank.optInt("user_id") != me))
            return err("Please choose one of your bank accounts");
        if (withdrawal)
            put(put(st, "transaction_type", "Debit"), "transfer_type", "Withdrawal");
        put(st, "transaction_type", s(st, "transaction_type").isEmpty() ? "Credit" : s(st, "transaction_type"));
        put(st, "transfer_type", s(st, "transfer_type").isEmpty() ? "Add Money" : s(st, "transfer_type"));
        if (in.optDouble("txn_amount", 0) <= 0)
            return err("The amount must be more than zero");
        if (s(st, "transaction_type").equalsIgnoreCase("Debit") && in.optDouble("txn_amount", 0) > wallet(me)[0])
            return err("Insufficient wallet balance");
        return obj("wallet_statement_id", id(insert("statements", statement(me, st))), "balance", wallet(me)[0]);
    }
}
