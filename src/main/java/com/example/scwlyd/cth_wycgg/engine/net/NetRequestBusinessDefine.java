/*
 * Defines the shared constants of the network layer: the host prefix that NetRequestRULBuilder
 * puts in front of every path, a set of string keys, and the integer request ids that
 * buildRequestUrl switches on. The ids run without gaps from 10000 to 10044, and each one has its
 * own case in buildRequestUrl.
 */
package com.example.scwlyd.cth_wycgg.engine.net;

/**
 * 网络请求的几种类型
 */
public class NetRequestBusinessDefine {

    //-----------------------------------------------整体请求的主host---------------
    public static final String K_HOST_NAME = "http://api.app.example/api/";

    /**
     * ----------------------------------------Key定义----------
     */
    public static final String TOKEN_V = "token_v";
    /**
     * Each key's value is the constant's own name in lower case. Anything matching on these
     * strings depends on the value, not on the Java name.
     */
    public static final String PHONE_V = "phone_v";
    public static final String V_USER_PHONE = "v_user_phone";
    public static final String V_TOKEN = "v_token";

    public static final String PWD_USER_V = "pwd_user_v";
    public static final String V_USER_PWD = "v_user_pwd";

    public static final String TASK_LNG_V = "task_lng_v";
    public static final String V_LNG_TASK = "v_lng_task";

    public static final String TASK_LATE_V = "task_late_v";
    public static final String V_LATE_TASK = "v_late_task";

    public static final String PHONE_USER_V = "phone_user_v";
    public static final String V_PHONE = "v_phone";

    /**
     * -----------------------------------------请求类型的定义---------------------
     */
    public static final int K_REQUEST_TYPE_LOGIN = 10000;
    /**
     * Ids must stay distinct, because two equal values used as case labels in buildRequestUrl
     * would not compile. A new id continues the sequence at 10045 and needs a matching case there,
     * or the builder returns "".
     */
    public static final int K_REQUEST_TYPE_CHECKUPGRADE = 10001;
    public static final int K_REQUEST_TYPE_VERIFICATION = 10002;
    public static final int K_REQUEST_TYPE_REGIST = 10003;
    public static final int K_REQUEST_ADVERTISING_LIST = 10004;//列表广告请求任务
    public static final int K_REQUEST_CHANGE_PSW = 10005;//修改密码
    public static final int K_REQUEST_GET_USERINFO = 10006;//获取个人信息
    public static final int K_REQUEST_MODIFY_PHONE = 10007;//更换手机号
    public static final int K_REQUEST_SETPWDC_USER = 10008;//设置密码
    public static final int K_REQUEST_GETBRAND_PARAM = 10009;//车品牌
    public static final int K_REQUEST_GETAUDI_PARAM = 10010;//车型号
    public static final int K_REQUEST_GETCARTYPE_PARAM = 10011;//车种类
    public static final int K_REQUEST_GETADDRESS_TASK = 10012;//获取车的Id和经纬度
    public static final int K_REQUEST_GETINFO_AD = 10013;//获取广告信息

    public static final int K_REQUEST_GETBILLLIST_BILL = 10014;//获取账单列表
    public static final int K_REQUEST_GETLIST_TASK = 10015;//获取车天气task列表
    public static final int K_REQUEST_TASKJOIN_TASK = 10016;//报名参与
    public static final int K_REQUEST_GETCURRENT_TASK = 10017;//获取当前活动
    public static final int K_REQUEST_GETTOTAL_BILL = 10018;//获取账单总额列表
    public static final int K_REQUEST_FINDPWD_USER = 10019;//忘记密码
    public static final int K_REQUEST_LOGOUT_USER = 10020;//退出登录
    public static final int K_REQUEST_GETPARAM_PARAM = 10021;//查询模拟城市
    public static final int K_REQUEST_GETCITY_PARAM = 10022;//查询城市
    public static final int K_REQUEST_GETCANMILE_PARAM = 10023;//取当前区域先轨迹偏差
    public static final int K_REQUEST_AUTHCAR_USER = 10024;//车辆认证
    public static final int K_REQUEST_TASKLOGADD_TASK = 10025;//上传轨迹
    public static final int K_REQUEST_KANZHAO_TASK = 10026;//看照片
    public static final int K_REQUEST_GETBANK_TASK = 10027;//获取银行卡
    /**
     * Builds the same path, Article/GetList, as K_REQUEST_NOTICELIST_TASK, so the resulting URL
     * alone does not tell these two requests apart.
     */
    public static final int K_REQUEST_QUESTLIST_TASK = 10028;//常见问题
    public static final int K_REQUEST_ADDBANK_TASK = 10029;//添加银行卡
    public static final int K_REQUEST_FEEDBACK_TASK = 10030;//反馈
    public static final int K_REQUEST_VERIFYCHECK_TASK = 10031;//校验修改密码
    /**
     * Separate from K_REQUEST_TYPE_CHECKUPGRADE: this id maps to Version/GetLastVersion, while
     * 10001 maps to Upgrade.
     */
    public static final int K_REQUEST_VERSIONUPDATETASK = 10032;//更新
    public static final int K_REQUEST_NOTICELIST_TASK = 10033;//公告列表
    public static final int K_REQUEST_ABOUTUS_TASK = 10034;//关于我们(文本网址)
    public static final int K_REQUEST_ABOUTUS_TEL_TASK = 10035;//关于我们电话号
    public static final int K_REQUEST_GETDISTRICT_TASK = 10036;//获取区县
    public static final int K_REQUEST_BILLOUTADD_TASK = 10037;//提现
    public static final int K_REQUEST_GETH5REGURL_TASK = 10038;//分享
    public static final int K_REQUEST_GETINVITEDLIST_TASK = 10039;//邀请记录
    public static final int K_REQUEST_TASKADDRESSUPDATE_TASK = 10040;//地址上传成功
    public static final int K_REQUEST_TASKSTART_TASK = 10041;//是否开始计费
    public static final int K_REQUEST_ADIMG_TASK = 10042;//广告图
    /**
     * The names here mix upper and lower case, but only the int value reaches the switch in
     * buildRequestUrl.
     */
    public static final int K_REQUEST_Alipay_Binding = 10043;//支付宝绑定
    public static final int K_REQUEST_IsAlipay_Binding = 10044;//判断支付宝是否绑定
}
