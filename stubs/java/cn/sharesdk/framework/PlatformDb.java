// Stand-in for ShareSDK cn.sharesdk.framework.PlatformDb: the signed-in user's profile.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, Object> mData = new HashMap<>();

    public Object get(String key) {
        return mData.get(key);
    }

    public String getUserId() {
        return (String) mData.get("userID");
    }

    public String getUserName() {
        return (String) mData.get("nickname");
    }

    public String getUserIcon() {
        return (String) mData.get("icon");
    }

    public String getUserGender() {
        return (String) mData.get("gender");
    }
}
