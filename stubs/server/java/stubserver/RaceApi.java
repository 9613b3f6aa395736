// Stand-in for the app's HTTP API: prize, team and target matches, rankings, prizes won, teammates.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RaceApi {
    private static final String IP = "127.0.0.1";
    private static final String[] ZONE = {"", "有奖赛", "组团赛", "目标赛"};

    static class Sign {
        User user;
        long time;
    }

    static class Match {
        int zone, days, applyf, goal;
        String serial, id, heading, pic, intro, rule, start, cutoff;
        JSONArray prizes;
        final List<Sign> signs = new ArrayList<>();

        String end() {
            return plus(start, days - 1);
        }

        int state() {
            String today = Store.today();
            return today.compareTo(start) < 0 ? 1 : today.compareTo(end()) <= 0 ? 2 : 3;
        }

        boolean open() {
            return Store.today().compareTo(cutoff) <= 0;
        }
    }

    private final ApiServer mServer;
    private final Store mStore;
    private final List<Match> mMatches = new ArrayList<>();
    private final List<User> mSeeded = new ArrayList<>();
    private final Map<Integer, JSONObject> mAddress = new HashMap<>();
    private final Set<String> mAsked = new HashSet<>();
    private int mTeamNo;

    public RaceApi(ApiServer s) {
        mServer = s;
        mStore = s.store();
    }

    public void register() {
        init();
        mServer.route("/Race/get_publicize", this::publicize);
        mServer.route("/Race/get_race_count", this::raceCount);
        mServer.route("/Ranking/ranking_list", this::rankingList);
        mServer.route("/Ranking/ranking", this::ranking);
        mServer.route("/Race/get_prizes_list", this::prizesList);
        mServer.route("/Race/get_prizes_one", this::prizesOne);
        mServer.route("/Race/prizes_apply", this::prizesApply);
        mServer.route("/Race/get_user_gd_info", this::registrants);
        mServer.route("/Race/get_create_fee", r -> new JSONObject().fluentPut("grou_fee", String.valueOf(mStore.seed.getIntValue("grou_fee"))));
        mServer.route("/Race/create_grou", this::createGrou);
        mServer.route("/Race/search_grou", this::searchGrou);
        mServer.route("/Race/get_grou_one", this::grouOne);
        mServer.route("/Race/grou_apply", this::grouApply);
        mServer.route("/Race/get_targetW_list", this::targetOpen);
        mServer.route("/Race/get_targetY_list", this::targetMine);
        mServer.route("/Race/get_target_one", this::targetOne);
        mServer.route("/Race/target_apply", this::targetApply);
        mServer.route("/Race/get_user_race", this::userRace);
        mServer.route("/User/get_user_prizes", r -> won(r.need()));
        mServer.route("/User/get_user_address", r -> mAddress.get(r.need().id));
        mServer.route("/User/applyfor_ship", this::applyShip);
        mServer.route("/User/get_user_teammate", this::teammates);
    }

    private void init() {
        JSONArray people = mStore.seed.getJSONArray("race_users");
        for (int i = 0; i < people.size(); i++) {
            JSONObject j = people.getJSONObject(i);
            User u = mStore.addUser();
            u.nickname = j.getString("nickname");
            u.dltype = j.getString("dltype");
            u.openid = u.unionid = j.getString("openid");
            JSONArray steps = j.getJSONArray("steps");
            for (int d = 1; d <= 30; d++) mStore.setSteps(u, plus(Store.today(), -d), steps.getIntValue(d % steps.size()));
            mSeeded.add(u);
        }
        add(1, mStore.seed.getJSONArray("prizes_periods"));
        add(2, mStore.seed.getJSONArray("grou_matches"));
        add(3, mStore.seed.getJSONArray("target_periods"));
    }

    private void add(int zone, JSONArray a) {
        for (int i = 0; i < a.size(); i++) {
            JSONObject j = a.getJSONObject(i);
            Match m = new Match();
            m.zone = zone;
            m.serial = j.getString("serial");
            m.id = j.getString("id");
            m.heading = j.getString("heading");
            m.pic = mStore.pic(j.getString("pic"));
            m.intro = j.getString("intro");
            m.rule = j.getString("rule");
            m.start = plus(Store.today(), j.getIntValue("start"));
            m.days = zone == 2 ? 1 : j.getIntValue("days");
            m.cutoff = plus(Store.today(), j.getIntValue("cutoff"));
            m.applyf = j.getIntValue("applyf");
            m.goal = j.getIntValue("step");
            m.prizes = j.getJSONArray("prizes");
            JSONArray signs = j.getJSONArray("signups");
            for (int k = 0; k < signs.size(); k++) sign(m, mSeeded.get(signs.getIntValue(k) - 1), Math.min(Store.now() - 3600000L, ms(m.cutoff)) + k * 60000L);
            mMatches.add(m);
            if (zone == 2) mTeamNo = Math.max(mTeamNo, Integer.parseInt(m.serial.substring(1)));
        }
    }

    private Object publicize(Req r) {
        JSONObject types = mStore.seed.getJSONObject("publicize");
        JSONArray names = types == null ? null : types.getJSONArray(r.p("type"));
        if (names == null || names.isEmpty()) throw new ApiError(1, "暂无轮播图");
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.size(); i++) a.add(new JSONObject().fluentPut("pic", mStore.pic(names.getString(i))));
        return new JSONObject().fluentPut("publicize", a);
    }

    private Object raceCount(Req r) {
        int[] n = new int[4];
        for (Match m : mMatches) n[m.zone] += m.signs.size();
        return new JSONObject().fluentPut("prizes_count", "" + n[1]).fluentPut("grou_count", "" + n[2]).fluentPut("target_count", "" + n[3]);
    }

    private Object rankingList(Req r) {
        int zone = r.pInt("type", 1);
        List<Match> l = new ArrayList<>();
        for (Match m : mMatches) if (m.zone == zone) l.add(m);
        if (l.isEmpty()) throw new ApiError(2, "暂无数据");
        l.sort((a, b) -> b.start.compareTo(a.start));
        JSONArray a = new JSONArray();
        for (Match m : r.page(l, 5)) a.add(brief(m).fluentPut("type", zone));
        if (a.isEmpty()) throw new ApiError(1, "已经到达底部").data(a);
        return a;
    }

    private Object ranking(Req r) {
        User u = r.need();
        Match m = match(r.p("serial"), 0);
        if (m.state() == 1) throw new ApiError(1, "排名尚未公布");
        List<Sign> l = ranked(m);
        Sign mine = signOf(m, u);
        JSONObject self = new JSONObject()
                .fluentPut("ranking", mine == null ? "未报名" : "" + (l.indexOf(mine) + 1))
                .fluentPut("ip", IP).fluentPut("nickname", u.nickname).fluentPut("avatar", u.avatar)
                .fluentPut("step", "" + total(m, u));
        JSONObject list = new JSONObject().fluentPut("self", self);
        JSONArray rows = new JSONArray();
        for (Sign s : r.page(l, 10)) {
            rows.add(person(s).fluentPut("ranking", "" + (l.indexOf(s) + 1)).fluentPut("step", "" + total(m, s.user)));
        }
        if (!rows.isEmpty()) list.put("teammate", rows);
        return new JSONObject().fluentPut("list", list);
    }

    private Object prizesList(Req r) {
        JSONArray a = new JSONArray();
        for (Match m : mMatches) {
            if (m.zone != 1 || !m.open()) continue;
            int won = m.prizes == null ? 0 : m.prizes.size();
            a.add(brief(m).fluentPut("days", "" + m.days).fluentPut("count", "" + m.signs.size())
                    .fluentPut("ratio", "" + (m.signs.isEmpty() ? 100 : Math.min(100, won * 100 / m.signs.size()))));
        }
        return nonEmpty(a, "暂无可报名的有奖赛");
    }

    private Object prizesOne(Req r) {
        Match m = match(r.p("serial"), 1);
        return detail(m, r.need()).fluentPut("applyf", "" + m.applyf);
    }

    private Object prizesApply(Req r) {
        User u = r.need();
        Match m = find(r.p("serial"), 1);
        return join(u, m, m == null ? 0 : m.applyf, serial(r));
    }

    private Object registrants(Req r) {
        JSONArray a = new JSONArray();
        for (Sign s : r.page(match(r.p("serial"), 0).signs, 5)) a.add(person(s));
        return nonEmpty(a, "已经到达底部");
    }

    private Object createGrou(Req r) {
        User u = r.need();
        JSONObject d = new JSONObject().fluentPut("serial", "");
        String heading = r.p("heading"), intro = r.p("intro"), rule = r.p("rule");
        String race = r.p("racetime"), cut = r.p("cutofftime");
        byte[] pic = r.file("pic");
        if (empty(heading) || empty(intro) || empty(rule) || empty(race) || empty(cut) || pic == null) {
            throw new ApiError(1, "输入不能为空").data(d);
        }
        try {
            race = Store.day(ms(race));
            cut = Store.day(ms(cut));
        } catch (ApiError e) {
            throw e.data(d);
        }
        if (cut.compareTo(Store.today()) < 0) throw new ApiError(2, "报名截止时间不能早于今天").data(d);
        if (race.compareTo(cut) <= 0) throw new ApiError(2, "开始时间须晚于报名截止时间").data(d);
        int fee = mStore.seed.getIntValue("grou_fee");
        if (mStore.coins.balance(u) < fee) throw new ApiError(3, "运动币不足").data(d);
        mStore.coins.add(u, -fee, "创建组团赛");
        Match m = new Match();
        m.zone = 2;
        m.serial = String.format("Z%08d", ++mTeamNo);
        m.heading = heading;
        m.intro = intro;
        m.rule = rule;
        m.pic = mStore.saveUpload(pic, r.fileName("pic"));
        m.start = race;
        m.days = 1;
        m.cutoff = cut;
        mMatches.add(m);
        sign(m, u, Store.now());
        mStore.message(u, "您创建的组团赛第" + m.serial + "期已发布，邀请好友一起参加吧");
        return ApiServer.msg("创建成功", d.fluentPut("serial", m.serial));
    }

    private Object searchGrou(Req r) {
        String q = r.p("serial") == null ? "" : r.p("serial").trim().toUpperCase();
        JSONArray a = new JSONArray();
        for (Match m : mMatches) if (m.zone == 2 && !q.isEmpty() && m.serial.toUpperCase().startsWith(q)) a.add(brief(m));
        return nonEmpty(a, "没有找到该比赛");
    }

    private Object grouOne(Req r) {
        return detail(match(r.p("serial"), 2), r.need());
    }

    private Object grouApply(Req r) {
        return join(r.need(), find(r.p("serial"), 2), 0, null);
    }

    private Object targetOpen(Req r) {
        JSONArray a = new JSONArray();
        for (Match m : mMatches) {
            if (m.zone == 3 && m.open()) a.add(brief(m).fluentPut("cutofftime", secs(m)));
        }
        return nonEmpty(a, "暂无可报名的目标赛");
    }

    private Object targetMine(Req r) {
        User u = r.need();
        JSONArray a = new JSONArray();
        for (Match m : mMatches) if (m.zone == 3 && signOf(m, u) != null) a.add(brief(m));
        return nonEmpty(a, "您还没有报名目标赛");
    }

    private Object targetOne(Req r) {
        User u = r.need();
        Match m = match(r.p("serial"), 3);
        JSONArray result = new JSONArray();
        String last = min(Store.today(), m.end());
        int n = 1;
        for (String day = m.start; day.compareTo(last) <= 0; day = plus(day, 1)) {
            result.add(new JSONObject().fluentPut("days", "" + n++).fluentPut("result", mStore.steps(u, day) >= m.goal ? "1" : "0"));
        }
        return detail(m, u).fluentPut("id", m.id).fluentPut("step", "" + m.goal).fluentPut("result", result);
    }

    private Object targetApply(Req r) {
        User u = r.need();
        JSONObject d = serial(r);
        JSONArray tiers = mStore.seed.getJSONArray("target_tiers");
        int grade = r.pInt("grade", 0);
        if (grade < 1 || grade > tiers.size()) throw new ApiError(5, "请选择报名档位").data(d);
        return join(u, find(r.p("serial"), 3), tiers.getIntValue(grade - 1), d);
    }

    private Object userRace(Req r) {
        User u = r.need();
        JSONArray a = new JSONArray();
        for (Match m : mMatches) {
            if (signOf(m, u) != null && r.pInt("type", 0) == m.state()) a.add(brief(m).fluentPut("status", "" + m.zone));
        }
        return nonEmpty(a, "暂无比赛");
    }

    private JSONArray won(User u) {
        JSONArray a = new JSONArray();
        for (Match m : mMatches) {
            if (m.zone != 1 || m.prizes == null || m.state() != 3) continue;
            List<Sign> l = ranked(m);
            for (int i = 0; i < l.size() && i < m.prizes.size(); i++) {
                if (l.get(i).user.id != u.id) continue;
                JSONObject p = m.prizes.getJSONObject(i);
                a.add(new JSONObject().fluentPut("id", m.serial + "-" + (i + 1)).fluentPut("prizes_id", m.serial)
                        .fluentPut("resname", p.getString("name")).fluentPut("respic", mStore.pic(p.getString("pic")))
                        .fluentPut("user_id", "" + u.id).fluentPut("heading", m.heading)
                        .fluentPut("express_company", "").fluentPut("invoice", "").fluentPut("ship_type", "1")
                        .fluentPut("apply_for", mAsked.contains(u.id + "/" + m.serial) ? "2" : "1"));
            }
        }
        return a;
    }

    private Object applyShip(Req r) {
        User u = r.need();
        String name = r.p("receipt_name"), tel = r.p("receipt_tel"), dic = r.p("receipt_dic");
        if (empty(name) || empty(tel) || empty(dic)) throw new ApiError(1, "请填写完整的收货信息");
        JSONObject prize = null;
        for (Object o : won(u)) if (((JSONObject) o).getString("prizes_id").equals(r.p("res_id"))) prize = (JSONObject) o;
        if (prize == null) throw new ApiError(2, "没有该奖品");
        if (!mAsked.add(u.id + "/" + prize.getString("prizes_id"))) throw new ApiError(3, "已申请过发货");
        mAddress.put(u.id, new JSONObject().fluentPut("receipt_name", name).fluentPut("receipt_tel", tel).fluentPut("receipt_dic", dic));
        mStore.message(u, "您已申请领取奖品" + prize.getString("resname") + "，我们将尽快为您发货");
        return null;
    }

    private Object teammates(Req r) {
        User u = r.need();
        List<Sign> l = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        seen.add(u.id);
        for (Match m : mMatches) {
            if (m.zone != 2 || signOf(m, u) == null) continue;
            for (Sign s : m.signs) if (seen.add(s.user.id)) l.add(s);
        }
        JSONArray a = new JSONArray();
        for (Sign s : r.page(l, 5)) a.add(person(s).fluentPut("userid", s.user.userid));
        return nonEmpty(a, "已经到达底部");
    }

    /** Signs u up for m paying fee coins; d (the serial or null) goes with the answer. */
    private Object join(User u, Match m, int fee, JSONObject d) {
        if (m == null) throw new ApiError(4, "比赛不存在").data(d);
        if (signOf(m, u) != null) throw new ApiError(1, "您已报名该比赛").data(d);
        if (!m.open()) throw new ApiError(2, "报名已截止").data(d);
        if (mStore.coins.balance(u) < fee) throw new ApiError(3, "运动币不足").data(d);
        if (fee > 0) mStore.coins.add(u, -fee, ZONE[m.zone] + "第" + m.serial + "期报名");
        sign(m, u, Store.now());
        mStore.message(u, "您已成功报名" + ZONE[m.zone] + "第" + m.serial + "期");
        return ApiServer.msg("报名成功", d);
    }

    private static JSONObject serial(Req r) {
        return new JSONObject().fluentPut("serial", r.p("serial") == null ? "" : r.p("serial"));
    }

    private static void sign(Match m, User u, long time) {
        Sign s = new Sign();
        s.user = u;
        s.time = time;
        m.signs.add(s);
    }

    private JSONObject detail(Match m, User u) {
        JSONArray users = new JSONArray();
        for (int i = 0; i < m.signs.size() && i < 5; i++) users.add(person(m.signs.get(i)));
        return brief(m).fluentPut("pic", m.pic).fluentPut("intro", m.intro).fluentPut("rule", m.rule)
                .fluentPut("cutofftime", secs(m)).fluentPut("bm_type", "" + (signOf(m, u) != null)).fluentPut("bm_user", users);
    }

    private JSONObject brief(Match m) {
        return new JSONObject().fluentPut("serial", m.serial).fluentPut("heading", m.heading).fluentPut("back_pic", m.pic)
                .fluentPut("starttime", m.start).fluentPut("endtime", m.end()).fluentPut("bm_count", "" + m.signs.size());
    }

    private JSONObject person(Sign s) {
        return new JSONObject().fluentPut("avatar", s.user.avatar).fluentPut("nickname", s.user.nickname)
                .fluentPut("ip", IP).fluentPut("time", "" + s.time / 1000);
    }

    private List<Sign> ranked(Match m) {
        List<Sign> l = new ArrayList<>(m.signs);
        l.sort((a, b) -> total(m, b.user) - total(m, a.user));
        return l;
    }

    private int total(Match m, User u) {
        int t = 0;
        String last = min(Store.today(), m.end());
        for (String day = m.start; day.compareTo(last) <= 0; day = plus(day, 1)) t += mStore.steps(u, day);
        return t;
    }

    private static Sign signOf(Match m, User u) {
        for (Sign s : m.signs) if (s.user.id == u.id) return s;
        return null;
    }

    private Match find(String serial, int zone) {
        for (Match m : mMatches) if (m.serial.equals(serial) && (zone == 0 || m.zone == zone)) return m;
        return null;
    }

    private Match match(String serial, int zone) {
        Match m = find(serial, zone);
        if (m == null) throw new ApiError(4, "比赛不存在");
        return m;
    }

    private static JSONArray nonEmpty(JSONArray a, String none) {
        if (a.isEmpty()) throw new ApiError(1, none);
        return a;
    }

    private static String secs(Match m) {
        return "" + (ms(plus(m.cutoff, 1)) / 1000 - 1);
    }

    private static String min(String a, String b) {
        return a.compareTo(b) < 0 ? a : b;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long ms(String day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return f.parse(day).getTime();
        } catch (ParseException e) {
            throw new ApiError(2, "日期格式不正确");
        }
    }

    static String plus(String day, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms(day));
        c.add(Calendar.DATE, n);
        return Store.day(c.getTimeInMillis());
    }
}
