/*
 * Groups the app's shared constants: int type codes, string keys whose values, not names, are what
 * gets matched at runtime, and in the nested API class two base addresses plus the relative
 * endpoint paths. As interface fields, all members outside API are implicitly public, static and
 * final, so they are inlined at compile time.
 */
package com.quadania.sportsonline.constant;

/**
 * 存储常用常量
 */
public interface MyConstant {
    /**
     * Together with PRIZES_TYPE below, the int codes are 0, 1, 2 and 3, each distinct; a new code
     * needs a value outside that range to stay distinguishable.
     */
    int SPORT_TYPE = 0;
    int TEAM_TYPE = 2;
    int TARGET_TYPE = 3;
    /**
     * Each key's value is what matches at runtime, and several differ from their names, e.g.
     * USER_ID is "userid" and PARENT_ID is "parentid", so use the constant rather than retyping a
     * string.
     */
    String PHOTOPATH = "photoPath";
    String USER_ID = "userid";
    String TOKEN = "token";
    String NICKNAME = "nickname";
    String INTRO = "intro";
    String REALNAME = "realname";
    String AVATAR = "avatar";
    String RULE = "rule";
    String PIC = "pic";
    String CUTOFFTIME = "cutofftime";
    String ISLOGIN = "isLogin";
    String CODE = "code";
    String APPLYF = "applyf";
    String CARDNUMBER = "cardnumber";
    String AMOUNT_RC = "amount_rc";
    String SERIAL = "serial";
    String OFFSET = "offset";
    String GRADE = "grade";
    String GENDER = "gender";
    String RACETIME = "racetime";
    String TYPE = "type";
    String PAY_TYPE = "pay_type"; // 支付方式
    /**
     * The name says phone but the key's value is "tel".
     */
    String PHONE = "tel";

    String HEADING = "heading";// 俱乐部微信二维码
    String PRIZES_RANGE = "prizesRange";// 悬赏范围
    /**
     * Fills the value 1 in the int code set begun at SPORT_TYPE, though declared apart from the
     * other three.
     */
    int PRIZES_TYPE = 1;
    /**
     * Unlike the other keys, its value is upper case and equal to its name.
     */
    String MATCH_TYPE = "MATCH_TYPE";
    String MONEY = "money";
    String BANK_NAME = "bank_name";
    String BANK_NUMBER = "bank_number";
    String ORDER_ID = "orderid";
    String RECEIPT_NAME = "receipt_name";
    String RECEIPT_TEL = "receipt_tel";
    String RECEIPT_DIC = "receipt_dic";
    String PAGE = "page";
    String STEP_COUNT = "step_count";
    String TARGET_ID = "target_id";
    String PARENT_ID = "parentid";
    String WX_ERRCODE = "wx_errcode";

    String QQ = "qq";
    /**
     * The value is the short form "wx", not the field's name.
     */
    String WEIXIN = "wx";
    String LINK_TYPE = "linktype";
    String RES_ID = "res_id";

    /**
     * A nested class in an interface is implicitly public and static, so it is reached as
     * MyConstant.API without an instance; its fields, unlike the ones above, are static but not
     * final, so they can be reassigned at runtime and are read, not inlined, wherever used.
     */
    class API {
        /**
         * Every path below starts with a slash and BASEURL has no trailing slash, so BASEURL plus
         * LOGIN concatenates with a single separator before "Login/login"; HTMLURL ends with a
         * slash, so joining it with these paths would give a double slash.
         */
        public static String BASEURL = "https://app.sportsapi.example/Home";
        public static String HTMLURL = "https://app.sportsapi.example/";
        public static String LOGIN = "/Login/login";
        public static String UNLOGIN = "/Base/unlogin";
        public static String USER_INFO = "/User/get_user_info";
        public static String UPDATE_USER_INFO = "/User/upd_user_info";  //更新个人信息
        public static String VERIFIED_INFO = "/User/get_user_approve";  // 获取实名认证信息
        public static String UPDATE_VERIFIED_INFO = "/User/user_approve";  // 更新实名认证信息
        public static String SYNC_STEP = "/User/tb_step";  // 同步步数
        public static String GET_BANK_INFO = "/Wallet/get_bank";  // 查看银行卡
        public static String BANK_WITHDRAW = "/Wallet/withdraw";  // 提现申请
        public static String GET_WALLET_BALANCE = "/Wallet/get_wallet_balance";  // 查看钱包余额
        public static String GET_WALLET_DETALIS = "/Wallet/get_wallet_detalis";  // 查看钱包明细
        public static String GET_SPORT_BALANCE = "/Sports/get_sports_balance";  // 查看体动币余额
        public static String GET_SPORT_DETALIS = "/Sports/get_sports_detalis";  // 查看体动币明细
        public static String GET_RACE_COUNT = "/Race/get_race_count";
        public static String GET_RANKING_LIST = "/Ranking/ranking_list";  // 查看排行榜
        public static String GET_RANKING = "/Ranking/ranking";// 查看最新排名
        public static String GET_PRIZES_LIST = "/Race/get_prizes_list";  // 获取悬赏列表
        public static String GET_PRIZES_ONE = "/Race/get_prizes_one"; // 获取悬赏详情
        public static String PRIZES_APPLY = "/Race/prizes_apply"; // 悬赏报名
        public static String GET_PRIZES_LUNBO = "/Race/get_prizes_pic"; // 悬赏轮播图
        public static String GET_CREAT_PRIZES = "/Race/get_create_fee"; // 创建悬赏
        public static String CREATE_GROU = "/Race/create_grou"; //创建俱乐部
        public static String SERACH_GROU = "/Race/search_grou"; // 搜索俱乐部
        public static String GET_GROU_DETAIL = "/Race/get_grou_one"; // 获取俱乐部
        public static String GET_GROU_LUNBO = "/Race/get_grou_pic"; // 获取俱乐部轮播图
        public static String GROUP_APPLY = "/Race/grou_apply"; // 俱乐部报名
        public static String GET_TARGETW_LIST = "/Race/get_targetW_list"; // 长期周目标
        public static String GET_TARGETY_LIST = "/Race/get_targetY_list"; // 长期月目标
        public static String TARGET_APPLY = "/Race/target_apply"; // 周月目标报名
        public static String GET_TARGET_DETAIL = "/Race/get_target_one"; // 周月目标详情
        public static String GET_TARGET_LUNBO = "/Race/get_target_pic"; // 周月目标轮播图
        public static String GET_USER_GD_INFO = "/Race/get_user_gd_info"; // 个人目标排名信息
        public static String GET_MYMATCH_LIST = "/Race/get_user_race"; // 我的比赛
        public static String GET_TEAMMATE_LIST = "/User/get_user_teammate";  // 我的队友列表
        public static String GET_CONTACT_INFO = "/User/get_kf_info"; // 客服联系方式
        public static String GET_MSG_LIST = "/User/get_user_msg"; // 我的消息
        public static String GET_GUIDE_LIST = "/User/get_help"; // 新手引导
        public static String GENERATE_PAY = "/Pay/generate_pay"; // 生成订单
        public static String GET_ORDER_TYPE = "/Pay/get_order_type"; // 查看支付方式(APP)
        public static String GET_SHARE_LINK = "/User/get_sharelink"; // 生成专属邀请码
        public static String GET_USER_PRIZES = "/User/get_user_prizes"; // 获取我的中奖信息
        public static String GET_USER_ADDRESS = "/User/get_user_address"; // 获取地址信息
        public static String CREATE_SHIPP = "/User/applyfor_ship"; // 确认收货地址
        public static String GET_BASE_INFO = "/User/get_base_info"; // 获取基础信息
        public static String GET_PUBLIC_PIC = "/Race/get_publicize"; // 获取公共轮播图
        public static String GET_PROTOCOL = "/Login/get_protocol"; // 获取协议
        public static String SET_DEVICE_ID = "/User/set_device_id"; // 设置设备ID
    }


}
