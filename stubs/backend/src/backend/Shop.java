// Stand-in replacement of the shop's backend, for tests and the start: the in-memory state and the handler of every nid.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The shop's state, loaded from catalog.json, and the answers to the app's nids (shared/backend-protocol.md).
 * Test-facing members:
 * - {@code users}, {@code orders}, {@code returns}, {@code recharges}, {@code reviews}, {@code feedback}, {@code locations},
 *   {@code products}: all records, oldest first; {@code files}: uploaded files by served path; {@code sms}: last SMS per phone.
 * - {@code user(nameOrPhone)}, {@code product(pkid)}, {@code order(orderNumber)}, {@code ordersOf(user)}, {@code reviewsOf(productPkid)}.
 * - {@link User}: profile fields named as the JSON keys, {@code spwd} (MD5 hex), {@code ncoin}, {@code nuser_score}, and its
 *   {@code cart}, {@code favourites}, {@code footprints}, {@code addresses}, {@code messages}, {@code coins}, {@code points},
 *   {@code rebates} (records newest first).
 * - {@link Order}: {@code sorder_number}, {@code nstatus_id} (待付款 待发货 待收货 待评价 已完成 已取消), {@code items}, {@code reminded}.
 * - {@code ship(orderNumber)}: test-only seller action, 待发货 → 待收货; {@code md5(plain)}: the app's password hash.
 * - A user's {@code tjuser} is the pkid of the user whose phone was given as referrer at registration.
 */
public class Shop {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String GAIN = "获得", SPEND = "消费";
    static final String UNPAID = "待付款", PAID = "待发货", SHIPPED = "待收货", RECEIVED = "待评价", DONE = "已完成", CANCELLED = "已取消";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final SecureRandom RANDOM = new SecureRandom();

    static final String PRODUCT_KEYS = "pkid spicture sproduct_name nprice sweight nclass_id1 nclass_id2 nclass_id3 nshop_id"
            + " nbrand_id strade_id sbusiness sbarcode sdetail_web snotestobuy sdelivery nfavorite_num nbuy_num nevaluation_total"
            + " nevaluation_parse nevaluation_general nevaluation_bad nevaluation_keywork sstatus sprice_weight sclass_name shot_point"
            + " sfood_addiitive sbrand smixed_ingredients sprovince scity saddress scompany_address scompany_contact scompany_name"
            + " sstorage_method spackage_method cisorganic_food sstandard_number slicense_number sshelf_life sunit cis_attr_select"
            + " cis_activity sactivity_type nactivity_price nstorage_num dbegin_date dend_date sattr1 sattr2 sattr3 sattr4 sattr5"
            + " sext1 sext2 sext3 sext4 sext5 sext6 norder sremark dcreate_date screate_person dmodi_date nscore smodi_person"
            + " deffective_date";
    static final String DETAIL_KEYS = "pkid nprice nactivity_price sproduct_name sremark nevaluation_total nbuy_num dend_date"
            + " dbegin_date nstorage_num spicture sactivity_type sprice_weight";
    static final String PROFILE_KEYS = "pkid suser_name snick_name shead_img sreal_name sex sbrithday sconstellation semail sphone"
            + " stelphone sqq slive_country slive_province slive_city slive_area shome_country shome_province shome_city shome_area"
            + " saddress nuser_level nuser_score ncoin ntotal_amount zjcount";
    static final String REVIEW_KEYS = "pkid nproduct_id nuser_id suser_name cis_anonymous cevaluation scontent spic1 spic2 spic3"
            + " spic4 spic5 dcreate_date screate_person snick_name shead_img";
    static final String ITEM_KEYS = "pkid sproduct_id sproduct_name nnumber npay_amount nsum_amount sproduct_pic";
    static final String ORDER_KEYS = "pkid sorder_number nstatus_id ntotal_number ntotal_product_price orders";
    static final String ORDER_DETAIL_KEYS = ORDER_KEYS + " gold rreason payment methods invoicetype invoicetitle invoicecontent"
            + " rmsg zfbnum dcreate_date dmodi_date addid sreceive_user_account sreceive_user_name sreceive_user_address"
            + " sreceive_user_postcode sreceive_user_telphone sreceive_user_phone ntotal_postage starttime reachstime reachetime";
    static final String ADDRESS_KEYS = "pkid nuser_id scountry sprovince scity sdistrict saddress spostcode scontact_name"
            + " scontact_telphone scontact_phone cisdefault";
    static final String RECORD_KEYS = "colnum pkid ltype lscore lremark ladddate luserid";
    static final String RETURN_DETAIL_KEYS = "pkid sorder_id nprodict_id user_id return_add stype sreason sprice remark pic1 pic2"
            + " pic3 cstatus orderid sproduct_pic sproduct_name nnumber sorder_number dcreate_date";

    // ---- catalogue and state ----

    public final List<Product> products;
    public final List<Category> categories;
    public final List<Review> reviews = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Return> returns = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> locations = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Catalog cat;
    private int seq = 10000;

    public Shop(InputStream catalog) {
        cat = GSON.fromJson(new InputStreamReader(catalog, StandardCharsets.UTF_8), Catalog.class);
        products = cat.products;
        categories = cat.categories;
        for (Category top : categories) {
            for (Category mid : top.sclass) {
                for (Category leaf : mid.sclass) {
                    for (Product p : products) {
                        if (leaf.pkid.equals(p.nclass_id3)) {
                            p.nclass_id1 = top.pkid;
                            p.nclass_id2 = mid.pkid;
                            p.sclass_name = leaf.sclass_name;
                        }
                    }
                }
            }
        }
        for (Product p : products) {
            p.spicture = p.pictures.get(0);
        }
        for (Review r : cat.reviews) {
            r.screate_person = r.suser_name;
            reviews.add(r);
        }
        for (Map<String, String> seed : cat.users) {
            User u = newUser(seed.get("suser_name"), seed.get("sphone"), md5(seed.get("password")));
            u.snick_name = seed.getOrDefault("snick_name", u.snick_name);
        }
    }

    // ---- test-facing look-ups and actions ----

    public synchronized User user(String nameOrPhone) {
        return users.stream().filter(u -> u.suser_name.equals(nameOrPhone)).findFirst()
                .orElse(users.stream().filter(u -> u.sphone.equals(nameOrPhone)).findFirst().orElse(null));
    }

    public synchronized Product product(String pkid) {
        return products.stream().filter(p -> p.pkid.equals(pkid)).findFirst().orElse(null);
    }

    public synchronized Order order(String orderNumber) {
        return orders.stream().filter(o -> o.sorder_number.equals(orderNumber)).findFirst().orElse(null);
    }

    public synchronized List<Order> ordersOf(User u) {
        return orders.stream().filter(o -> o.nuser_id.equals(u.pkid)).toList();
    }

    public synchronized List<Review> reviewsOf(String productPkid) {
        return reviews.stream().filter(r -> r.nproduct_id.equals(productPkid))
                .sorted(Comparator.comparing((Review r) -> r.dcreate_date).reversed()).toList();
    }

    /** The seller ships a paid order (待发货 → 待收货); false when there is no such paid order. */
    public synchronized boolean ship(String orderNumber) {
        Order o = order(orderNumber);
        if (o == null || !o.nstatus_id.equals(PAID)) {
            return false;
        }
        o.nstatus_id = SHIPPED;
        o.dmodi_date = now();
        return true;
    }

    /** The payment notice (out_trade_no, trade_status, trade_no): marks an order or a recharge paid; "success" or "fail". */
    public synchronized String paymentNotice(Params p) {
        // Only out_trade_no, trade_status and trade_no are read, so any signature fields that a
        // payment service's notice carries are neither read nor checked in this stub.
        String number = p.s("out_trade_no"), status = p.s("trade_status");
        if (!status.equals("TRADE_SUCCESS") && !status.equals("TRADE_FINISHED")) {
            return "fail";
        }
        Order o = order(number);
        if (o != null) {
            if (o.nstatus_id.equals(UNPAID)) {
                o.nstatus_id = PAID;
                o.zfbnum = p.s("trade_no").isEmpty() ? number : p.s("trade_no");
                o.dmodi_date = now();
                byId(o.nuser_id).ntotal_amount += o.amount();
            }
            return o.nstatus_id.equals(CANCELLED) ? "fail" : "success";
        }
        Recharge r = recharges.stream().filter(x -> x.sorder_number.equals(number)).findFirst().orElse(null);
        if (r == null) {
            return "fail";
        }
        if (!r.paid) {
            r.paid = true;
            User u = byId(r.nuser_id);
            u.ncoin += r.money;
            record(u.coins, u, GAIN, r.money, "充值 " + r.sorder_number);
        }
        return "success";
    }

    String text(String type) {
        return cat.texts.get(type);
    }

    Map<String, String> news(String id) {
        return cat.news.stream().filter(n -> n.get("id").equals(id)).findFirst().orElse(null);
    }

    Map<String, String> version() {
        return cat.version;
    }

    // ---- dispatch ----

    public synchronized Reply handle(String nid, Params p) {
        return switch (nid) {
            case "ID-0303" -> rows(List.of(pick(cat.version, "sversion sremark")));
            case "ID-0412" -> appText(p);
            case "ID-0821" -> addFeedback(p);
            case "ID-0415" -> auth(p, this::addLocation);
            case "ID-0822" -> sendCode(p);
            case "ID-0823" -> register(p);
            case "ID-0304" -> login(p);
            case "ID-0824" -> resetPassword(p);
            case "ID-0801" -> auth(p, (u, q) -> rows(List.of(profile(u))));
            case "ID-0816" -> auth(p, this::editProfile);
            case "ID-081601" -> auth(p, this::uploadAvatar);
            case "ID-0819" -> auth(p, this::changePassword);
            case "ID-0820" -> auth(p, this::changePhone);
            case "ID-0803" -> auth(p, (u, q) -> rows(page(u.footprints, q).stream()
                    .map(id -> pick(product(id), "pkid sproduct_name spicture nprice")).toList()));
            case "ID-080301" -> auth(p, (u, q) -> {
                u.footprints.clear();
                return ok("");
            });
            case "ID-0507" -> auth(p, this::toggleFavourite);
            case "ID-0814" -> auth(p, this::favourites);
            case "ID-0815" -> auth(p, this::deleteFavourites);
            case "ID-0827" -> auth(p, (u, q) -> rows(page(users.stream().filter(x -> x.tjuser.equals(u.pkid))
                    .sorted(Comparator.comparing((User x) -> x.dreg_date).reversed()).toList(), q).stream()
                    .map(x -> pick(x, "pkid suser_name snick_name dreg_date")).toList()));
            case "ID-0401" -> rows(cat.ads.stream().limit(p.i("top", cat.ads.size()))
                    .map(a -> pick(a, "nproduct_id spicture_wap btitle bimageurl barea")).toList());
            case "ID-0402" -> section(p);
            case "ID-0403" -> hotCategories();
            case "ID-050101" -> rows(products.stream().map(x -> x.saddress).distinct().map(v -> Map.of("saddress", v)).toList());
            case "ID-050102" -> rows(products.stream().map(x -> x.shot_point).distinct().map(v -> Map.of("shot_point", v)).toList());
            case "ID-050103" -> categoryTree(p);
            case "ID-0502" -> search(p);
            case "ID-0503" -> detail(p);
            case "ID-050301" -> pictures(p);
            case "ID-050302" -> rows(products.stream().filter(x -> x.nstorage_num > 0)
                    .sorted(Comparator.comparingInt((Product x) -> x.nbuy_num).reversed()).limit(6)
                    .map(x -> pick(x, "pkid sproduct_name spicture nprice")).toList());
            case "ID-0505" -> reviewList(p);
            case "ID-050501" -> reviewCounts(p);
            case "ID-0601" -> promotions(p);
            case "ID-0825" -> rows(cat.hotWords.stream().limit(p.i("top", cat.hotWords.size()))
                    .map(w -> Map.of("skeyword", w)).toList());
            case "ID-0508" -> auth(p, (u, q) -> addToCart(u, q, false));
            case "ID-0509" -> auth(p, (u, q) -> addToCart(u, q, true));
            case "ID-0510" -> auth(p, (u, q) -> rows(List.of(Map.of("counts", String.valueOf(u.cart.size())))));
            case "ID-0701" -> auth(p, (u, q) -> rows(u.cart.stream().map(this::cartRow).toList()));
            case "ID-070101" -> auth(p, this::setQuantity);
            case "ID-070102" -> auth(p, this::deleteCartLines);
            case "ID-0711" -> auth(p, this::submitOrder);
            case "ID-0829" -> rows(cat.timeSlots.stream().map(t -> pick(t, "pkid starttime endtime reachstime reachetime remark")).toList());
            case "ID-0830" -> postageRules(p);
            case "ID-0804" -> auth(p, this::orderList);
            case "ID-080401" -> auth(p, this::orderCounts);
            case "ID-0715" -> orderDetail(p);
            case "ID-0714" -> auth(p, this::cancelOrder);
            case "ID-0808" -> auth(p, this::deleteOrder);
            case "ID-0805" -> auth(p, this::remindOrder);
            case "ID-0806" -> auth(p, this::confirmReceipt);
            case "ID-0807" -> auth(p, this::addReviews);
            case "ID-080701" -> auth(p, this::uploadReviewPicture);
            case "ID-0809" -> auth(p, this::returnList);
            case "ID-0810" -> auth(p, this::returnableItems);
            case "ID-0812" -> auth(p, this::addReturn);
            case "ID-081201" -> auth(p, this::uploadReturnPicture);
            case "ID-0813" -> auth(p, this::returnDetail);
            case "ID-0705" -> auth(p, (u, q) -> rows(page(u.addresses, q).stream().map(a -> pick(a, ADDRESS_KEYS)).toList()));
            case "ID-0707" -> auth(p, this::addAddress);
            case "ID-0708" -> auth(p, this::editAddress);
            case "ID-0709" -> oneAddress(p);
            case "ID-0710" -> deleteAddress(p);
            case "ID-0831" -> regions(p);
            case "ID-0404" -> auth(p, (u, q) -> ok(String.valueOf(u.messages.stream().filter(m -> !m.read).count())));
            case "ID-0407" -> rows(page(cat.news.stream().filter(n -> p.s("type").isEmpty() || n.get("type").equals(p.s("type")))
                    .toList(), p).stream().map(n -> pick(n, "id ntitle ndate nurl")).toList());
            case "ID-0413" -> auth(p, (u, q) -> rows(page(u.messages, q).stream()
                    .map(m -> pick(m, "pkid stitle scontent spicture senduid dcreate_date")).toList()));
            case "ID-0414" -> auth(p, this::readMessage);
            case "ID-041401" -> auth(p, this::clearMessages);
            case "ID-0405" -> auth(p, (u, q) -> records(u.coins, q));
            case "ID-0409" -> auth(p, (u, q) -> records(u.points, q));
            case "ID-0406" -> auth(p, this::recharge);
            case "ID-0411" -> auth(p, this::exchangePoints);
            case "ID-0828" -> auth(p, (u, q) -> rows(page(u.rebates, q).stream()
                    .map(r -> pick(r, "pkid ltype lscore lremark ladddate luserid lip info1 info2")).toList()));
            default -> fail("未知接口 " + nid);
        };
    }

    private Reply auth(Params p, BiFunction<User, Params, Reply> handler) {
        User u = sessions.get(p.s("stoken"));
        return u == null ? fail("登录超时") : handler.apply(u, p);
    }

    // ---- settings ----

    private Reply appText(Params p) {
        String text = cat.texts.get(p.s("type"));
        return text == null ? fail("没有该信息") : new Reply("Y", text, GSON.toJson(List.of(Map.of("scontent", text))));
    }

    private Reply addFeedback(Params p) {
        if (p.s("content").isEmpty()) {
            return fail("请填写反馈内容");
        }
        feedback.add(Map.of("content", p.s("content"), "stype", p.s("stype"), "dcreate_date", now()));
        return ok("提交成功");
    }

    private Reply addLocation(User u, Params p) {
        Map<String, String> log = new LinkedHashMap<>();
        log.put("nuser_id", u.pkid);
        for (String k : "longitude latitude country province city address".split(" ")) {
            log.put(k, p.s(k));
        }
        log.put("dcreate_date", now());
        locations.add(log);
        return ok("");
    }

    // ---- account ----

    private Reply sendCode(Params p) {
        String phone = p.s("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, code);
        sendSms(phone, code, "验证码");
        return ok("验证码已发送");
    }

    private void sendSms(String phone, String text, String what) {
        // Sends no SMS: the text only replaces this phone's entry in sms, where tests read codes
        // and new passwords, and is printed to standard output.
        sms.put(phone, text);
        System.out.println("[backend] SMS to " + phone + ": " + what + " " + text);
    }

    private Reply register(Params p) {
        String phone = p.s("phone"), name = p.s("name"), pwd = p.s("pwd"), tj = p.s("tjphone");
        if (phone.isEmpty() || name.isEmpty() || pwd.isEmpty()) {
            return fail("请填写完整的注册信息");
        }
        if (!p.s("code").equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        if (users.stream().anyMatch(u -> u.suser_name.equals(name))) {
            return fail("用户名已存在");
        }
        if (users.stream().anyMatch(u -> u.sphone.equals(phone))) {
            return fail("该手机号已注册");
        }
        User referrer = users.stream().filter(u -> !tj.isEmpty() && u.sphone.equals(tj)).findFirst().orElse(null);
        if (!tj.isEmpty() && referrer == null) {
            return fail("推荐人手机号不存在");
        }
        codes.remove(phone);
        User u = newUser(name, phone, pwd);
        if (referrer != null) {
            u.tjuser = referrer.pkid;
            int gift = (int) num(cat.rules.get("referralGiftCoins"));
            referrer.ncoin += gift;
            record(referrer.coins, referrer, GAIN, gift, "推荐新用户 " + name);
            Record r = record(referrer.rebates, referrer, "1", gift, "推荐新用户 " + name + " 注册赠送");
            r.info1 = name;
        }
        return ok("注册成功");
    }

    private User newUser(String name, String phone, String pwdHash) {
        User u = new User();
        u.pkid = next();
        u.suser_name = name;
        u.snick_name = name;
        u.sphone = phone;
        u.spwd = pwdHash.toLowerCase(Locale.ROOT);
        u.shead_img = cat.newUser.shead_img;
        u.nuser_level = cat.rules.get("nuser_level");
        u.dreg_date = now();
        u.ncoin = cat.newUser.ncoin;
        u.nuser_score = cat.newUser.nuser_score;
        if (u.ncoin > 0) {
            record(u.coins, u, GAIN, u.ncoin, cat.newUser.coinRemark);
        }
        for (Map<String, String> m : cat.newUser.messages) {
            Message msg = new Message();
            msg.pkid = next();
            msg.stitle = m.get("stitle");
            msg.scontent = m.get("scontent");
            msg.spicture = m.getOrDefault("spicture", "");
            msg.dcreate_date = u.dreg_date;
            u.messages.add(msg);
        }
        users.add(u);
        return u;
    }

    private Reply login(Params p) {
        User u = user(p.s("username"));
        if (u == null || !u.spwd.equalsIgnoreCase(p.s("password"))) {
            return fail("用户名或密码错误");
        }
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        sessions.put(token, u);
        return new Reply("Y", token, GSON.toJson(List.of(profile(u))));
    }

    private Map<String, Object> profile(User u) {
        return pick(u, PROFILE_KEYS, "zjcount", u.footprints.size());
    }

    private Reply resetPassword(Params p) {
        String phone = p.s("phone");
        User u = users.stream().filter(x -> x.sphone.equals(phone)).findFirst().orElse(null);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!p.s("codes").equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        String password = String.format("%06d", RANDOM.nextInt(1_000_000));
        u.spwd = md5(password);
        sendSms(phone, password, "新密码");
        return ok("新密码已通过短信发送");
    }

    private Reply editProfile(User u, Params p) {
        if (!p.s("pkid").isEmpty() && !p.s("pkid").equals(u.pkid)) {
            return fail("用户不匹配");
        }
        String[] names = "realname sreal_name email semail sex sex province slive_province city slive_city area slive_area address saddress snickname snick_name".split(" ");
        for (int i = 0; i < names.length; i += 2) {
            if (!p.s(names[i]).isEmpty()) {
                set(u, names[i + 1], p.s(names[i]));
            }
        }
        return ok("修改成功");
    }

    private Reply uploadAvatar(User u, Params p) {
        if (p.file == null) {
            return fail("没有上传文件");
        }
        u.shead_img = store(p);
        return ok(u.shead_img);
    }

    private Reply changePassword(User u, Params p) {
        if (!u.spwd.equalsIgnoreCase(p.s("opwd"))) {
            return fail("原密码错误");
        }
        if (p.s("npwd").isEmpty()) {
            return fail("新密码不能为空");
        }
        u.spwd = p.s("npwd").toLowerCase(Locale.ROOT);
        return ok("修改成功");
    }

    private Reply changePhone(User u, Params p) {
        String phone = p.s("nphone");
        if (!u.sphone.equals(p.s("ophone"))) {
            return fail("原手机号码不正确");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("新手机号码格式不正确");
        }
        if (users.stream().anyMatch(x -> x != u && x.sphone.equals(phone))) {
            return fail("该手机号已被使用");
        }
        u.sphone = phone;
        return ok("true");
    }

    // ---- favourites ----

    private Reply toggleFavourite(User u, Params p) {
        Product x = product(p.s("pkid"));
        if (x == null) {
            return fail("商品不存在");
        }
        if (u.favourites.removeIf(f -> f.pid.equals(x.pkid))) {
            return ok("取消收藏成功");
        }
        Favourite f = new Favourite();
        f.fid = next();
        f.pid = x.pkid;
        u.favourites.add(0, f);
        return ok("收藏成功");
    }

    private Reply favourites(User u, Params p) {
        return rows(page(u.favourites, p).stream().map(f -> {
            Product x = product(f.pid);
            return pick(x, "nuser_id fid pid sproduct_name spicture nprice", "nuser_id", u.pkid, "fid", f.fid, "pid", f.pid);
        }).toList());
    }

    private Reply deleteFavourites(User u, Params p) {
        List<String> ids = ids(p.s("pkid"));
        return u.favourites.removeIf(f -> ids.contains(f.pid)) ? ok("删除成功") : fail("收藏不存在");
    }

    // ---- catalogue ----

    private Map<String, Object> productRow(Product x, String keys) {
        List<Review> rs = reviewsOf(x.pkid);
        double act = num(x.nactivity_price);
        return pick(x, keys, "nfavorite_num", users.stream().filter(u -> u.favourites.stream().anyMatch(f -> f.pid.equals(x.pkid))).count(),
                "nevaluation_total", rs.size(),
                "nevaluation_parse", rs.stream().filter(r -> reviewMatches(r, 2)).count(),
                "nevaluation_general", rs.stream().filter(r -> reviewMatches(r, 3)).count(),
                "nevaluation_bad", rs.stream().filter(r -> reviewMatches(r, 4)).count(),
                "cis_activity", x.sactivity_type.isEmpty() ? "N" : "Y",
                "sstatus", "上架",
                "norder", products.indexOf(x) + 1,
                "sext4", x.spicture,
                "zhekou", act > 0 ? String.format(Locale.ROOT, "%.1f", act * 10 / num(x.nprice)) : "10");
    }

    private Reply section(Params p) {
        int type = p.i("type", 1);
        List<Product> list = products.stream().filter(x -> x.sections.contains(type)).toList();
        return rows(page(list, p.i("indexs", 1), p.i("top", 10)).stream().map(x -> productRow(x, PRODUCT_KEYS)).toList());
    }

    private Reply hotCategories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category top : categories) {
            for (Category mid : top.sclass) {
                for (Category leaf : mid.sclass) {
                    list.add(pick(leaf, "nclass_id2 nclass_id3 sclass_name2 sclass_name3 spicture", "nclass_id2", mid.pkid,
                            "sclass_name2", mid.sclass_name, "nclass_id3", leaf.pkid, "sclass_name3", leaf.sclass_name));
                }
            }
        }
        return rows(list);
    }

    private Reply categoryTree(Params p) {
        String id = p.s("pkid");
        List<Category> nodes = id.isEmpty() || id.equals("0") ? categories : categories.stream()
                .flatMap(c -> Stream.concat(Stream.of(c), c.sclass.stream())).filter(c -> c.pkid.equals(id))
                .findFirst().map(c -> c.sclass).orElse(null);
        return nodes == null ? fail("分类不存在") : rows(nodes.stream().map(this::treeRow).toList());
    }

    private Map<String, Object> treeRow(Category c) {
        return pick(c, "pkid sclass_name spicture spicture2 sclass", "sclass", c.sclass.stream().map(this::treeRow).toList());
    }

    /** Products in the class (any level), price range, origin and variety, sorted by "2" newest, "3" sales, "4" price. */
    private Stream<Product> select(String classId, String price, String origin, String variety, String order) {
        Stream<Product> s = products.stream()
                .filter(x -> classId.isEmpty() || classId.equals("0") || List.of(x.nclass_id1, x.nclass_id2, x.nclass_id3).contains(classId))
                .filter(x -> inRange(x.price(), price))
                .filter(x -> origin.isEmpty() || x.saddress.equals(origin))
                .filter(x -> variety.isEmpty() || x.shot_point.equals(variety));
        return switch (order) {
            case "2" -> s.sorted(Comparator.comparing((Product x) -> x.dcreate_date).reversed());
            case "3" -> s.sorted(Comparator.comparingInt((Product x) -> x.nbuy_num).reversed());
            case "4" -> s.sorted(Comparator.comparingDouble(Product::price));
            default -> s;
        };
    }

    static boolean inRange(double price, String label) {
        Matcher m = Pattern.compile("([\\d.]+)-([\\d.]+)元").matcher(label);
        if (m.matches()) {
            return price >= num(m.group(1)) && price < num(m.group(2));
        }
        m = Pattern.compile("([\\d.]+)元以上").matcher(label);
        return !m.matches() || price >= num(m.group(1));
    }

    private Reply search(Params p) {
        String keyword = p.s("keyword");
        boolean inStock = p.s("nstorage_num").equals("on");
        List<Product> list = select(p.s("classid"), p.s("price"), p.s("saddress"), p.s("shot_point"), p.s("order"))
                .filter(x -> x.sproduct_name.contains(keyword))
                .filter(x -> !inStock || x.nstorage_num > 0).toList();
        return rows(page(list, p).stream().map(x -> pick(x, "pkid sproduct_name spicture nprice nbuy_num nactivity_price")).toList());
    }

    private Reply promotions(Params p) {
        String order = p.s("order").isEmpty() ? "3" : String.valueOf(p.i("order", 3));
        List<Product> list = select(p.s("sclass"), p.s("price"), p.s("address"), p.s("shot_point"), order)
                .filter(x -> x.sactivity_type.equals(p.s("type"))).toList();
        return rows(page(list, p).stream().map(x -> productRow(x,
                "pkid sproduct_name spicture nprice sactivity_type nactivity_price dend_date nstorage_num sext4 zhekou")).toList());
    }

    private Reply detail(Params p) {
        Product x = product(p.s("pkid"));
        if (x == null) {
            return fail("商品不存在");
        }
        User u = sessions.get(p.s("stoken"));
        if (u != null) {
            u.footprints.remove(x.pkid);
            u.footprints.add(0, x.pkid);
        }
        return rows(List.of(productRow(x, DETAIL_KEYS)));
    }

    private Reply pictures(Params p) {
        Product x = product(p.s("pkid"));
        if (x == null) {
            return fail("商品不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < x.pictures.size(); i++) {
            list.add(pick(x, "pkid sname norder", "pkid", x.pkid + "-" + (i + 1), "sname", x.pictures.get(i), "norder", i + 1));
        }
        return rows(list);
    }

    /** stype 1 all, 2 good (4-5 stars), 3 average (2-3), 4 bad (0-1), 5 with pictures. */
    static boolean reviewMatches(Review r, int stype) {
        int stars = (int) num(r.cevaluation);
        return switch (stype) {
            case 2 -> stars >= 4;
            case 3 -> stars == 2 || stars == 3;
            case 4 -> stars <= 1;
            case 5 -> !r.spic1.isEmpty();
            default -> true;
        };
    }

    private Reply reviewList(Params p) {
        int stype = p.i("stype", 1);
        List<Review> list = reviewsOf(p.s("pkid")).stream().filter(r -> reviewMatches(r, stype)).toList();
        return rows(page(list, p).stream().map(r -> r.cis_anonymous.equals("Y")
                ? pick(r, REVIEW_KEYS, "suser_name", "匿名用户", "snick_name", "匿名用户") : pick(r, REVIEW_KEYS)).toList());
    }

    private Reply reviewCounts(Params p) {
        List<Review> list = reviewsOf(p.s("pkid"));
        return rows(Stream.of(1, 2, 3, 4, 5).map(t -> Map.of("counts",
                String.valueOf(list.stream().filter(r -> reviewMatches(r, t)).count()))).toList());
    }

    // ---- cart ----

    private Reply addToCart(User u, Params p, boolean buyNow) {
        Product x = product(p.s("proid"));
        int num = p.i("num", 1);
        if (x == null) {
            return fail("商品不存在");
        }
        if (num < 1) {
            return fail("数量无效");
        }
        CartLine line = buyNow ? null : u.cart.stream().filter(c -> !c.buyNow && c.sproduct_id.equals(x.pkid)).findFirst().orElse(null);
        int total = num + (line == null ? 0 : line.nnumber);
        if (total > x.nstorage_num) {
            return fail("库存不足");
        }
        if (line == null) {
            line = new CartLine();
            line.pkid = next();
            line.sproduct_id = x.pkid;
            line.buyNow = buyNow;
            u.cart.add(line);
        }
        line.nnumber = total;
        return ok(line.pkid);
    }

    private Map<String, Object> cartRow(CartLine c) {
        Product x = product(c.sproduct_id);
        String status = x.nstorage_num == 0 ? "缺货" : c.nnumber > x.nstorage_num ? "库存不足" : "有货";
        return pick(c, "pkid sproduct_id sproduct_name sproduct_pic nnumber npay_amount norg_amount nsum_amount nstorage_num status",
                "sproduct_name", x.sproduct_name, "sproduct_pic", x.spicture, "npay_amount", x.price(),
                "norg_amount", num(x.nprice), "nsum_amount", x.price() * c.nnumber, "nstorage_num", x.nstorage_num, "status", status);
    }

    private Reply setQuantity(User u, Params p) {
        CartLine c = u.cart.stream().filter(x -> x.pkid.equals(p.s("pkid"))).findFirst().orElse(null);
        int count = p.i("count", 0);
        if (c == null) {
            return fail("购物车商品不存在");
        }
        if (count < 1 || count > product(c.sproduct_id).nstorage_num) {
            return fail("超出库存或数量无效");
        }
        c.nnumber = count;
        return ok("");
    }

    private Reply deleteCartLines(User u, Params p) {
        List<String> ids = ids(p.s("ids"));
        return u.cart.removeIf(c -> ids.contains(c.pkid)) ? ok("删除成功") : fail("购物车商品不存在");
    }

    // ---- orders ----

    private Reply postageRules(Params p) {
        if (p.s("money").isEmpty()) {
            return rows(cat.postage.stream().map(r -> pick(r, "pkid startmoney reachmoney")).toList());
        }
        Map<String, String> rule = postageRule(num(p.s("money")));
        return rows(rule == null ? List.of() : List.of(pick(rule, "pkid startmoney reachmoney")));
    }

    private Map<String, String> postageRule(double money) {
        return cat.postage.stream().filter(r -> num(r.get("startmoney")) <= money)
                .max(Comparator.comparingDouble(r -> num(r.get("startmoney")))).orElse(null);
    }

    private Reply submitOrder(User u, Params p) {
        List<String> ids = ids(p.s("shopid"));
        List<CartLine> lines = u.cart.stream().filter(c -> ids.contains(c.pkid)).toList();
        if (lines.isEmpty() || lines.size() != ids.size()) {
            return fail("购物车商品不存在");
        }
        Address a = u.addresses.stream().filter(x -> x.pkid.equals(p.s("addressid"))).findFirst().orElse(null);
        if (a == null) {
            return fail("请选择收货地址");
        }
        for (CartLine c : lines) {
            Product x = product(c.sproduct_id);
            if (c.nnumber > x.nstorage_num) {
                return fail(x.sproduct_name + " 库存不足");
            }
        }
        int gold = p.i("gold", 0);
        double goods = lines.stream().mapToDouble(c -> product(c.sproduct_id).price() * c.nnumber).sum();
        if (gold < 0 || gold > u.ncoin) {
            return fail("金币余额不足");
        }
        if (gold > goods) {
            return fail("抵扣金币超过商品金额");
        }
        Order o = new Order();
        o.pkid = next();
        o.sorder_number = "QX" + LocalDateTime.now().format(DAY) + o.pkid;
        o.nuser_id = u.pkid;
        o.nstatus_id = UNPAID;
        o.dcreate_date = o.dmodi_date = now();
        for (String k : "payment methods invoicetype invoicetitle invoicecontent rmsg".split(" ")) {
            set(o, k, p.s(k));
        }
        o.addid = a.cisdefault;
        o.sreceive_user_account = u.suser_name;
        o.sreceive_user_name = a.scontact_name;
        o.sreceive_user_address = a.sprovince + a.scity + a.sdistrict + a.saddress;
        o.sreceive_user_postcode = a.spostcode;
        o.sreceive_user_telphone = a.scontact_telphone;
        o.sreceive_user_phone = a.scontact_phone;
        cat.timeSlots.stream().filter(t -> t.get("pkid").equals(p.s("timeid"))).findFirst().ifPresent(t -> {
            o.starttime = t.get("starttime");
            o.reachstime = t.get("reachstime");
            o.reachetime = t.get("reachetime");
        });
        for (CartLine c : lines) {
            Product x = product(c.sproduct_id);
            Item i = new Item();
            i.pkid = next();
            i.sproduct_id = x.pkid;
            i.sproduct_name = x.sproduct_name;
            i.sproduct_pic = x.spicture;
            i.nnumber = c.nnumber;
            i.npay_amount = x.price();
            i.nsum_amount = x.price() * c.nnumber;
            o.items.add(i);
            x.nstorage_num -= c.nnumber;
            x.nbuy_num += c.nnumber;
        }
        o.ntotal_number = o.items.stream().mapToInt(i -> i.nnumber).sum();
        o.ntotal_product_price = goods;
        o.ntotal_postage = num(postageRule(goods) == null ? "0" : postageRule(goods).get("reachmoney"));
        o.gold = gold;
        u.cart.removeAll(lines);
        if (gold > 0) {
            u.ncoin -= gold;
            record(u.coins, u, SPEND, gold, "订单 " + o.sorder_number + " 抵扣");
        }
        orders.add(o);
        return ok(o.sorder_number);
    }

    private Order ownOrder(User u, Params p) {
        return orders.stream().filter(o -> o.pkid.equals(p.s("pkid")) && o.nuser_id.equals(u.pkid)).findFirst().orElse(null);
    }

    private Map<String, Object> orderRow(Order o, String keys) {
        return pick(o, keys, "orders", o.items.stream().map(i -> pick(i, ITEM_KEYS)).toList());
    }

    private Reply orderList(User u, Params p) {
        int stype = p.i("stype", 0);
        String[] statuses = {UNPAID, PAID, SHIPPED, RECEIVED};
        List<Order> list = new ArrayList<>(ordersOf(u).stream()
                .filter(o -> stype < 1 || stype > 4 || o.nstatus_id.equals(statuses[stype - 1])).toList());
        Collections.reverse(list);
        return rows(page(list, p).stream().map(o -> orderRow(o, ORDER_KEYS)).toList());
    }

    private Reply orderCounts(User u, Params p) {
        List<Order> mine = ordersOf(u);
        return rows(Stream.of(UNPAID, PAID, SHIPPED, RECEIVED, "returns").map(s -> Map.of("counts", String.valueOf(s.equals("returns")
                ? returns.stream().filter(r -> r.user_id.equals(u.pkid)).count()
                : mine.stream().filter(o -> o.nstatus_id.equals(s)).count()))).toList());
    }

    private Reply orderDetail(Params p) {
        Order o = orders.stream().filter(x -> x.pkid.equals(p.s("pkid"))).findFirst().orElse(null);
        return o == null ? fail("订单不存在") : rows(List.of(orderRow(o, ORDER_DETAIL_KEYS)));
    }

    /** Moves the user's order from one status to the next; null when done, else the failure reply. */
    private Reply move(Order o, String from, String to) {
        if (o == null) {
            return fail("订单不存在");
        }
        if (!o.nstatus_id.equals(from)) {
            return fail("订单状态为" + o.nstatus_id + "，不能进行此操作");
        }
        o.nstatus_id = to;
        o.dmodi_date = now();
        return null;
    }

    private Reply cancelOrder(User u, Params p) {
        Order o = ownOrder(u, p);
        Reply failed = move(o, UNPAID, CANCELLED);
        if (failed != null) {
            return failed;
        }
        int reason = p.i("stype", 0);
        o.rreason = reason >= 1 && reason <= cat.cancelReasons.size() ? cat.cancelReasons.get(reason - 1) : "";
        for (Item i : o.items) {
            Product x = product(i.sproduct_id);
            x.nstorage_num += i.nnumber;
            x.nbuy_num -= i.nnumber;
        }
        if (o.gold > 0) {
            u.ncoin += o.gold;
            record(u.coins, u, GAIN, o.gold, "订单 " + o.sorder_number + " 取消退还");
        }
        return ok("取消成功");
    }

    private Reply deleteOrder(User u, Params p) {
        Order o = ownOrder(u, p);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!List.of(CANCELLED, RECEIVED, DONE).contains(o.nstatus_id)) {
            return fail("订单状态为" + o.nstatus_id + "，不能删除");
        }
        orders.remove(o);
        return ok("删除成功");
    }

    private Reply remindOrder(User u, Params p) {
        Order o = ownOrder(u, p);
        if (o == null || !o.nstatus_id.equals(PAID)) {
            return fail("只有待发货的订单可以提醒发货");
        }
        o.reminded++;
        return ok("已提醒卖家发货");
    }

    private Reply confirmReceipt(User u, Params p) {
        Order o = ownOrder(u, p);
        Reply failed = move(o, SHIPPED, RECEIVED);
        if (failed != null) {
            return failed;
        }
        User referrer = byId(u.tjuser);
        if (referrer != null) {
            String ratio = cat.rules.get("rebateRatio");
            for (Item i : o.items) {
                int rebate = (int) Math.round(i.nsum_amount * num(ratio));
                referrer.ncoin += rebate;
                record(referrer.coins, referrer, GAIN, rebate, "推广返利 " + u.suser_name);
                Record r = record(referrer.rebates, referrer, "0", rebate, u.suser_name + " 购买返利");
                r.info1 = i.sproduct_name;
                r.info2 = ratio;
            }
        }
        return ok("确认收货成功");
    }

    private Reply addReviews(User u, Params p) {
        Order o = orders.stream().filter(x -> x.pkid.equals(p.s("orderid")) && x.nuser_id.equals(u.pkid)).findFirst().orElse(null);
        String[] pids = p.s("proid").split("\\|", -1), texts = p.s("content").split("\\|", -1), stars = p.s("eva").split("\\|", -1);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!o.nstatus_id.equals(RECEIVED)) {
            return fail("订单状态为" + o.nstatus_id + "，不能评价");
        }
        for (String pid : pids) {
            if (o.items.stream().noneMatch(i -> i.sproduct_id.equals(pid))) {
                return fail("订单中没有该商品");
            }
        }
        List<String> created = new ArrayList<>();
        for (int k = 0; k < pids.length; k++) {
            Review r = new Review();
            r.pkid = next();
            r.nproduct_id = pids[k];
            r.nuser_id = u.pkid;
            r.suser_name = r.screate_person = u.suser_name;
            r.snick_name = u.snick_name;
            r.shead_img = u.shead_img;
            r.cis_anonymous = p.s("cis").equals("Y") ? "Y" : "N";
            r.cevaluation = String.valueOf(Math.max(0, Math.min(5, k < stars.length ? (int) num(stars[k]) : 5)));
            r.scontent = k < texts.length ? texts[k] : "";
            r.dcreate_date = now();
            reviews.add(r);
            created.add(r.pkid);
        }
        o.ratings = p.i("package", 5) + "," + p.i("speed", 5) + "," + p.i("pservice", 5);
        move(o, RECEIVED, DONE);
        int earned = (int) Math.floor(o.ntotal_product_price * num(cat.rules.get("pointsPerYuan")));
        u.nuser_score += earned;
        record(u.points, u, GAIN, earned, "订单 " + o.sorder_number + " 评价获得");
        return ok(String.join("|", created));
    }

    private Reply uploadReviewPicture(User u, Params p) {
        Review r = reviews.stream().filter(x -> x.pkid.equals(p.s("pkid")) && u.pkid.equals(x.nuser_id)).findFirst().orElse(null);
        int n = p.i("norder", 0);
        if (r == null || p.file == null || n < 1 || n > 5) {
            return fail("评价或图片无效");
        }
        String path = store(p);
        set(r, "spic" + n, path);
        return ok(path);
    }

    // ---- returns ----

    private Stream<Map<String, Object>> returnableRows(User u) {
        List<Order> mine = new ArrayList<>(ordersOf(u));
        Collections.reverse(mine);
        return mine.stream().filter(o -> o.nstatus_id.equals(RECEIVED) || o.nstatus_id.equals(DONE))
                .flatMap(o -> o.items.stream().filter(i -> !i.returned).map(i -> pick(i,
                        "sorder_number dcreate_date pkid ntitle_id norg_amount sproduct_pic sproduct_name nnumber nsum_amount sproduct_id nstatus_id",
                        "sorder_number", o.sorder_number, "dcreate_date", o.dcreate_date, "pkid", o.pkid, "ntitle_id", i.pkid,
                        "norg_amount", i.npay_amount, "nstatus_id", o.nstatus_id)));
    }

    private Reply returnableItems(User u, Params p) {
        String q = p.s("selval");
        return rows(page(returnableRows(u).filter(m -> m.get("sorder_number").toString().contains(q)
                || m.get("sproduct_name").toString().contains(q)).toList(), p));
    }

    private Reply addReturn(User u, Params p) {
        Order o = orders.stream().filter(x -> x.pkid.equals(p.s("orderid")) && x.nuser_id.equals(u.pkid)).findFirst().orElse(null);
        Item i = o == null ? null : o.items.stream().filter(x -> x.sproduct_id.equals(p.s("proid"))).findFirst().orElse(null);
        if (i == null) {
            return fail("订单中没有该商品");
        }
        if (!o.nstatus_id.equals(RECEIVED) && !o.nstatus_id.equals(DONE)) {
            return fail("订单状态为" + o.nstatus_id + "，不能退货");
        }
        if (i.returned) {
            return fail("该商品已申请退货");
        }
        i.returned = true;
        Return r = new Return();
        r.pkid = next();
        r.user_id = u.pkid;
        r.sorder_id = o.pkid;
        r.orderid = r.sorder_number = o.sorder_number;
        r.nprodict_id = i.sproduct_id;
        r.sproduct_name = i.sproduct_name;
        r.sproduct_pic = i.sproduct_pic;
        r.nnumber = i.nnumber;
        r.stype = p.s("rtype");
        r.sreason = p.s("sreason");
        r.sprice = p.s("sprice");
        r.remark = p.s("remark");
        r.return_add = cat.rules.get("returnAddress");
        r.dcreate_date = o.dcreate_date;
        r.dapply_date = now();
        returns.add(r);
        return ok(r.pkid);
    }

    private Reply uploadReturnPicture(User u, Params p) {
        Return r = returns.stream().filter(x -> x.pkid.equals(p.s("pkid")) && x.user_id.equals(u.pkid)).findFirst().orElse(null);
        int n = p.i("norder", 0);
        if (r == null || p.file == null || n < 1 || n > 3) {
            return fail("退货申请或图片无效");
        }
        String path = store(p);
        set(r, "pic" + n, path);
        return ok(path);
    }

    private Reply returnList(User u, Params p) {
        String q = p.s("selval");
        List<Return> mine = new ArrayList<>(returns.stream().filter(r -> r.user_id.equals(u.pkid))
                .filter(r -> r.sorder_number.contains(q) || r.sproduct_name.contains(q)).toList());
        Collections.reverse(mine);
        return rows(page(mine, p).stream().map(r -> pick(r, "pkid sproduct_id orderid sproduct_pic sproduct_name nnumber cstatus sorder_number dcreate_date",
                "sproduct_id", r.nprodict_id)).toList());
    }

    private Reply returnDetail(User u, Params p) {
        Return r = returns.stream().filter(x -> x.pkid.equals(p.s("pkid")) && x.user_id.equals(u.pkid)).findFirst().orElse(null);
        return r == null ? fail("退货申请不存在") : rows(List.of(pick(r, RETURN_DETAIL_KEYS)));
    }

    // ---- addresses ----

    private Reply addAddress(User u, Params p) {
        Address a = new Address();
        a.pkid = next();
        a.nuser_id = u.pkid;
        Reply failed = fillAddress(u, a, p, "district");
        if (failed != null) {
            return failed;
        }
        u.addresses.add(a);
        if (u.addresses.size() == 1) {
            a.cisdefault = "Y";
        }
        return ok(a.pkid);
    }

    private Reply editAddress(User u, Params p) {
        Address a = u.addresses.stream().filter(x -> x.pkid.equals(p.s("pkid"))).findFirst().orElse(null);
        if (a == null) {
            return fail("收货地址不存在");
        }
        Reply failed = fillAddress(u, a, p, "sdistrict");
        return failed != null ? failed : ok("修改成功");
    }

    private Reply fillAddress(User u, Address a, Params p, String districtField) {
        if (p.s("contactname").isEmpty() || p.s("sphone").isEmpty() || p.s("address").isEmpty()) {
            return fail("请填写完整的收货信息");
        }
        a.sprovince = p.s("province");
        a.scity = p.s("city");
        a.sdistrict = p.s(districtField);
        a.saddress = p.s("address");
        a.scontact_name = p.s("contactname");
        a.scontact_telphone = p.s("telphone");
        a.scontact_phone = p.s("sphone");
        a.cisdefault = p.s("isdef").equals("Y") ? "Y" : "N";
        if (a.cisdefault.equals("Y")) {
            u.addresses.forEach(x -> x.cisdefault = x == a ? "Y" : "N");
        }
        return null;
    }

    private Reply oneAddress(Params p) {
        Address a;
        if (!p.s("pkid").isEmpty()) {
            a = users.stream().flatMap(u -> u.addresses.stream()).filter(x -> x.pkid.equals(p.s("pkid"))).findFirst().orElse(null);
        } else {
            User u = byId(p.s("uid"));
            a = u == null ? null : u.addresses.stream().filter(x -> x.cisdefault.equals("Y")).findFirst().orElse(null);
        }
        return a == null ? fail("没有收货地址") : rows(List.of(pick(a, ADDRESS_KEYS)));
    }

    private Reply deleteAddress(Params p) {
        for (User u : users) {
            Address a = u.addresses.stream().filter(x -> x.pkid.equals(p.s("pkid"))).findFirst().orElse(null);
            if (a != null) {
                u.addresses.remove(a);
                if (a.cisdefault.equals("Y") && !u.addresses.isEmpty()) {
                    u.addresses.get(0).cisdefault = "Y";
                }
                return ok("删除成功");
            }
        }
        return fail("收货地址不存在");
    }

    /** type 0: the provinces; 1: the cities of province {@code city}; 2: the areas of city {@code city}. */
    private Reply regions(Params p) {
        int type = p.i("type", 0);
        List<Region> parents = type == 1 ? cat.regions
                : type == 2 ? cat.regions.stream().flatMap(r -> r.children.stream()).toList() : List.of();
        Region parent = parents.stream().filter(r -> r.id.equals(p.s("city"))).findFirst().orElse(null);
        List<Region> list = type == 0 ? cat.regions : parent == null ? List.of() : parent.children;
        String remark = parent == null ? "" : parent.name;
        return rows(list.stream().map(r -> Map.of("CiTy_Id", r.id, "CiTy_Name", r.name, "sremark", remark)).toList());
    }

    // ---- messages, coins, points ----

    private Reply readMessage(User u, Params p) {
        Message m = u.messages.stream().filter(x -> x.pkid.equals(p.s("pkid"))).findFirst().orElse(null);
        if (m == null) {
            return fail("消息不存在");
        }
        m.read = true;
        return rows(List.of(Map.of("scontent", m.scontent)));
    }

    private Reply clearMessages(User u, Params p) {
        List<String> ids = ids(p.s("pkid"));
        u.messages.removeIf(m -> ids.isEmpty() || ids.contains(m.pkid));
        return ok("清空成功");
    }

    private Record record(List<Record> list, User u, String type, int amount, String remark) {
        Record r = new Record();
        r.pkid = next();
        r.ltype = type;
        r.lscore = String.valueOf(amount);
        r.lremark = remark;
        r.ladddate = now();
        r.luserid = u.pkid;
        list.add(0, r);
        return r;
    }

    private Reply records(List<Record> list, Params p) {
        List<Record> typed = list.stream().filter(r -> p.s("type").isEmpty() || r.ltype.equals(p.s("type"))).toList();
        return rows(page(typed, p).stream().map(r -> pick(r, RECORD_KEYS, "colnum", typed.indexOf(r) + 1)).toList());
    }

    private Reply recharge(User u, Params p) {
        int money = p.i("money", 0);
        String name = p.s("userName");
        User target = name.isEmpty() ? u : users.stream().filter(x -> x.suser_name.equals(name)).findFirst().orElse(null);
        if (money <= 0) {
            return fail("充值金额无效");
        }
        if (target == null) {
            return fail("会员不存在");
        }
        Recharge r = new Recharge();
        r.pkid = next();
        r.sorder_number = "CZ" + LocalDateTime.now().format(DAY) + r.pkid;
        r.nuser_id = target.pkid;
        r.money = money;
        r.dcreate_date = now();
        recharges.add(r);
        return ok(r.sorder_number);
    }

    private Reply exchangePoints(User u, Params p) {
        int score = p.i("lscore", 0);
        int perCoin = (int) num(cat.rules.get("pointsPerCoin"));
        if (score < 1000 || score > 5000 || score % perCoin != 0) {
            return fail("兑换积分无效");
        }
        if (score > u.nuser_score) {
            return fail("积分不足");
        }
        u.nuser_score -= score;
        u.ncoin += score / perCoin;
        record(u.points, u, SPEND, score, "兑换 " + score / perCoin + " 金币");
        record(u.coins, u, GAIN, score / perCoin, "积分兑换");
        return ok("兑换成功");
    }

    // ---- helpers ----

    private User byId(String pkid) {
        return users.stream().filter(u -> u.pkid.equals(pkid)).findFirst().orElse(null);
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private String store(Params p) {
        String ext = p.fileName != null && p.fileName.matches(".*\\.[A-Za-z0-9]{1,5}")
                ? p.fileName.substring(p.fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "png";
        String path = "/upload/f" + next() + "." + ext;
        files.put(path, p.file);
        return path;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> ids(String joined) {
        return Stream.of(joined.split("[,|]")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    static <T> List<T> page(List<T> all, Params p) {
        return page(all, p.i("pageIndex", 1), p.i("pageSize", 10));
    }

    static <T> List<T> page(List<T> all, int index, int size) {
        int from = (Math.max(index, 1) - 1) * Math.max(size, 1);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + Math.max(size, 1)));
    }

    /** The listed keys of a record (public fields or map entries) as JSON strings; extra name/value pairs override. */
    static Map<String, Object> pick(Object source, String keys, Object... extra) {
        Map<String, Object> overrides = new HashMap<>();
        for (int i = 0; i + 1 < extra.length; i += 2) {
            overrides.put((String) extra[i], extra[i + 1]);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : keys.split(" ")) {
            Object v = overrides.containsKey(key) ? overrides.get(key) : field(source, key);
            row.put(key, v == null ? "" : v instanceof Double d ? String.format(Locale.ROOT, "%.2f", d)
                    : v instanceof List ? v : v.toString());
        }
        return row;
    }

    private static Object field(Object source, String key) {
        if (source instanceof Map<?, ?> map) {
            return map.get(key);
        }
        try {
            return source.getClass().getField(key).get(source);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void set(Object target, String key, String value) {
        try {
            target.getClass().getField(key).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    static Reply ok(String msg) {
        return new Reply("Y", msg, "[]");
    }

    static Reply fail(String msg) {
        return new Reply("N", msg, "[]");
    }

    static Reply rows(List<?> rows) {
        return new Reply("Y", "", GSON.toJson(rows));
    }

    // ---- records ----

    /** The envelope of every .ashx answer; content is JSON text of an array. */
    public record Reply(String success, String msg, String content) {
    }

    /** A request's fields (query string and form), and the uploaded file if any. */
    public static class Params {
        final Map<String, String> map;
        final byte[] file;
        final String fileName;

        Params(Map<String, String> map, byte[] file, String fileName) {
            this.map = map;
            this.file = file;
            this.fileName = fileName;
        }

        String s(String key) {
            String v = map.get(key);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String key, int fallback) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static class Category {
        public String pkid, sclass_name, spicture = "", spicture2 = "";
        public List<Category> sclass = new ArrayList<>();
    }

    public static class Product {
        public String pkid, sproduct_name, spicture, nprice, nactivity_price = "0", sactivity_type = "", dbegin_date = "",
                dend_date = "", sprice_weight = "", sweight = "", sunit = "", saddress = "", shot_point = "", sremark = "",
                dcreate_date = "", nclass_id1 = "", nclass_id2 = "", nclass_id3 = "", sclass_name = "";
        public int nstorage_num, nbuy_num;
        public List<Integer> sections = List.of();
        public List<String> pictures = List.of();

        /** The price paid: the activity price when set, else the price. */
        public double price() {
            double act = num(nactivity_price);
            return act > 0 ? act : num(nprice);
        }
    }

    public static class Review {
        public String pkid, nproduct_id, nuser_id = "0", suser_name, snick_name, shead_img, cis_anonymous = "N", cevaluation,
                scontent, spic1 = "", spic2 = "", spic3 = "", spic4 = "", spic5 = "", dcreate_date, screate_person = "";
    }

    public static class User {
        public String pkid, suser_name, snick_name, sphone, spwd, shead_img, sreal_name = "", sex = "", sbrithday = "",
                sconstellation = "", semail = "", stelphone = "", sqq = "", slive_country = "", slive_province = "",
                slive_city = "", slive_area = "", shome_country = "", shome_province = "", shome_city = "", shome_area = "",
                saddress = "", nuser_level = "1", dreg_date, tjuser = "";
        public int ncoin, nuser_score;
        public double ntotal_amount;
        public final List<CartLine> cart = new ArrayList<>();
        public final List<Favourite> favourites = new ArrayList<>();
        public final List<String> footprints = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<Record> coins = new ArrayList<>(), points = new ArrayList<>(), rebates = new ArrayList<>();
    }

    public static class CartLine {
        public String pkid, sproduct_id;
        public int nnumber;
        public boolean buyNow;
    }

    public static class Favourite {
        public String fid, pid;
    }

    public static class Order {
        public String pkid, sorder_number, nuser_id, nstatus_id, payment, methods, invoicetype, invoicetitle, invoicecontent,
                rmsg, rreason = "", zfbnum = "", dcreate_date, dmodi_date, addid, sreceive_user_account, sreceive_user_name,
                sreceive_user_address, sreceive_user_postcode, sreceive_user_telphone, sreceive_user_phone, starttime = "",
                reachstime = "", reachetime = "", ratings = "";
        public int ntotal_number, gold, reminded;
        public double ntotal_product_price, ntotal_postage;
        public final List<Item> items = new ArrayList<>();

        /** What the buyer pays: goods plus postage less coins. */
        public double amount() {
            return ntotal_product_price + ntotal_postage - gold;
        }
    }

    public static class Item {
        public String pkid, sproduct_id, sproduct_name, sproduct_pic;
        public int nnumber;
        public double npay_amount, nsum_amount;
        public boolean returned;
    }

    public static class Address {
        public String pkid, nuser_id, scountry = "中国", sprovince, scity, sdistrict, saddress, spostcode = "", scontact_name,
                scontact_telphone, scontact_phone, cisdefault = "N";
    }

    public static class Return {
        public String pkid, user_id, sorder_id, orderid, sorder_number, nprodict_id, sproduct_name, sproduct_pic, stype, sreason,
                sprice, remark, return_add, pic1 = "", pic2 = "", pic3 = "", cstatus = "审核中", dcreate_date, dapply_date;
        public int nnumber;
    }

    public static class Message {
        public String pkid, stitle, scontent, spicture, senduid = "0", dcreate_date;
        public boolean read;
    }

    public static class Record {
        public String pkid, ltype, lscore, lremark, ladddate, luserid, lip = "", info1 = "", info2 = "";
    }

    public static class Recharge {
        public String pkid, sorder_number, nuser_id, dcreate_date;
        public int money;
        public boolean paid;
    }

    static class Region {
        String id, name;
        List<Region> children = List.of();
    }

    static class NewUser {
        int ncoin, nuser_score;
        String coinRemark, shead_img;
        List<Map<String, String>> messages = List.of();
    }

    static class Catalog {
        List<Category> categories;
        List<Product> products;
        List<Review> reviews = List.of();
        List<Map<String, String>> ads, news, timeSlots, postage, users = List.of();
        List<Region> regions;
        List<String> hotWords, cancelReasons;
        Map<String, String> texts, rules, version;
        NewUser newUser;
    }
}
