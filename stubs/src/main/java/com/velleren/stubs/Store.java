/*
 * Keeps one shop's catalogue, customers, carts, addresses, comments and orders in maps and lists
 * that the constructor fills from a JSON section, and answers each request through one
 * synchronized dispatcher that picks a handler by endpoint name. Each handler reads its string
 * parameters, mostly the client id and "lang", and answers in the envelope that the list and reply
 * helpers build, with English or Arabic text picked per request. New clients, cart lines,
 * comments, addresses and orders all draw their ids from one counter that starts at 5000. Amounts
 * are kept as BigDecimal and given out as strings with three decimals.
 */
package com.velleren.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Stands in for the shop's PHP backend: one shop's data in memory, seeded from its section of shops.json,
 * and the work of each endpoint on it. Replies take the envelope {success, message, product:[...]}.
 */
class Store {
    static final int PAGE = 6;

    private final String imageBase;
    private final JsonObject seed;
    private final List<JsonObject> parents = new ArrayList<>(), subs = new ArrayList<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>(), colors = new LinkedHashMap<>(),
            regions = new LinkedHashMap<>(), ways = new LinkedHashMap<>();
    private final Map<String, Integer> sold = new HashMap<>();
    private final List<Map<String, String>> clients = new ArrayList<>(), addresses = new ArrayList<>(),
            cart = new ArrayList<>(), comments = new ArrayList<>(), payments = new ArrayList<>(),
            contacts = new ArrayList<>(), quotes = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Set<String>> favs = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 5000;

    Store(String name, JsonObject seed, String imageBase) {
        this.seed = seed;
        this.imageBase = imageBase;
        for (JsonElement c : seed.getAsJsonArray("colors")) colors.put(s(c, "id"), c.getAsJsonObject());
        for (JsonElement r : seed.getAsJsonArray("regions")) regions.put(s(r, "id"), r.getAsJsonObject());
        for (JsonElement w : seed.getAsJsonArray("ways")) ways.put(s(w, "id"), w.getAsJsonObject());
        for (JsonElement pe : seed.getAsJsonArray("categories")) {
            JsonObject parent = pe.getAsJsonObject();
            parents.add(parent);
            if (parent.has("products")) addProducts(parent, s(parent, "id"), "");
            if (parent.has("subs")) for (JsonElement se : parent.getAsJsonArray("subs")) {
                JsonObject sub = se.getAsJsonObject();
                sub.addProperty("parent", s(parent, "id"));
                subs.add(sub);
                addProducts(sub, s(parent, "id"), s(sub, "id"));
            }
        }
        for (JsonElement pr : products.values()) {
            String img = name + "-" + s(pr, "id");
            pr.getAsJsonObject().addProperty("image", img);
            sold.put(s(pr, "id"), Integer.parseInt(s(pr, "sold").isEmpty() ? "0" : s(pr, "sold")));
        }
        clients.add(strings(seed.getAsJsonObject("customer")));
        for (JsonElement a : seed.getAsJsonArray("addresses")) addresses.add(strings(a.getAsJsonObject()));
        for (JsonElement c : seed.getAsJsonArray("comments")) comments.add(strings(c.getAsJsonObject()));
        for (JsonElement oe : seed.getAsJsonArray("orders")) {
            JsonObject o = oe.getAsJsonObject();
            List<Map<String, String>> lines = new ArrayList<>();
            for (JsonElement le : o.getAsJsonArray("items")) {
                Map<String, String> line = strings(le.getAsJsonObject());
                line.put("client_id", s(o, "client_id"));
                line.putIfAbsent("color_id", "");
                line.putIfAbsent("size_id", "");
                line.put("cart_id", String.valueOf(nextId++));
                line.put("item_price", money(unit(line)));
                lines.add(line);
            }
            Map<String, String> head = strings(o);
            orders.add(order(head, address(head.get("client_address_id")), lines));
        }
    }

    private void addProducts(JsonObject category, String parentId, String subId) {
        for (JsonElement pe : category.getAsJsonArray("products")) {
            JsonObject pr = pe.getAsJsonObject();
            pr.addProperty("parent", parentId);
            pr.addProperty("sub", subId);
            pr.addProperty("category_en", s(category, "en"));
            pr.addProperty("category_ar", s(category, "ar"));
            products.put(s(pr, "id"), pr);
        }
    }

    /** The reply of one endpoint (its php file name), or null when the shop has no such file. */
    synchronized Object call(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "check-number-exist.php": return checkPhone(p);
            case "sms/send.php": return sendCode(p);
            case "register.php": return register(p);
            case "login.php": return login(p);
            case "edit-client.php": return editClient(p);
            case "check-client.php": return list(1, "", List.of(Map.of("exist", client(p.get("client_id")) == null ? 0 : 1)));
            case "get-home.php": return home(p);
            case "get-parent-categories.php": return list(1, "", parents.stream().map(c -> Map.of(
                    "parent_category_id", s(c, "id"), "name", name(c, p))).collect(Collectors.toList()));
            case "get-sub-categories.php": return list(1, "", subsOf(p.get("parent_category_id")).stream().map(c -> Map.of(
                    "sub_category_id", s(c, "id"), "sub_category_name", name(c, p), "parent_category_id", s(c, "parent"))).collect(Collectors.toList()));
            case "check-subcategory-exist.php": {
                Map<String, Object> r = reply(1, "");
                r.put("exist", subsOf(p.get("parent_category_id")).isEmpty() ? 0 : 1);
                return r;
            }
            case "get-products-filter.php": return productPage(p, false);
            case "get-products-by-sub-cat-id.php": return productPage(p, true);
            case "get-products-by-id.php": {
                JsonObject pr = products.get(p.get("product_id"));
                return pr == null ? reply(0, t(p, "This product is not available", "هذا المنتج غير متوفر"))
                        : list(1, "", List.of(product(pr, p, true)));
            }
            case "get-offers.php": return offers(p);
            case "add-fav.php": return addFav(p);
            case "delete-fav.php": {
                Set<String> f = favs.get(p.get("client_id"));
                return f != null && f.remove(p.get("product_id")) ? reply(1, t(p, "Removed from your favourites", "تمت الإزالة من المفضلة"))
                        : reply(0, t(p, "This product is not in your favourites", "هذا المنتج ليس في المفضلة"));
            }
            case "get-my-fav-products.php": return list(1, "", favs.getOrDefault(p.get("client_id"), Set.of()).stream()
                    .map(id -> product(products.get(id), p, false)).collect(Collectors.toList()));
            case "get-product-comments.php": return list(1, "", commentsOf(p.get("product_id")));
            case "add-comment.php": return addComment(p);
            case "edit-comment.php": return editComment(p);
            case "delete-comment.php":
                return comments.removeIf(c -> c.get("comment_id").equals(p.get("comment_id")))
                        ? reply(1, t(p, "Your review was deleted", "تم حذف تعليقك")) : reply(0, t(p, "Review not found", "التعليق غير موجود"));
            case "add-to-cart-v2.php": return addToCart(p);
            case "get-cart.php": return cartReply(p, "");
            case "edit-cart.php": return editCart(p);
            case "delete-cart.php":
                return cart.remove(line(p)) ? reply(1, t(p, "The item was removed from your cart", "تم حذف المنتج من السلة"))
                        : reply(0, t(p, "This item is not in your cart", "هذا المنتج ليس في سلتك"));
            case "empty-cart.php":
                cart.removeIf(l -> l.get("client_id").equals(p.get("client_id")));
                return reply(1, t(p, "Your cart is empty", "سلتك فارغة"));
            case "get-all-regions.php": return list(1, "", regions.values().stream().map(r -> Map.of(
                    "region_id", s(r, "id"), "region_name", name(r, p))).collect(Collectors.toList()));
            case "get-client-addresses.php": return list(1, "", addresses.stream().filter(a -> a.get("client_id").equals(p.get("client_id")))
                    .map(a -> address(a, p)).collect(Collectors.toList()));
            case "add-client-address.php": return addAddress(p);
            case "edit-client-address.php": return editAddress(p);
            case "delete-client-address.php": {
                Map<String, String> a = address(p.get("client_address_id"));
                return a != null && a.get("client_id").equals(p.get("client_id")) && addresses.remove(a)
                        ? reply(1, t(p, "The address was deleted", "تم حذف العنوان")) : reply(0, t(p, "Address not found", "العنوان غير موجود"));
            }
            case "get-delivered_way.php": return list(1, "", ways.values().stream().map(w -> Map.of(
                    "deliver_id", s(w, "id"), "deliver_name", name(w, p))).collect(Collectors.toList()));
            case "check-order.php": {
                String problem = orderProblem(p);
                return problem == null ? reply(1, "") : reply(0, problem);
            }
            case "confirm-order.php": return confirmOrder(p);
            case "my-current-orders.php": return orders(p, true);
            case "my-last-orders.php": return orders(p, false);
            case "add-payment.php": return addPayment(p);
            case "get-terms-conditions-.php":
            case "get-terms-conditions.php": return list(1, "", List.of(Map.of("name", name(seed.getAsJsonObject("terms"), p))));
            case "get-about.php": return list(1, "", List.of(Map.of("name", name(seed.getAsJsonObject("about"), p))));
            case "add-contact-us.php": {
                if (blank(p.get("message"))) return reply(0, t(p, "Please write your message", "من فضلك اكتب رسالتك"));
                contacts.add(new LinkedHashMap<>(p));
                return reply(1, t(p, "Thank you, we will get back to you soon", "شكراً لك، سنتواصل معك قريباً"));
            }
            case "add-quote.php": {
                if (blank(p.get("message"))) return reply(0, t(p, "Please write your request", "من فضلك اكتب طلبك"));
                quotes.add(new LinkedHashMap<>(p));
                return reply(1, t(p, "Your request was sent; we will send you a price soon", "تم إرسال طلبك، سنرسل لك السعر قريباً"));
            }
            default: return null;
        }
    }

    // ---- customers

    private Object checkPhone(Map<String, String> p) {
        boolean taken = byPhone(p.get("client_phone")) != null;
        Map<String, Object> r = reply(1, taken ? t(p, "This phone number is already registered", "رقم الهاتف مسجل مسبقاً") : "");
        r.put("exist", taken ? 1 : 0);
        return r;
    }

    private Object sendCode(Map<String, String> p) {
        String phone = p.get("client_phone");
        if (blank(phone)) return reply(0, t(p, "Please enter your phone number", "من فضلك أدخل رقم الهاتف"));
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return reply(1, t(p, "A code was sent to " + phone, "تم إرسال الرمز إلى " + phone));
    }

    private Object register(Map<String, String> p) {
        String phone = p.get("client_phone");
        if (blank(p.get("client_name")) || blank(phone) || blank(p.get("client_password")))
            return reply(0, t(p, "Please fill in your name, phone and password", "من فضلك أدخل الاسم والهاتف وكلمة المرور"));
        if (byPhone(phone) != null) return reply(0, t(p, "This phone number is already registered", "رقم الهاتف مسجل مسبقاً"));
        if (p.get("code") == null || !p.get("code").equals(codes.get(phone)))
            return reply(0, t(p, "The code is wrong", "الرمز غير صحيح"));
        codes.remove(phone);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("client_id", String.valueOf(nextId++));
        c.put("client_name", p.get("client_name"));
        c.put("client_phone", phone);
        c.put("client_password", p.get("client_password"));
        clients.add(c);
        return list(1, t(p, "Welcome, your account is ready", "أهلاً بك، تم إنشاء حسابك"), List.of(c));
    }

    private Object login(Map<String, String> p) {
        Map<String, String> c = byPhone(p.get("client_phone"));
        if (c == null || !c.get("client_password").equals(p.get("client_password")))
            return reply(0, t(p, "Wrong phone number or password", "رقم الهاتف أو كلمة المرور غير صحيحة"));
        return list(1, t(p, "Welcome back", "أهلاً بعودتك"), List.of(c));
    }

    private Object editClient(Map<String, String> p) {
        Map<String, String> c = client(p.get("client_id"));
        if (c == null) return reply(0, t(p, "Please sign in first", "من فضلك سجل الدخول أولاً"));
        Map<String, String> other = byPhone(p.get("client_phone"));
        if (other != null && other != c) return reply(0, t(p, "This phone number is already registered", "رقم الهاتف مسجل مسبقاً"));
        for (String k : List.of("client_name", "client_phone", "client_password")) if (!blank(p.get(k))) c.put(k, p.get(k));
        return list(1, t(p, "Your profile was updated", "تم تعديل بياناتك"), List.of(c));
    }

    private Map<String, String> client(String id) {
        return clients.stream().filter(c -> c.get("client_id").equals(id)).findFirst().orElse(null);
    }

    private Map<String, String> byPhone(String phone) {
        return clients.stream().filter(c -> c.get("client_phone").equals(phone)).findFirst().orElse(null);
    }

    // ---- products

    private Object home(Map<String, String> p) {
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("latest", products.values().stream().sorted(Comparator.comparing((JsonObject pr) -> Integer.parseInt(s(pr, "id"))).reversed())
                .limit(8).map(pr -> product(pr, p, false)).collect(Collectors.toList()));
        home.put("slider", slider());
        home.put("most_sell", products.values().stream().sorted(Comparator.comparing((JsonObject pr) -> sold.get(s(pr, "id"))).reversed())
                .limit(8).map(pr -> product(pr, p, false)).collect(Collectors.toList()));
        return list(1, "", List.of(home));
    }

    private List<Object> slider() {
        List<Object> slides = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("slider")) slides.add(Map.of("image", image(e.getAsString())));
        return slides;
    }

    private Object productPage(Map<String, String> p, boolean bySub) {
        String search = p.getOrDefault("product_name", "").trim().toLowerCase();
        String parent = p.get("parent_category_id"), sub = p.get("sub_category_id");
        List<JsonObject> found = products.values().stream()
                .filter(pr -> bySub ? s(pr, "sub").equals(sub) : blank(parent) || s(pr, "parent").equals(parent))
                .filter(pr -> search.isEmpty() || s(pr, "en").toLowerCase().contains(search) || s(pr, "ar").contains(search))
                .collect(Collectors.toList());
        if ("asc".equals(p.get("price"))) found.sort(Comparator.comparing(this::price));
        else if ("desc".equals(p.get("price"))) found.sort(Comparator.comparing(this::price).reversed());
        else if ("desc".equals(p.get("rate"))) found.sort(Comparator.comparing((JsonObject pr) -> new BigDecimal(s(pr, "rate"))).reversed());
        int page = blank(p.get("page")) ? 1 : Math.max(1, number(p.get("page")));
        List<Object> rows = found.stream().skip((long) (page - 1) * PAGE).limit(PAGE)
                .map(pr -> product(pr, p, false)).collect(Collectors.toList());
        Map<String, Object> r = list(1, rows.isEmpty() ? t(p, "No products found", "لا توجد منتجات") : "", rows);
        r.put("pagesCount", (found.size() + PAGE - 1) / PAGE);
        r.put("products_count_all", rows.size());
        return r;
    }

    /** What the shop charges now: the offer price while the product is on offer. */
    private BigDecimal price(JsonObject pr) {
        return new BigDecimal(blank(s(pr, "offer")) ? s(pr, "price") : s(pr, "offer"));
    }

    private Map<String, Object> product(JsonObject pr, Map<String, String> p, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = s(pr, "id");
        m.put("product_id", id);
        m.put("product_name", name(pr, p));
        m.put("price", money(price(pr)));
        m.put("image", image(s(pr, "image")));
        m.put("rate", s(pr, "rate"));
        m.put("fav", favs.getOrDefault(p.get("client_id"), Set.of()).contains(id) ? "1" : "0");
        m.put("parent_category_id", s(pr, "parent"));
        m.put("sub_category_id", s(pr, "sub"));
        if (!full) return m;
        m.put("description", "ar".equals(p.get("lang"))
                ? name(pr, p) + " من تشكيلة " + s(pr, "category_ar") + " لدينا."
                : name(pr, p) + ", from our " + s(pr, "category_en") + " range.");
        m.put("images", List.of(Map.of("image", image(s(pr, "image"))), Map.of("image", image(s(pr, "image") + "-b"))));
        List<Object> cs = new ArrayList<>();
        if (pr.has("colors")) for (JsonElement c : pr.getAsJsonArray("colors")) cs.add(Map.of(
                "color_id", c.getAsString(), "color_name", name(colors.get(c.getAsString()), p), "check", 0));
        m.put("colors", cs);
        List<Object> ss = new ArrayList<>();
        JsonArray sizes = pr.has("sizes") ? pr.getAsJsonArray("sizes") : new JsonArray();
        for (int i = 0; i < sizes.size(); i++) ss.add(Map.of("size_price_id", sizeId(id, i), "size_name", sizes.get(i).getAsJsonArray().get(0).getAsString(),
                "size_price", money(price(pr).add(new BigDecimal(sizes.get(i).getAsJsonArray().get(1).getAsString()))), "check", 0));
        m.put("sizes", ss);
        return m;
    }

    private static String sizeId(String productId, int index) {
        return String.valueOf(Integer.parseInt(productId) * 10 + index + 1);
    }

    private Object offers(Map<String, String> p) {
        List<Object> offers = products.values().stream().filter(pr -> !blank(s(pr, "offer"))).map(pr -> Map.of(
                "product_id", s(pr, "id"), "product_name", name(pr, p), "price", money(price(pr)), "image", image(s(pr, "image"))))
                .collect(Collectors.toList());
        return list(1, "", List.of(Map.of("offers", offers, "slider", slider())));
    }

    private Object addFav(Map<String, String> p) {
        if (client(p.get("client_id")) == null) return reply(0, t(p, "Please sign in first", "من فضلك سجل الدخول أولاً"));
        if (!products.containsKey(p.get("product_id"))) return reply(0, t(p, "This product is not available", "هذا المنتج غير متوفر"));
        favs.computeIfAbsent(p.get("client_id"), k -> new LinkedHashSet<>()).add(p.get("product_id"));
        return reply(1, t(p, "Added to your favourites", "تمت الإضافة إلى المفضلة"));
    }

    // ---- comments

    private List<Object> commentsOf(String productId) {
        return comments.stream().filter(c -> c.get("product_id").equals(productId)).map(c -> {
            Map<String, String> m = new LinkedHashMap<>(c);
            Map<String, String> author = client(c.get("client_id"));
            m.put("client_name", author == null ? "" : author.get("client_name"));
            return m;
        }).collect(Collectors.toList());
    }

    private Object addComment(Map<String, String> p) {
        if (client(p.get("client_id")) == null) return reply(0, t(p, "Please sign in first", "من فضلك سجل الدخول أولاً"));
        if (!products.containsKey(p.get("product_id"))) return reply(0, t(p, "This product is not available", "هذا المنتج غير متوفر"));
        if (blank(p.get("comment"))) return reply(0, t(p, "Please write your review", "من فضلك اكتب تعليقك"));
        comments.add(new LinkedHashMap<>(Map.of("comment_id", String.valueOf(nextId++), "product_id", p.get("product_id"),
                "client_id", p.get("client_id"), "comment", p.get("comment"))));
        return list(1, t(p, "Your review was added", "تمت إضافة تعليقك"), commentsOf(p.get("product_id")));
    }

    private Object editComment(Map<String, String> p) {
        Map<String, String> c = comments.stream().filter(x -> x.get("comment_id").equals(p.get("comment_id"))).findFirst().orElse(null);
        if (c == null || (!blank(p.get("client_id")) && !c.get("client_id").equals(p.get("client_id"))))
            return reply(0, t(p, "Review not found", "التعليق غير موجود"));
        if (blank(p.get("comment"))) return reply(0, t(p, "Please write your review", "من فضلك اكتب تعليقك"));
        c.put("comment", p.get("comment"));
        return reply(1, t(p, "Your review was changed", "تم تعديل تعليقك"));
    }

    // ---- cart

    private Object addToCart(Map<String, String> p) {
        String cid = p.get("client_id");
        if (client(cid) == null) return reply(0, t(p, "Please sign in first", "من فضلك سجل الدخول أولاً"));
        JsonObject pr = products.get(p.get("product_id"));
        if (pr == null) return reply(0, t(p, "This product is not available", "هذا المنتج غير متوفر"));
        int qty = blank(p.get("quantity")) ? 1 : number(p.get("quantity"));
        String color = p.getOrDefault("color_id", ""), size = p.getOrDefault("size_id", "");
        if (qty < 1 || !color.isEmpty() && !s(pr, "colors").contains("\"" + color + "\"") || !size.isEmpty() && sizeIndex(pr, size) < 0)
            return reply(0, t(p, "Please check the quantity, colour and size", "من فضلك تأكد من الكمية واللون والمقاس"));
        Map<String, String> line = cart.stream().filter(l -> l.get("client_id").equals(cid) && l.get("product_id").equals(s(pr, "id"))
                && l.get("color_id").equals(color) && l.get("size_id").equals(size)).findFirst().orElse(null);
        if (line != null) line.put("quantity", String.valueOf(Integer.parseInt(line.get("quantity")) + qty));
        else cart.add(new LinkedHashMap<>(Map.of("cart_id", String.valueOf(nextId++), "client_id", cid, "product_id", s(pr, "id"),
                "color_id", color, "size_id", size, "quantity", String.valueOf(qty))));
        return cartReply(p, t(p, "Added to your cart", "تمت الإضافة إلى السلة"));
    }

    private int sizeIndex(JsonObject pr, String sizeId) {
        int n = pr.has("sizes") ? pr.getAsJsonArray("sizes").size() : 0;
        for (int i = 0; i < n; i++) if (sizeId(s(pr, "id"), i).equals(sizeId)) return i;
        return -1;
    }

    /** The unit price of a cart line: the size's price when one is chosen, else what the product costs now. */
    private BigDecimal unit(Map<String, String> line) {
        JsonObject pr = products.get(line.get("product_id"));
        int i = blank(line.get("size_id")) ? -1 : sizeIndex(pr, line.get("size_id"));
        return i < 0 ? price(pr) : price(pr).add(new BigDecimal(pr.getAsJsonArray("sizes").get(i).getAsJsonArray().get(1).getAsString()));
    }

    private Map<String, String> line(Map<String, String> p) {
        return cart.stream().filter(l -> l.get("cart_id").equals(p.get("cart_id")) && l.get("client_id").equals(p.get("client_id")))
                .findFirst().orElse(null);
    }

    /** A cart or order line as the screens read it; item_price is kept on order lines, computed on cart lines. */
    private Map<String, Object> lineView(Map<String, String> l, Map<String, String> p) {
        JsonObject pr = products.get(l.get("product_id"));
        BigDecimal unit = l.containsKey("item_price") ? new BigDecimal(l.get("item_price")) : unit(l);
        int size = blank(l.get("size_id")) ? -1 : sizeIndex(pr, l.get("size_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cart_id", l.get("cart_id"));
        m.put("product_id", l.get("product_id"));
        m.put("client_id", l.get("client_id"));
        m.put("product_name", name(pr, p));
        m.put("price", money(unit.multiply(new BigDecimal(l.get("quantity")))));
        m.put("item_price", money(unit));
        m.put("quantity", l.get("quantity"));
        m.put("size_name", size < 0 ? "" : pr.getAsJsonArray("sizes").get(size).getAsJsonArray().get(0).getAsString());
        m.put("color_name", blank(l.get("color_id")) ? "" : name(colors.get(l.get("color_id")), p));
        m.put("product_image", image(s(pr, "image")));
        return m;
    }

    private Object cartReply(Map<String, String> p, String message) {
        List<Map<String, String>> lines = cart.stream().filter(l -> l.get("client_id").equals(p.get("client_id"))).collect(Collectors.toList());
        if (lines.isEmpty()) return list(1, message.isEmpty() ? t(p, "Your cart is empty", "سلتك فارغة") : message, List.of());
        List<Object> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> l : lines) {
            Map<String, Object> row = lineView(l, p);
            total = total.add(new BigDecimal((String) row.get("price")));
            rows.add(row);
        }
        rows.add(totals(total));
        return list(1, message, rows);
    }

    /**
     * The cart's trailing totals entry. Which key carries the VAT amount, the VAT percentage and the amount payable
     * differs per shop: the section's "totals" maps each key to "vat_amount", "vat_percentage" or "net".
     */
    private Map<String, Object> totals(BigDecimal total) {
        Map<String, String> a = amounts(total);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : List.of("total_amount", "check_discount", "discount_percentage", "total_amount_after_disc")) m.put(k, a.get(k));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("totals").entrySet()) m.put(e.getKey(), a.get(e.getValue().getAsString()));
        return m;
    }

    /**
     * The shop's discount comes off first, from a total of "discount_from" on; then VAT is added on what is left:
     * "net" is the amount payable.
     */
    private Map<String, String> amounts(BigDecimal total) {
        BigDecimal discount = total.compareTo(new BigDecimal(s(seed, "discount_from"))) >= 0
                ? new BigDecimal(s(seed, "discount_percentage")) : BigDecimal.ZERO;
        BigDecimal vatPct = new BigDecimal(s(seed, "vat_percentage"));
        BigDecimal after = total.subtract(total.multiply(discount).divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_UP));
        BigDecimal vat = after.multiply(vatPct).divide(BigDecimal.valueOf(100), 3, RoundingMode.HALF_UP);
        return Map.of("total_amount", money(total), "check_discount", discount.signum() > 0 ? "1" : "0",
                "discount_percentage", discount.toPlainString(), "total_amount_after_disc", money(after),
                "vat_amount", money(vat), "vat_percentage", vatPct.toPlainString(), "net", money(after.add(vat)));
    }

    private Object editCart(Map<String, String> p) {
        Map<String, String> l = line(p);
        int qty = number(p.get("quantity"));
        if (l == null || qty < 1) return reply(0, t(p, "This item is not in your cart", "هذا المنتج ليس في سلتك"));
        l.put("quantity", String.valueOf(qty));
        return list(1, "", List.of(Map.of("total", money(unit(l).multiply(BigDecimal.valueOf(qty))))));
    }

    // ---- addresses

    private static final List<String> ADDRESS_FIELDS = List.of("client_phone", "building", "block", "road", "region_id",
            "long_loca", "lat_loca", "flat_number", "note");

    private Map<String, String> address(String id) {
        return addresses.stream().filter(a -> a.get("client_address_id").equals(id)).findFirst().orElse(null);
    }

    private Map<String, Object> address(Map<String, String> a, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        JsonObject region = regions.get(a.get("region_id"));
        m.put("region_name", region == null ? "" : name(region, p));
        m.put("charge", region == null ? "0.000" : money(new BigDecimal(s(region, "charge"))));
        return m;
    }

    private Object addAddress(Map<String, String> p) {
        if (client(p.get("client_id")) == null) return reply(0, t(p, "Please sign in first", "من فضلك سجل الدخول أولاً"));
        if (!regions.containsKey(p.get("region_id"))) return reply(0, t(p, "Please choose your region", "من فضلك اختر المنطقة"));
        Map<String, String> a = new LinkedHashMap<>();
        a.put("client_address_id", String.valueOf(nextId++));
        a.put("client_id", p.get("client_id"));
        for (String k : ADDRESS_FIELDS) a.put(k, p.getOrDefault(k, ""));
        addresses.add(a);
        return list(1, t(p, "The address was added", "تمت إضافة العنوان"), List.of(address(a, p)));
    }

    private Object editAddress(Map<String, String> p) {
        Map<String, String> a = address(p.get("client_address_id"));
        if (a == null || !a.get("client_id").equals(p.get("client_id"))) return reply(0, t(p, "Address not found", "العنوان غير موجود"));
        if (p.containsKey("region_id") && !regions.containsKey(p.get("region_id")))
            return reply(0, t(p, "Please choose your region", "من فضلك اختر المنطقة"));
        for (String k : ADDRESS_FIELDS) if (p.containsKey(k)) a.put(k, p.get(k));
        return reply(1, t(p, "The address was changed", "تم تعديل العنوان"));
    }

    // ---- orders

    /** Why the order can't go through (the cart ids must be the client's, the address too when given), or null. */
    private String orderProblem(Map<String, String> p) {
        if (client(p.get("client_id")) == null) return t(p, "Please sign in first", "من فضلك سجل الدخول أولاً");
        String ids = p.getOrDefault("cart_id", "");
        if (ids.isBlank()) return t(p, "Your cart is empty", "سلتك فارغة");
        for (String id : ids.split(","))
            if (line(Map.of("cart_id", id.trim(), "client_id", p.get("client_id"))) == null)
                return t(p, "Some items are no longer in your cart", "بعض المنتجات لم تعد في سلتك");
        String aid = p.get("client_address_id");
        if (!blank(aid) && (address(aid) == null || !address(aid).get("client_id").equals(p.get("client_id"))))
            return t(p, "Please choose one of your addresses", "من فضلك اختر أحد عناوينك");
        return null;
    }

    private Object confirmOrder(Map<String, String> p) {
        String problem = orderProblem(p);
        if (problem == null && !ways.containsKey(p.get("deliver_id"))) problem = t(p, "Please choose a delivery way", "من فضلك اختر طريقة التوصيل");
        if (problem == null && "1".equals(p.get("deliver_id")) && blank(p.get("client_address_id")))
            problem = t(p, "Please choose your address", "من فضلك اختر العنوان");
        if (problem != null) return reply(0, problem);
        List<Map<String, String>> lines = new ArrayList<>();
        for (String id : p.get("cart_id").split(",")) {
            Map<String, String> l = line(Map.of("cart_id", id.trim(), "client_id", p.get("client_id")));
            if (lines.contains(l)) continue;
            cart.remove(l);
            Map<String, String> copy = new LinkedHashMap<>(l);
            copy.put("item_price", money(unit(l)));
            sold.merge(l.get("product_id"), Integer.parseInt(l.get("quantity")), Integer::sum);
            lines.add(copy);
        }
        Map<String, String> head = new LinkedHashMap<>();
        head.put("order_id", String.valueOf(nextId++));
        head.put("client_id", p.get("client_id"));
        head.put("order_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        head.put("order_status", "0");
        head.put("follow_status", "1");
        head.put("payment", p.getOrDefault("payment", ""));
        head.put("deliver_id", p.get("deliver_id"));
        head.put("session_id", p.getOrDefault("session_id", ""));
        head.put("device_type", p.getOrDefault("device_type", ""));
        orders.add(order(head, blank(p.get("client_address_id")) ? null : address(p.get("client_address_id")), lines));
        return list(1, t(p, "Your order was placed", "تم تأكيد طلبك"), List.of(Map.of("order_id", head.get("order_id"))));
    }

    /** An order keeps its lines' prices, its address and its delivery charge as they were when it was made. */
    private Map<String, Object> order(Map<String, String> head, Map<String, String> address, List<Map<String, String>> lines) {
        Map<String, Object> o = new LinkedHashMap<>(head);
        o.put("address", address == null ? null : new LinkedHashMap<>(address));
        o.put("charge", address == null || !"1".equals(head.get("deliver_id")) ? BigDecimal.ZERO
                : new BigDecimal(s(regions.get(address.get("region_id")), "charge")));
        o.put("lines", lines);
        return o;
    }

    @SuppressWarnings("unchecked")
    private Object orders(Map<String, String> p, boolean current) {
        List<Object> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            boolean done = "2".equals(o.get("order_status")) || "3".equals(o.get("follow_status"));
            if (!o.get("client_id").equals(p.get("client_id")) || done == current) continue;
            List<Object> items = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, String> l : (List<Map<String, String>>) o.get("lines")) {
                Map<String, Object> row = lineView(l, p);
                total = total.add(new BigDecimal((String) row.get("price")));
                items.add(row);
            }
            BigDecimal net = new BigDecimal(amounts(total).get("net"));
            Map<String, String> address = (Map<String, String>) o.get("address");
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : List.of("order_id", "order_date", "order_status", "follow_status")) m.put(k, o.get(k));
            m.put("net_price", money(net.add((BigDecimal) o.get("charge"))));
            m.put("payment", o.get("payment"));
            m.put("deliver_name", name(ways.get((String) o.get("deliver_id")), p));
            m.put("charge_cost", money((BigDecimal) o.get("charge")));
            m.put("address", List.of(address != null ? address(address, p) : Map.of("block", "", "building", "", "road", "",
                    "region_name", t(p, "Pick-up from the shop", "الاستلام من المحل"))));
            m.put("items", items);
            rows.add(m);
        }
        return list(1, rows.isEmpty() ? t(p, "No orders yet", "لا توجد طلبات") : "", rows);
    }

    private Object addPayment(Map<String, String> p) {
        boolean known = orders.stream().anyMatch(o -> o.get("order_id").equals(p.get("order_id")) && o.get("client_id").equals(p.get("client_id")));
        if (!known) return reply(0, t(p, "Order not found", "الطلب غير موجود"));
        payments.add(new LinkedHashMap<>(p));
        return reply(1, t(p, "The payment was recorded", "تم تسجيل الدفع"));
    }

    // ---- helpers

    static Map<String, Object> reply(int success, String message) {
        return list(success, message, List.of());
    }

    static Map<String, Object> list(int success, String message, List<?> product) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("message", message);
        r.put("product", product);
        return r;
    }

    private List<JsonObject> subsOf(String parentId) {
        return subs.stream().filter(s -> s(s, "parent").equals(parentId)).collect(Collectors.toList());
    }

    private String image(String name) {
        return imageBase + name + ".png";
    }

    /** A seed item's name in the request's language: Arabic for "ar", English otherwise. */
    private static String name(JsonObject o, Map<String, String> p) {
        return s(o, "ar".equals(p.get("lang")) ? "ar" : "en");
    }

    private static String t(Map<String, String> p, String en, String ar) {
        return "ar".equals(p.get("lang")) ? ar : en;
    }

    private static String money(BigDecimal v) {
        return v.setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    /** A whole number sent as a string, or -1 when it is none. */
    private static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    private static String s(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }
}
