/*
 * Constants for the backend endpoints, each built by prefixing HOST except the tracking link, plus
 * the channel source tag and one mutable public static flag readable and writable from anywhere in
 * the app.
 */
package com.rentalia.duomiyunyyb.constant;

public class URLDefind {

    /**
     * Changing HOST retargets every endpoint derived from it, but not ADD_LLOK, which repeats the
     * host as a literal string.
     */
    public static final String HOST = "http://api.backend.example";

    //版本更新
    public static final String APP_VERSION = HOST + "/api/version/jver_last";
    //发送验证码
    public static final String SEND_CODE = HOST + "/api/customer/sendCaptcha";
    //图片验证码
    public static final String IMG_CODE = HOST + "/api/random/code";
    //地址
    public static final String ADDRESS = HOST + "/api/dictionary/cityList";
    //注册
    public static final String REGISTER = HOST + "/api/customer/reg";
    /**
     * Customer edit endpoint, sharing the /api/customer path prefix with registration, login and
     * password reset.
     */
    public static final String EDIT = HOST + "/api/customer/edit";
    //登录
    public static final String LOGIN = HOST + "/api/customer/login";
    //重置密码
    public static final String RESET = HOST + "/api/customer/resetPassword";
    //获取用户信息
    public static final String MY_INFO = HOST + "/api/customer/info";
    //意见反馈
    public static final String COUPLE_BACK = HOST + "/api/general/feedback/save";
    //查询app的信息
    public static final String APPINFO = HOST + "/api/general/appinfo/";
    //渠道号
    public static final String SOURCE = "多米云_YYB";
    //是否添加账本
    public static boolean isaddbill = false;
    //埋点链接
    public static final String ADD_LLOK = "http://api.backend.example/api/pv/save";
    //消息列表
    public static final String MSG_LIST = HOST + "/api/messageRecord/list";
    //借款详情
    public static final String LOAN_DETAIL = HOST + "/api/loan/details/";
}
