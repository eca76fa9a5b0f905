/*
 * Collects the server request paths the app uses as public static strings, grouped by area: user
 * profile and messages, intentions and orders, albums and certification, login, payment and
 * wallet, and the app version check. Each value is a module/action path with no scheme or host.
 * The fields are not final, so an assignment anywhere in the program changes the path that every
 * later reader sees.
 */
package cc.feeling7.www.momota.liu.feeling.tools;

public class RequestParamsUtils {
    //获取动态
    public static String user_My = "user/findUserInfo";

    //-----------我的------------------


    public static String messag ="user/findMessByUserId";

    //消息模块
    public static String deleteMessag = "user/doMessById";
    

    //---------------------动态----------------
    public static String findUserInfo ="user/findUserInfo";
    
    //意向
    public static String findUserIntention = "order/findUserIntention";
    public static String upUserInfo = "user/upUserInfo";
    
    public static String doUserInten = "order/doUserInten";
    /**
     * doUserInten and findUserInten form one write and read pair, while findUserIntention above is
     * a separate path under the same order module.
     */
    public static String findUserInten = "order/findUserInten";
    public static String findByUserId = "order/findByUserId";
    public static String findAlbumByUserId = "user/findAlbumByUserId";
    public static String findAlbum = "user/findAlbum";
    public static String Otherrenzheng ="authen/addAuthen";//资格认证
    public static String mycertif = "authen/findAuByUserId";
    
    
    

    
//-----------社交------------------

    public static String find = "user/findUserLike";
    public static String detamess = "user/findMessType";
    /**
     * This holds the same path as deleteMessag above. The two fields are independent, so changing
     * one leaves the other pointing at the old value.
     */
    public static String doMessById = "user/doMessById";
    //--注册登录
    public static String login = "user/login";

    //--找回密码
    public static String findPwd = "user/findPwd";

    public static String findsearch = "user/findBySearch";

    //---微信充值接口
    public static String reload = "pay/reload";
    //--- 创建订单
    public static String creatOrder = "order/createOrder";
    //微信返回ping++凭据后发起支付
    public static String getPayCharge = "pay/getPayCharge";
    //余额
    public static String payByBalance = "pay/payByBalance";
    //余额
    public static String findUserBalance = "user/findUserBalance";
    //VIP信息
    public static String findVipByType = "user/findVipByType";
    //获取全部钱包
    public static String getMoney = "pay/getMoney";
    //vip充值
    public static String vipRecharge = "pay/vipRecharge";

    //--------------------------MainActivity------------------------------------

    //首页appVersion
    public static String isVersion = "main/isVersion";

//--------------------------Order------------------------------------
    //订单详情

    public static String findOrderDetail = "order/findOrderDetail";
    public static String delOrderById = "order/delOrderById";
    //-----钱包
    public static String findBillByUserId = "user/findBillByUserId";

//--------------------------用户------------------------------------
    //登陆注册
    public static String addUserRecord = "/user/addUserRecord";


    public static String upOrderState = "order/upOrderState";
    public static String delOrderByIdToo = "order/delOrderByIdToo";
    public static String getPayconfirm = "pay/getPayconfirm";
    public static String findUserImpression = "order/findUserImpression";
    public static String addUserImpression = "order/addUserImpression";


    /**
     * A bill looked up by its ID sits under the order module, while the per-user bill list above
     * sits under the user module.
     */
    public static String findBillById = "order/findBillById";
    /**
     * The album write paths live under user, beside findAlbum and findAlbumByUserId.
     */
    public static String delAlbum = "user/delAlbum";
    public static String updateAlbum = "user/updateAlbum";
    public static String uploadAlbum = "user/uploadAlbum";


}
