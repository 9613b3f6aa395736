// Stand-in for the app's HTTP API: one account.
package stubserver;

public class User {
    public int id;
    public String userid, token, dltype, openid, unionid, nickname, avatar, gender, deviceId;
    public String realname = "", cardnumber = "", tel = "", wx = "", qq = "", approve = "1";
    public String bankName, bankNumber;
    boolean approveShown; // the "3" state was answered once since submission
}
