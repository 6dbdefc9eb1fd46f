/*
 * Holds every server endpoint as a constant built by appending a path to the single base URL, so
 * pointing the app at another server means changing URL alone. At run time Http.call can also
 * replace the scheme and host of any of these from the education.server system property, keeping
 * the path. Callers pass these constants straight to Http.call, as MineFragment does for profile
 * data and the recharge check.
 */
package com.quadalin.education.http;

public class ServerUrl {
    /**
     * Must end with "/" because most endpoint paths are appended without a leading slash.
     */
    public static final String URL = "https://203.0.113.10/cyms/";
    public static final String login = URL + "rest/user/login";//登录
    public static final String loginByWeixin = URL + "rest/user/loginByWeixin";//微信快速登录
    public static final String resetPwd = URL + "rest/user/resetPwd";//重置密码
    public static final String signOut = URL + "rest/user/logout";//退出
    public static final String getCode = URL + "rest/user/sendCode";//验证码
    public static final String register = URL + "rest/user/register";//注册
    public static final String findReserveList = URL + "rest/permission/findReserveList";//我的订阅
    public static final String reverseTeacher = URL + "rest/permission/reverseTeacher";//预约课程
    public static final String findViewHisList = URL + "rest/permission/findViewHisList";//课程点播历史记录
    /**
     * MineFragment's initData reads this; the reply's data holds nickname, sex, avatar URL,
     * subscription count, membership, expiry date and the bind and info-filled flags.
     */
    public static final String findUserInfo = URL + "rest/permission/findUserInfo";//用户详细信息
    public static final String editUserInfo = URL + "rest/permission/editUserInfo";//编辑用户信息
    public static final String uploadUserImage = URL + "rest/permission/uploadUserImage";//上传用户图片
    public static final String getVideoUrl = URL + "rest/permission/getVideoUrl";//课程点播
    public static final String aliprepay = URL + "rest/permission/aliprepay";//阿里支付
    public static final String wxprepay = URL + "rest/permission/wxprepay";//微信支付
    public static final String createOrderInfo = URL + "rest/permission/createOrderInfo";//生成支付记录
    public static final String getSbjects = URL + "rest/app/getSbjects";//获取科目
    public static final String getGrades = URL + "rest/app/getGrades";//获取年级
    public static final String getMemberTypes = URL + "rest/app/getMemberTypes";//获取会员类型
    public static final String checkVersion = URL + "rest/app/checkAppVersion";//软件版本
    public static final String getBanner = URL + "rest/app/loadTurnImgs";//Banner
    public static final String getLessons = URL + "rest/app/loadLessonPacks";//获取课程列表
    public static final String getLessonDetail = URL + "rest/permission/getLessonDetail";//课程点播
    public static final String getLessonDetail_check = URL + "rest/permission/getLessonDetail_check";//课程点播
    public static final String getSysMsgList = URL + "rest/app/getSysMsgList";//系统通知
    /**
     * MineFragment calls this before opening RechargeActivity, and only a status "0" reply lets
     * the recharge screen open.
     */
    public static final String checkCharge = URL + "rest/permission/checkCharge";//是否允许充值
    public static final String bindMobile = URL + "rest/permission/bindMobile";//绑定手机
    public static final String getContact = URL + "rest/app/getContact";//联系我们
    public static final String getAboutUs = URL + "/rest/app/getAboutUs";//关于我们
    public static final String getVersions = URL + "rest/app/getVersions";//获取版本信息
    public static final String getReserveMsgList = URL + "rest/app/getReserveMsgList";//获取预约消息
    public static final String readMsg = URL + "rest/app/readMsg";//标记消息为已读
    public static final String getUnreadMsgNum = URL + "rest/app/getUnreadMsgNum";//查询是否有消息未读
    public static final String getRechargeNote = URL + "rest/app/getRechargeNote";//查询充值提示语


}
