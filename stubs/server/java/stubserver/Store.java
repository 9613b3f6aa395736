// Stand-in for the app's HTTP API: the in-memory state (users, steps, coin and cash ledgers, messages, uploads).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public final JSONObject seed;
    private final String mRoot;
    private final List<User> mUsers = new ArrayList<>();
    private final Map<String, Integer> mSteps = new HashMap<>();
    public final Ledger coins = new Ledger(), cash = new Ledger();
    private final Map<Integer, List<JSONObject>> mMsgs = new HashMap<>();
    final Map<String, byte[]> mUploads = new HashMap<>();

    Store(JSONObject seed, String root) {
        this.seed = seed;
        mRoot = root;
    }

    public List<User> users() {
        return mUsers;
    }

    /** A new account with the seed's starting coins and cash. */
    public User addUser() {
        User u = new User();
        u.id = mUsers.size() + 1;
        u.userid = String.valueOf(100000 + u.id);
        u.nickname = "新用户";
        u.gender = "1";
        u.avatar = pic("avatar" + u.id);
        mUsers.add(u);
        JSONObject gift = seed.getJSONObject("newUser");
        if (gift.getIntValue("coins") != 0) coins.add(u, gift.getIntValue("coins"), gift.getString("sort"));
        if (gift.getIntValue("cash") != 0) cash.add(u, gift.getIntValue("cash"), gift.getString("sort"));
        return u;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : mUsers) if (token.equals(u.token)) return u;
        return null;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String url(String path) {
        return mRoot + path;
    }

    public String pic(String name) {
        return url("pic/" + name + ".png");
    }

    public String saveUpload(byte[] data, String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = "upload/" + (mUploads.size() + 1) + (dot < 0 ? ".png" : fileName.substring(dot));
        mUploads.put(name, data);
        return url(name);
    }

    public int steps(User u, String day) {
        Integer n = mSteps.get(u.id + "/" + day);
        return n == null ? 0 : n;
    }

    public void setSteps(User u, String day, int steps) {
        mSteps.put(u.id + "/" + day, steps);
    }

    public void message(User u, String content) {
        JSONObject m = new JSONObject();
        m.put("time", String.valueOf(now() / 1000));
        m.put("content", content);
        messages(u).add(m);
    }

    /** Messages, oldest first. */
    public List<JSONObject> messages(User u) {
        return mMsgs.computeIfAbsent(u.id, id -> new ArrayList<>());
    }

    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static String today() {
        return day(now());
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Each user's rows (status 1 in, 2 out; money; sort; time), oldest first. */
    public static class Ledger {
        private final Map<Integer, List<JSONObject>> mRows = new HashMap<>();

        public List<JSONObject> rows(User u) {
            return mRows.computeIfAbsent(u.id, id -> new ArrayList<>());
        }

        public int balance(User u) {
            int s = 0;
            for (JSONObject r : rows(u)) s += ("1".equals(r.getString("status")) ? 1 : -1) * r.getIntValue("money");
            return s;
        }

        public void add(User u, int delta, String sort) {
            JSONObject r = new JSONObject();
            r.put("status", delta >= 0 ? "1" : "2");
            r.put("money", String.valueOf(Math.abs(delta)));
            r.put("sort", sort);
            r.put("time", String.valueOf(now() / 1000));
            rows(u).add(r);
        }
    }
}
