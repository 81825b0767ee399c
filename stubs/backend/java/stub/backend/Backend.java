// Stand-in for the app's backend (www.app.example API and images, m.app.example H5 pages), not the real server.
package stub.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** Data from data.json, the in-memory state, and every endpoint's answer computed from both. */
final class Backend {
    static final String API = "https://www.app.example", H5 = "https://m.app.example";
    static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd"),
            TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    record Country(int id, int pid, int level, int rank, int status, String name_cn, String name_en, String cur) {}
    record Prop(int id, String property, int country) {}
    record Rank(int id, String name, int min, int max) {}
    record Level(String key, String name) {}
    record MajorCat(int id, String major, Map<String, String> subs) {}
    record School(int id, String cn, String en, int c, int r, int p, int rank, String rate, String city, List<String> lv,
                  String avatar, List<String> imgs, int[] cost, List<String> score, List<String> app, int[] docs,
                  int[] ug, int[] gr, int[] visa, String txt, String life, String env) {}
    record Ref(int id, String img) {}
    record Counsellor(int id, String name, int years, int num, String headimg, String resume, List<Ref> ids) {}
    record City(int cid, String name) {}
    record VisaCountry(int id, String name, String img, List<String> phones) {}
    record Visa(int pdid, int c, int sub, String title, int price, int market, int child, int pre, String ad, int[] city) {}
    /** dates: [days from today, adult price, child price, min people, max people] */
    record Tour(int pdid, int type, int st, String title, String sub, String img, int market, int[] city, int[][] dates) {}
    record Article(int id, int cat, String title, String date, String body) {}
    record SeedOrder(String no, int pdid, int adult, int child, int hours, boolean paid) {}
    record SeedUser(int uid, String phone, String uname, String img, String token, List<SeedOrder> orders) {}
    record Data(String signKey, List<Country> countries, List<Prop> properties, List<Rank> ranks, List<Level> levels,
                List<MajorCat> majors, List<School> schools, List<Counsellor> counsellors, List<City> cities,
                List<VisaCountry> visaCountries, List<Visa> visas, String visaNotice, List<Tour> tours,
                List<String> tourPhones, String tourNotice, List<Article> news, List<SeedUser> users) {}

    /** A priced booking: product, date, departure city and travellers. */
    record Quote(int pdid, String title, boolean visa, List<String> phones, LocalDate date, int addr, int adult, int child, double fee) {}
    static final class User { int uid; String phone, uname, img = "", token; }
    static final class Order { String no; User user; Quote q; LocalDateTime created; boolean paid; }

    static final class Err extends RuntimeException {
        final int s;
        Err(int s, String msg) { super(msg, null, false, false); this.s = s; }
    }

    /** Request parameters; array fields arrive as name[] and are kept under name. */
    static final class P {
        final Map<String, List<String>> m;
        P(Map<String, List<String>> m) { this.m = m; }
        String s(String k) { List<String> v = m.get(k); return v == null ? null : v.get(0); }
        List<String> all(String k) { return m.getOrDefault(k, List.of()); }
        int i(String k, int def) {
            String v = s(k);
            if (v == null || v.isEmpty()) return def;
            try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw new Err(400, "参数错误: " + k); }
        }
        int i(String k) { int v = i(k, Integer.MIN_VALUE); if (v == Integer.MIN_VALUE) throw new Err(400, "缺少参数: " + k); return v; }
    }

    final Data d;
    final ZoneId zone = ZoneId.systemDefault();
    final Random random = new Random();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    final List<Map<String, Object>> callbacks = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    int nextUid = 1001, orderSeq, avatarSeq;

    Backend(Data d) {
        this.d = d;
        for (SeedUser s : d.users()) {
            User u = newUser(s.phone());
            u.uid = s.uid(); u.uname = s.uname(); u.img = s.img(); u.token = s.token();
            byToken.put(u.token, u);
            nextUid = Math.max(nextUid, u.uid + 1);
            for (SeedOrder o : s.orders()) {
                int addr = visa(o.pdid()) != null ? visa(o.pdid()).city()[0] : tour(o.pdid()).city()[0];
                Order r = order(u, quote(o.pdid(), dates(o.pdid()).get(0), addr, o.adult(), o.child()), o.no());
                r.created = LocalDateTime.now().minusHours(o.hours());
                r.paid = o.paid();
            }
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> zip(String keys, List<?> values) {
        Map<String, Object> r = new LinkedHashMap<>();
        String[] k = keys.split(",");
        for (int i = 0; i < k.length; i++) r.put(k[i], String.valueOf(values.get(i)));
        return r;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * 10);
        return all.subList(from, Math.min(all.size(), from + 10));
    }

    /** Answers an API call: the data object, or throws Err. */
    Object api(String path, P p, Map<String, byte[]> files) {
        return switch (path) {
            case "/eduoriental/sendCode" -> sendCode(p.s("phone"));
            case "/eduoriental/login" -> { User u = checkCode(p.s("phone"), p.s("code")); yield m("token", token(u)); }
            case "/eduoriental/getUserInfo" -> { User u = user(p); yield m("uname", u.uname, "uid", u.uid, "img", u.img); }
            case "/eduoriental/editUserInfo" -> editUserInfo(user(p), p.s("uname"));
            case "/eduoriental/editUserAvatar" -> editUserAvatar(user(p), files.get("userfile"));
            case "/eduoriental/out" -> { User u = user(p); byToken.remove(u.token); u.token = null; yield m(); }
            case "/eduoriental/schoolList" -> schoolList(p);
            case "/eduoriental/getSchoolById" -> school(p.i("id"));
            case "/eduoriental/getCountry" -> {
                int pid = p.i("country", 0);
                yield d.countries().stream().filter(c -> c.pid() == pid).toList();
            }
            case "/eduoriental/getRank" -> d.ranks().stream().map(r -> m("id", r.id(), "name", r.name())).toList();
            case "/eduoriental/getLevel" -> d.levels();
            case "/eduoriental/getProperty" -> {
                int c = p.i("country", 0);
                yield d.properties().stream().filter(x -> c == 0 || x.country() == c).toList();
            }
            case "/eduoriental/getCounselorList" -> d.counsellors();
            case "/eduoriental/sendToUser" -> sendToUser(user(p), p);
            case "/eduoriental/visaList" -> visaList(p.i("country_id", 0), p.i("page", 1));
            case "/eduoriental/visaOrderStepOne" -> visaStepOne(p.i("id"));
            case "/eduoriental/orderStepTwo" -> stepTwo(quote(p));
            case "/eduoriental/orderStepTwo_json" -> createOrder(p);
            case "/eduoriental/findOrder" -> orderJson(own(user(p), p.s("order_num")));
            case "/eduoriental/orderList" -> {
                User u = user(p);
                yield m("order_list", page(orders.stream().filter(o -> o.user == u)
                        .sorted(Comparator.comparing((Order o) -> o.created).reversed()).toList(), p.i("page", 1))
                        .stream().map(this::orderJson).toList());
            }
            case "/eduorientalpay/pay_json" -> pay(own(user(p), p.s("order_num")), p.s("pay_type"));
            case "/ledaoyouxue/youxueList" -> tourList(p.i("type", 0), p.i("sub_type", 0), p.i("page", 1));
            case "/eduoriental/youxueOrderStepOne" -> tourStepOne(p.i("id"));
            default -> throw new Err(404, "接口不存在");
        };
    }

    // ---- account

    Object sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) throw new Err(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        StubBackend.log("SMS " + phone + " " + code); // the SMS gateway's stand-in
        return m();
    }

    /** Checks the code last sent to the phone, uses it up, and gives that phone's user (made if new). */
    User checkCode(String phone, String code) {
        String sent = phone == null ? null : codes.get(phone);
        if (sent == null) throw new Err(900, "请先获取验证码");
        if (!sent.equals(code)) throw new Err(901, "验证码不正确");
        codes.remove(phone);
        return byPhone.containsKey(phone) ? byPhone.get(phone) : newUser(phone);
    }

    User newUser(String phone) {
        User u = new User();
        u.uid = nextUid++; u.phone = phone; u.uname = "用户" + phone.substring(phone.length() - 4);
        byPhone.put(phone, u);
        return u;
    }

    String token(User u) {
        if (u.token == null) { u.token = UUID.randomUUID().toString().replace("-", ""); byToken.put(u.token, u); }
        return u.token;
    }

    User user(P p) {
        User u = byToken.get(p.s("token"));
        if (u == null) throw new Err(401, "请重新登录");
        return u;
    }

    Object editUserInfo(User u, String uname) {
        if (uname == null || uname.isBlank()) throw new Err(400, "昵称不能为空");
        u.uname = uname.trim();
        return m();
    }

    Object editUserAvatar(User u, byte[] file) {
        if (file == null || file.length == 0) throw new Err(400, "请上传头像");
        String path = "/avatar/" + u.uid + "-" + (++avatarSeq) + ".png";
        avatars.put(path, file);
        u.img = API + path;
        return m();
    }

    Object sendToUser(User u, P p) {
        String phone = p.s("phone");
        if (phone == null || phone.isBlank()) phone = u.phone; // a guest order's token: the phone it was made with
        callbacks.add(m("uid", u.uid, "phone", phone, "name", p.s("name"), "resume", p.s("resume"), "time", LocalDateTime.now()));
        StubBackend.log("CALLBACK " + phone + (p.s("name") == null ? "" : " " + p.s("name")));
        return m();
    }

    // ---- schools

    <T> T find(List<T> list, java.util.function.Predicate<T> p) { return list.stream().filter(p).findFirst().orElse(null); }
    Country country(int id) { return find(d.countries(), c -> c.id() == id); }
    Prop prop(int id) { return find(d.properties(), x -> x.id() == id); }

    Object schoolList(P p) {
        Stream<School> st = d.schools().stream();
        String name = p.s("schoolName");
        if (name != null && !name.isEmpty()) {
            String low = name.toLowerCase();
            st = st.filter(s -> s.cn().contains(name) || s.en().toLowerCase().contains(low));
        } else {
            String c = p.s("country");
            if (c != null && !c.isEmpty()) st = st.filter(s -> c.equals(country(s.c()).name_en()) || c.equals(country(s.r()).name_en()));
            int prop = p.i("property", 0);
            if (prop > 0) st = st.filter(s -> s.p() == prop);
            int rank = p.i("rank", 0);
            if (rank > 0) {
                Rank r = find(d.ranks(), x -> x.id() == rank);
                st = st.filter(s -> r != null && s.rank() >= r.min() && s.rank() <= r.max());
            }
            String lv = p.s("level");
            if (lv != null && !lv.isEmpty()) st = st.filter(s -> s.lv().contains(lv));
        }
        List<School> all = st.toList();
        int page = p.i("page", 1);
        return m("totalNum", all.size(), "page", page, "list", page(all, page).stream().map(s -> m("id", s.id(),
                "admission_rate", s.rate(), "avatar", s.avatar(), "title_cn", s.cn(), "title_en", s.en(),
                "country", country(s.c()).name_cn(), "school_rank", "" + s.rank(), "property", prop(s.p()).property())).toList());
    }

    Object school(int id) {
        School s = find(d.schools(), x -> x.id() == id);
        if (s == null) throw new Err(404, "学校不存在");
        Map<String, Object> cost = zip("undergraduates,graduate,accommodation,costOfLiving,avgScholarship,internationalScholarship,schoolWork",
                Arrays.stream(s.cost()).boxed().toList());
        cost.put("costRelated", "（" + country(s.c()).cur() + "/年）");
        Map<String, Object> score = zip("toefl,ielts,gpa,gre,gmat,satTotal,satRead,satMath,satWrite,actTotal,actEnglish,actMath", s.score());
        score.put("admissionRate", s.rate());
        List<String> docs = Arrays.stream(s.docs()).mapToObj(n -> n == 0 ? "不需要" : n == 1 ? "需要" : n + "份").toList();
        return m("id", s.id(), "school_rank", "" + s.rank(), "admission_rate", s.rate(), "titleCn", s.cn(), "titleEn", s.en(),
                "avatar", s.avatar(), "property", prop(s.p()).property(), "city", s.city(), "state", country(s.r()).name_cn(),
                "summary", "<p>" + s.txt() + "</p>", "campuslife", "<p>" + s.life() + "</p>", "environment", "<p>" + s.env() + "</p>",
                "costRelatedInfo", cost, "scoreInfo", score,
                "applicationFee", zip("applicationFee,earlyDecision,admissionNotice", s.app()),
                "applicationList", zip("application,ps,cv,recommendation,Essay,scoreList", docs),
                "major", m("undergraduate", majors(s.ug()), "graduate", majors(s.gr())),
                "imgs", s.imgs(),
                "visa", Arrays.stream(s.visa()).mapToObj(this::visa).map(v -> m("id", v.pdid(), "title", v.title(),
                        "sub_id", "" + v.sub(), "team_price", "" + v.price(), "market_price", "" + v.market(), "feature", v.ad(),
                        "yuyue", "提前" + v.pre() + "个工作日预约", "visa_img", visaCountry(v.c()).img(), "country_id", "" + v.c())).toList(),
                "prominentProfessional", Arrays.stream(s.ug()).mapToObj(this::major).map(MajorCat::major).collect(Collectors.joining("、")));
    }

    MajorCat major(int id) { return find(d.majors(), c -> c.id() == id); }

    /** Categories with their sub-majors as extra keys, as the detail screen parses them. */
    List<Map<String, Object>> majors(int[] ids) {
        return Arrays.stream(ids).mapToObj(this::major).map(c -> {
            Map<String, Object> r = m("id", c.id(), "major", c.major(), "level", 1, "pid", 0);
            c.subs().forEach((k, v) -> r.put(k, m("id", Integer.parseInt(k), "level", 2, "pid", c.id(), "major", v)));
            return r;
        }).toList();
    }

    // ---- products, visa and tours

    Visa visa(int id) { return find(d.visas(), v -> v.pdid() == id); }
    Tour tour(int id) { return find(d.tours(), t -> t.pdid() == id); }
    VisaCountry visaCountry(int id) { return find(d.visaCountries(), c -> c.id() == id); }
    List<Map<String, Object>> cities(int[] ids) {
        return Arrays.stream(ids).mapToObj(id -> find(d.cities(), c -> c.cid() == id)).map(c -> m("name", c.name(), "cid", c.cid())).toList();
    }
    long ts(LocalDate day) { return day.atStartOfDay(zone).toEpochSecond(); }
    static String week(LocalDate day) { return WEEK[day.getDayOfWeek().getValue() - 1]; }
    static boolean workday(LocalDate day) { return day.getDayOfWeek().getValue() <= 5; }
    static String money(double v) { return String.format("%.2f", v); }

    /** Bookable dates: a visa's next 9 workdays after its preDays workdays; a tour's dates from today. */
    List<LocalDate> dates(int pdid) {
        LocalDate day = LocalDate.now(zone);
        Visa v = visa(pdid);
        if (v == null) return Arrays.stream(tour(pdid).dates()).map(x -> LocalDate.now(zone).plusDays(x[0])).toList();
        for (int n = 0; n < v.pre(); ) if (workday(day = day.plusDays(1))) n++;
        List<LocalDate> r = new ArrayList<>();
        while (r.size() < 9) if (workday(day = day.plusDays(1))) r.add(day);
        return r;
    }

    Object visaList(int cid, int page) {
        List<Visa> all = d.visas().stream().filter(v -> cid == 0 || v.c() == cid).toList();
        return m("country_list", d.visaCountries().stream().map(c -> m("id", c.id(), "name", c.name(), "img", c.img())).toList(),
                "list", page(all, page).stream().map(v -> m("pdid", v.pdid(), "title", v.title(), "js_price", v.price(),
                        "market_price", v.market(), "preDays", "" + v.pre(), "ad_word", v.ad(),
                        "phone_list", visaCountry(v.c()).phones())).toList());
    }

    Object visaStepOne(int id) {
        Visa v = visa(id);
        if (v == null) throw new Err(404, "产品不存在");
        return m("pdid", v.pdid(), "adult_price", v.price(), "child_price", v.child(), "notice", d.visaNotice(), "title", v.title(),
                "travel_date", dates(id).stream().map(SLASH::format).toList(), "start_addr", cities(v.city()));
    }

    int minPrice(Tour t) { return Arrays.stream(t.dates()).mapToInt(x -> x[1]).min().orElse(0); }

    Object tourList(int type, int sub, int page) {
        List<Tour> all = d.tours().stream().filter(t -> t.type() == type && (sub == 0 || t.st() == sub)).toList();
        return m("page", page, "total_page", (all.size() + 9) / 10, "list", page(all, page).stream().map(t -> m(
                "pdid", "" + t.pdid(), "title", t.title(), "subtitle", t.sub(), "img", List.of(t.img()), "sub_type", "" + t.st(),
                "market_price", "" + t.market(), "js_price", "" + minPrice(t), "phone_list", d.tourPhones())).toList());
    }

    Object tourStepOne(int id) {
        Tour t = tour(id);
        if (t == null) throw new Err(404, "产品不存在");
        List<LocalDate> days = dates(id);
        return m("title", t.title(), "pdid", "" + t.pdid(), "travel_date", IntStream.range(0, days.size()).mapToObj(i -> {
            int[] x = t.dates()[i];
            LocalDate day = days.get(i);
            return m("weekday", week(day), "date", day.toString(), "timestamp", "" + ts(day), "child_price", "" + x[2],
                    "adult_price", "" + x[1], "people_min", "" + x[3], "people_max", "" + x[4]);
        }).toList(), "start_addr", cities(t.city()), "notice", "<p><b>" + t.title() + "</b></p>" + d.tourNotice());
    }

    // ---- orders and payment

    Quote quote(P p) {
        long ts;
        try { ts = Long.parseLong(p.s("travel_date")); } catch (RuntimeException e) { throw new Err(400, "出发日期无效"); }
        if (ts > 100_000_000_000L) ts /= 1000; // milliseconds
        LocalDate day = java.time.Instant.ofEpochSecond(ts).atZone(zone).toLocalDate();
        return quote(p.i("id"), day, p.i("start_addr_id", 0), p.i("adult_num", 0), p.i("child_num", 0));
    }

    Quote quote(int id, LocalDate day, int addr, int adult, int child) {
        Visa v = visa(id);
        Tour t = v == null ? tour(id) : null;
        if (v == null && t == null) throw new Err(404, "产品不存在");
        if (Arrays.stream(v != null ? v.city() : t.city()).noneMatch(c -> c == addr)) throw new Err(400, "出发地无效");
        if (adult < 0 || child < 0 || adult + child < 1) throw new Err(400, "人数不足");
        double ap, cp;
        if (v != null) {
            if (day.isBefore(LocalDate.now(zone))) throw new Err(400, "出发日期无效");
            ap = v.price(); cp = v.child();
        } else {
            int i = dates(id).indexOf(day);
            if (i < 0) throw new Err(400, "出发日期无效");
            ap = t.dates()[i][1]; cp = t.dates()[i][2];
        }
        return new Quote(id, v != null ? v.title() : t.title(), v != null, v != null ? visaCountry(v.c()).phones() : d.tourPhones(),
                day, addr, adult, child, ap * adult + cp * child);
    }

    Object stepTwo(Quote q) {
        return m("pdid", q.pdid(), "timestamp", ts(q.date()), "travel_date", q.date().toString(), "weekday", week(q.date()),
                "start_addr_id", q.addr(), "adult_num", q.adult(), "child_num", q.child(), "total_fee", q.fee());
    }

    Object createOrder(P p) {
        Quote q = quote(p);
        User u = checkCode(p.s("phone"), p.s("code"));
        Order o = order(u, q, LocalDateTime.now().format(DAY) + String.format("%04d", ++orderSeq));
        StubBackend.log("ORDER " + o.no + " " + u.phone + " " + q.title() + " adults=" + p.all("adult_name") + " children=" + p.all("child_name"));
        return m("token", token(u), "order_number", o.no);
    }

    Order order(User u, Quote q, String no) {
        Order o = new Order();
        o.no = no; o.user = u; o.q = q; o.created = LocalDateTime.now();
        orders.add(o);
        return o;
    }

    /** The order with that number, if it is the user's. */
    Order own(User u, String no) {
        Order o = find(orders, x -> x.no.equals(no));
        if (o == null) throw new Err(404, "订单不存在");
        if (o.user != u) throw new Err(403, "无权查看该订单");
        return o;
    }

    static boolean expired(Order o) { return !o.paid && o.created.isBefore(LocalDateTime.now().minusHours(72)); }

    Object orderJson(Order o) {
        boolean exp = expired(o);
        return m("order_number", o.no, "time", o.created.format(TIME), "money", money(o.q.fee()), "title", o.q.title(),
                "ptype", o.q.visa() ? "qianzheng" : "youxue", "is_expire", exp ? "1" : "0", "pid", "" + o.q.pdid(),
                "ptype_cn", o.q.visa() ? "签证" : "游学", "status", o.paid ? "pay" : "unpay",
                "status_cn", o.paid ? "已支付" : exp ? "已过期" : "待支付", "phone_list", o.q.phones());
    }

    Object pay(Order o, String type) {
        if (!"alipay".equals(type)) throw new Err(400, "不支持的支付方式");
        if (o.paid) throw new Err(400, "订单已支付");
        if (expired(o)) throw new Err(400, "订单已过期");
        return m("info", String.format("out_trade_no=\"%s\"&subject=\"%s\"&body=\"%s\"&total_fee=\"%s\"&payment_type=\"1\"&_input_charset=\"utf-8\"",
                o.no, o.q.title(), o.q.title(), money(o.q.fee())));
    }

    // ---- H5 pages

    /** The HTML page for a path under m.app.example, or null when there is none. */
    String page(String path, P p) {
        int id = p.i("id", 0);
        switch (path) {
            case "/ledao/visa": {
                Visa v = visa(id);
                if (v == null) return null;
                return html(v.title(), "<h2>" + v.title() + "</h2><p>签证价 ￥" + v.price() + "/人（市场价 ￥" + v.market() + "，儿童 ￥"
                        + v.child() + "）</p><p>提前" + v.pre() + "个工作日预定</p><p>" + v.ad().replace(",", " · ") + "</p>"
                        + d.visaNotice() + "<p>咨询电话：" + String.join(" / ", visaCountry(v.c()).phones()) + "</p>");
            }
            case "/ledao/youxue": {
                Tour t = tour(id);
                if (t == null) return null;
                List<LocalDate> days = dates(id);
                String rows = IntStream.range(0, days.size()).mapToObj(i -> "<li>" + days.get(i) + " " + week(days.get(i)) + " 成人 ￥"
                        + t.dates()[i][1] + " 儿童 ￥" + t.dates()[i][2] + "（" + t.dates()[i][3] + "-" + t.dates()[i][4] + "人成团）</li>")
                        .collect(Collectors.joining());
                return html(t.title(), "<h2>" + t.title() + "</h2><p>" + t.sub() + "</p><img src=\"" + t.img() + "\" width=\"100%\">"
                        + "<ul>" + rows + "</ul>" + d.tourNotice() + "<p><a href=\"ledao://order/youxue/" + t.pdid() + "\">立即预订</a></p>");
            }
            case "/news/list":
                return html("资讯", "<ul>" + d.news().stream().filter(a -> a.cat() == id).map(a -> "<li><a href=\"" + H5
                        + "/news/detail?id=" + a.id() + "&embed=ledao\">" + a.title() + "</a> " + a.date() + "</li>")
                        .collect(Collectors.joining()) + "</ul>");
            case "/news/detail": {
                Article a = find(d.news(), x -> x.id() == id);
                return a == null ? null : html(a.title(), "<h2>" + a.title() + "</h2><p>" + a.date() + "</p><p>" + a.body() + "</p>");
            }
            default:
                return null;
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body>" + body + "</body></html>";
    }
}
