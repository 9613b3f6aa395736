// Stand-in for ShareSDK cn.sharesdk.framework.Platform: signs in with the identity in system
// properties "sharesdk.<name>.openid|nickname|gender|avatar|unionid"; keeps the last share per platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private static final HashMap<String, ShareParams> sLastShared = new HashMap<>();

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public static synchronized ShareParams getLastShared(String name) {
        return sLastShared.get(name);
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /**
     * Ignored here; ShareSDK uses it to switch client sign-on off.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public boolean isAuthValid() {
        return mDb.getUserId() != null;
    }

    /**
     * Answers at once from system properties and ignores account, where ShareSDK fetches the
     * profile from the platform and can report errors.
     */
    public void showUser(String account) {
        mDb.mData.put("userID", setting("openid", mName + "-openid-1"));
        mDb.mData.put("nickname", setting("nickname", mName + "用户"));
        mDb.mData.put("gender", setting("gender", "m"));
        mDb.mData.put("icon", setting("avatar", ""));
        mDb.mData.put("unionid", setting("unionid", mName + "-unionid-1"));
        if (mListener != null) {
            mListener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(mDb.mData));
        }
    }

    /**
     * Only records the params and reports success; ShareSDK sends them to the platform.
     */
    public void share(ShareParams sp) {
        synchronized (Platform.class) {
            sLastShared.put(mName, sp);
        }
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private String setting(String key, String def) {
        return System.getProperty("sharesdk." + mName + "." + key, def);
    }

    public static class ShareParams {
        private String mTitle, mTitleUrl, mText, mImageUrl, mSite, mSiteUrl;
        private int mShareType;

        public void setTitle(String title) { mTitle = title; }
        public void setTitleUrl(String titleUrl) { mTitleUrl = titleUrl; }
        public void setText(String text) { mText = text; }
        public void setImageUrl(String imageUrl) { mImageUrl = imageUrl; }
        public void setSite(String site) { mSite = site; }
        public void setSiteUrl(String siteUrl) { mSiteUrl = siteUrl; }
        public void setShareType(int shareType) { mShareType = shareType; }

        public String getTitle() { return mTitle; }
        public String getTitleUrl() { return mTitleUrl; }
        public String getText() { return mText; }
        public String getImageUrl() { return mImageUrl; }
        public String getSite() { return mSite; }
        public String getSiteUrl() { return mSiteUrl; }
        public int getShareType() { return mShareType; }
    }
}
