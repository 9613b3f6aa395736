// Stand-in for the app's HTTP API: login, profile, verification, steps, sharing, messages, help, wallet, coins and pay.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class UserApi {
    private final ApiServer mServer;
    private final Store mStore;
    private final List<Order> mOrders = new ArrayList<>();

    private static class Order {
        String id;
        User user;
        int money;
        boolean paid;
    }

    public UserApi(ApiServer s) {
        mServer = s;
        mStore = s.store();
    }

    public void register() {
        mServer.route("/Login/login", this::login);
        mServer.route("/Login/get_protocol", this::protocol);
        mServer.route("/User/set_device_id", this::setDeviceId);
        mServer.route("/User/get_user_info", this::userInfo);
        mServer.route("/Base/unlogin", this::unlogin);
        mServer.route("/User/upd_user_info", this::updUserInfo);
        mServer.route("/User/get_user_approve", this::getApprove);
        mServer.route("/User/user_approve", this::approve);
        mServer.route("/User/tb_step", this::step);
        mServer.route("/User/get_sharelink", this::shareLink);
        mServer.route("/User/get_user_msg", this::messages);
        mServer.route("/User/get_help", r -> mStore.seed.getJSONArray("help"));
        mServer.route("/User/get_base_info", this::baseInfo);
        mServer.route("/Wallet/get_wallet_detalis", this::walletDetails);
        mServer.route("/Wallet/get_bank", this::bank);
        mServer.route("/Wallet/get_wallet_balance", r -> obj("wallet_balance", String.valueOf(mStore.cash.balance(r.need()))));
        mServer.route("/Wallet/withdraw", this::withdraw);
        mServer.route("/Sports/get_sports_balance", r -> obj("sports_balance", mStore.coins.balance(r.need())));
        mServer.route("/Sports/get_sports_detalis", this::coinDetails);
        mServer.route("/Pay/generate_pay", this::generatePay);
        mServer.route("/Pay/get_order_type", this::orderType);
        mServer.route("/Pay/notify", this::notifyPaid);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private Object login(Req r) {
        String dltype = r.p("dltype"), openid = r.p("openid"), unionid = r.p("unionid");
        boolean byUnion = "1".equals(dltype) && !empty(unionid);
        if (!"1".equals(dltype) && !"2".equals(dltype) || empty(openid)) throw new ApiError(1, "授权信息不完整");
        User u = null;
        for (User x : mStore.users()) {
            if (dltype.equals(x.dltype) && (byUnion ? unionid.equals(x.unionid) : openid.equals(x.openid))) u = x;
        }
        if (u == null) {
            u = mStore.addUser();
            u.dltype = dltype;
            u.openid = openid;
            u.unionid = byUnion ? unionid : null;
            if (!empty(r.p("nickname"))) u.nickname = r.p("nickname");
            if (!empty(r.p("avatar"))) u.avatar = r.p("avatar");
            if ("2".equals(r.p("gender"))) u.gender = "2";
        }
        u.token = Store.newToken();
        return ApiServer.msg("登录成功", obj("token", u.token));
    }

    private Object protocol(Req r) {
        String html = mStore.seed.getJSONObject("protocol").getString(String.valueOf(r.pInt("type", 1)));
        if (html == null) throw new ApiError(1, "没有该协议");
        return obj("content", html);
    }

    private Object setDeviceId(Req r) {
        User u = r.need();
        u.deviceId = r.p("device_id") == null ? "" : r.p("device_id");
        return null;
    }

    private Object userInfo(Req r) {
        User u = r.need();
        return obj("id", String.valueOf(u.id), "userid", u.userid, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender);
    }

    private Object unlogin(Req r) {
        r.need().token = null;
        return ApiServer.envelope("0", "退出成功", null);
    }

    private Object updUserInfo(Req r) {
        User u = r.need();
        if (r.file("avatar") != null) u.avatar = mStore.saveUpload(r.file("avatar"), r.fileName("avatar"));
        if (!empty(r.p("nickname"))) u.nickname = r.p("nickname");
        if ("1".equals(r.p("gender")) || "2".equals(r.p("gender"))) u.gender = r.p("gender");
        return ApiServer.msg("修改成功", obj("nickname", u.nickname, "avatar", u.avatar, "gender", u.gender));
    }

    /** Review rule: the first read after submission answers "3", the next one decides by the ID number's check digit. */
    private Object getApprove(Req r) {
        User u = r.need();
        if ("3".equals(u.approve)) {
            if (u.approveShown) u.approve = idChecks(u.cardnumber) ? "2" : "4";
            u.approveShown = true;
        }
        return obj("realname", u.realname, "cardnumber", u.cardnumber, "tel", u.tel, "wx", u.wx, "qq", u.qq, "approve", u.approve);
    }

    static boolean idChecks(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Object approve(Req r) {
        User u = r.need();
        if (empty(r.p("realname")) || empty(r.p("cardnumber"))) throw new ApiError(1, "姓名和身份证号不能为空");
        u.realname = r.p("realname");
        u.cardnumber = r.p("cardnumber");
        u.tel = empty(r.p("tel")) ? "" : r.p("tel");
        u.wx = empty(r.p("wx")) ? "" : r.p("wx");
        u.qq = empty(r.p("qq")) ? "" : r.p("qq");
        u.approve = "3";
        u.approveShown = false;
        return ApiServer.msg("提交成功，请等待审核", null);
    }

    private Object step(Req r) {
        User u = r.need();
        int steps = r.pInt("step_count", -1);
        if (steps < 0) throw new ApiError(1, "步数无效");
        mStore.setSteps(u, Store.today(), steps);
        return ApiServer.msg("同步成功", null);
    }

    private Object shareLink(Req r) throws Exception {
        r.need();
        JSONObject share = mStore.seed.getJSONObject("share");
        StringBuilder url = new StringBuilder("html/share.html?linktype=").append(enc(r.p("linktype")));
        url.append("&parentid=").append(enc(r.p("parentid")));
        if (!empty(r.p("serial"))) url.append("&serial=").append(enc(r.p("serial")));
        if (!empty(r.p("type"))) url.append("&type=").append(enc(r.p("type")));
        String content = share.getString("content") + (empty(r.p("serial")) ? "" : "，第" + r.p("serial") + "期等你来");
        return obj("title", share.getString("title"), "content", content, "pic", mStore.pic(share.getString("pic")),
                "url", mStore.url(url.toString()), "code", r.p("code"));
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private Object messages(Req r) {
        List<JSONObject> all = mStore.messages(r.need());
        if (all.isEmpty()) throw new ApiError(2, "暂无消息");
        return newestPage(r, all);
    }

    private Object baseInfo(Req r) {
        JSONObject b = mStore.seed.getJSONObject("baseInfo");
        return obj("info", obj("kf_code", mStore.pic(b.getString("kf_code")), "appcode", mStore.pic(b.getString("appcode"))));
    }

    /** The page asked for of rows kept oldest first, newest first; code 1 past the last page. */
    private static List<JSONObject> newestPage(Req r, List<JSONObject> rows) {
        List<JSONObject> all = new ArrayList<>(rows);
        Collections.reverse(all);
        List<JSONObject> list = r.page(all, 5);
        if (r.pInt("page", 1) > 1 && list.isEmpty()) throw new ApiError(1, "没有更多了");
        return list;
    }

    private Object walletDetails(Req r) {
        User u = r.need();
        List<JSONObject> rows = mStore.cash.rows(u);
        List<JSONObject> list = newestPage(r, rows);
        int today = 0, entries = 0;
        for (JSONObject row : rows) {
            if (!"1".equals(row.getString("status"))) continue;
            entries++;
            if (Store.day(row.getLongValue("time") * 1000).equals(Store.today())) today += row.getIntValue("money");
        }
        return obj("wallet_balance", String.valueOf(mStore.cash.balance(u)), "jr_money", String.valueOf(today),
                "entry_count", String.valueOf(entries), "list", list);
    }

    private Object bank(Req r) {
        User u = r.need();
        if (u.bankNumber == null) throw new ApiError(1, "暂无银行卡");
        return obj("name", u.bankName, "number", u.bankNumber, "realname", u.realname);
    }

    private Object withdraw(Req r) {
        User u = r.need();
        int money = r.pInt("money", 0);
        if (!"2".equals(u.approve)) throw new ApiError(1, "请先完成实名认证");
        if (empty(r.p("bank_name")) || empty(r.p("bank_number"))) throw new ApiError(2, "请填写银行卡信息");
        if (money < mStore.seed.getIntValue("withdrawMin")) throw new ApiError(3, "提现金额不能少于" + mStore.seed.getIntValue("withdrawMin"));
        if (money > mStore.cash.balance(u)) throw new ApiError(4, "余额不足");
        u.bankName = r.p("bank_name");
        u.bankNumber = r.p("bank_number");
        mStore.cash.add(u, -money, "提现");
        String tail = u.bankNumber.substring(Math.max(0, u.bankNumber.length() - 4));
        mStore.message(u, "您申请提现" + money + "元到" + u.bankName + "(尾号" + tail + ")，户名" + u.realname + "，请等待到账");
        return ApiServer.msg("提现申请已提交", null);
    }

    private Object coinDetails(Req r) {
        User u = r.need();
        return obj("sports_balance", String.valueOf(mStore.coins.balance(u)), "list", newestPage(r, mStore.coins.rows(u)));
    }

    private Object generatePay(Req r) {
        User u = r.need();
        int money;
        try {
            money = new BigDecimal(r.p("money")).intValueExact();
        } catch (Exception e) {
            throw new ApiError(1, "请输入整数金额");
        }
        if (money <= 0) throw new ApiError(1, "金额必须大于0");
        if (!"1".equals(r.p("pay_type")) && !"2".equals(r.p("pay_type"))) throw new ApiError(2, "不支持的支付方式");
        Order o = new Order();
        o.id = "P" + (100001 + mOrders.size());
        o.user = u;
        o.money = money;
        mOrders.add(o);
        JSONObject pay = mStore.seed.getJSONObject("pay");
        Object sign;
        if ("1".equals(r.p("pay_type"))) {
            String order = "app_id=" + pay.getString("alipayAppId") + "&out_trade_no=" + o.id + "&total_amount=" + money;
            // Alipay signs an app-pay order string with the merchant's RSA key over URL-encoded
            // parameters. This stub appends only the eight hex digits of the plain string's
            // String.hashCode, which uses no key.
            sign = order + "&sign=" + String.format("%08x", order.hashCode());
        } else {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String stamp = String.valueOf(Store.now() / 1000);
            String prepay = "wx" + o.id;
            String signed = "appid=" + pay.getString("wxAppId") + "&noncestr=" + nonce + "&partnerid=" + pay.getString("wxPartnerId")
                    + "&prepayid=" + prepay + "&timestamp=" + stamp;
            // WeChat Pay's APP signature is a 32-character MD5 or HMAC-SHA256 over the sorted
            // parameters, including package=Sign=WXPay, plus the merchant key. This stub sends no
            // package field and signs with eight uppercase hex digits of String.hashCode.
            sign = obj("appid", pay.getString("wxAppId"), "partnerid", pay.getString("wxPartnerId"), "prepayid", prepay,
                    "noncestr", nonce, "timestamp", stamp, "sign", String.format("%08X", signed.hashCode()));
        }
        return obj("orderid", o.id, "sign", sign);
    }

    private Order order(String id) {
        for (Order o : mOrders) if (o.id.equals(id)) return o;
        return null;
    }

    private Object orderType(Req r) {
        Order o = order(r.p("orderid"));
        if (o == null || o.user != r.need()) throw new ApiError(2, "订单不存在");
        if (!o.paid) throw new ApiError(1, "订单未支付");
        return ApiServer.msg("支付成功", null);
    }

    /** The payment provider's notify (not called by the app): marks the order paid and credits its money as coins. */
    private Object notifyPaid(Req r) {
        // Alipay and WeChat Pay send signed payment notifications, but this stub reads only
        // orderid and verifies no signature, amount or provider field.
        Order o = order(r.p("orderid"));
        if (o == null) throw new ApiError(2, "订单不存在");
        if (o.paid) throw new ApiError(1, "订单已支付");
        o.paid = true;
        mStore.coins.add(o.user, o.money, "充值");
        return ApiServer.msg("success", obj("orderid", o.id, "sports_balance", mStore.coins.balance(o.user)));
    }
}
