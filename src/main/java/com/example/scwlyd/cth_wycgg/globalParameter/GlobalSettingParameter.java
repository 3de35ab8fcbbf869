/*
 * Keeps process-wide state in public static fields that any class may read or overwrite, alongside
 * two fixed int codes, two string names and an enum of warehouse statuses. The mutable fields
 * start at empty, false or 1 and hold whatever was last written for the life of the process.
 * Nothing here persists them, so they return to these defaults when the process restarts.
 */
package com.example.scwlyd.cth_wycgg.globalParameter;

import android.os.Environment;

public class GlobalSettingParameter {
    public static final String APP_SHAREPREFERENCE_NAME = "50YCUserInfo";

    /**
     * 窗口跳转参数
     */
    public static final int K_EXIT_APPLICATION = 20000;
    public final static int K_CLOSE_WAITING_VIEW = 20001;

    public static int K_AUTH_TYPE = 1;  //仓库认证类型
    public static String K_UPGRADE_URL = "";  //版本升级URL
    public static boolean K_NEED_UPGRADE = false; //是否有新版本
    /**
     * This is a separate field from K_IFFORCE_UPGRADE further down; writing one leaves the other
     * unchanged.
     */
    public static boolean K_FORCE_UPGRADE = false; //是否强制更新
    public static String K_WELCOME_TIME = ""; //欢迎页幻灯时间
    public static String K_MYSERVICE_URL = ""; //我的服务页面URL
    public static String K_SHAREPIC_URL = ""; //分享图片URL
    public static String K_APPCONFIG_BUILDID = ""; //版本构建标识
    public static boolean K_APPCONFIG_OPENLOGFLAG = false; //是否打开日志

    /**
     * Nothing here ties K_LOGIN_STATUS to K_TOKEN, so each has to be set or cleared on its own.
     */
    public static String K_TOKEN = "";//用于登陆后访问数据接口的身份标识
    public static boolean K_LOGIN_STATUS = false; //用户登陆状态

    public static boolean K_HAS_UNREAD_MSG = false; //用户有无未读消息

    public static final String APP_SHAREP_SPLASH_OPENSPLASHFLAG = "Splash_OpenSplashFlag";

    /**
     * Computed once, when the class first loads, from Environment.getExternalStorageDirectory();
     * the trailing slash lets a file name be appended directly. The camera path below is built the
     * same way.
     */
    public static String K_APKPATH = Environment.getExternalStorageDirectory().getPath() + "/warehousechampions/versions/";

    /**
     * 相机照相图片目录
     */
    public static String K_CAMERA_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/wlyc/";

    /**
     * 是否需要强制升级
     */
    public static boolean K_IFFORCE_UPGRADE = false;

    /**
     * 更新信息
     */
    public static String K_UPDATEINFO = "";

    //会员类型
    public static int K_MEMBER_TYPE = 1;

    //仓库状态枚举
    public enum WarehouseStatus
    {
        /**
         * Declaration order fixes ordinal(), from E_NONE at 0 to E_CLOSED at 14, so inserting or
         * reordering constants shifts the ordinals of every later one.
         */
        E_NONE, // n/a
        E_DRAFT, // 草稿
        E_AUDITING, // 审核中
        E_AUDIT_NOT_PASS, // 未通过
        E_PUBLISHED, // 发布
        E_PUBLISHED_UPDATE_AUDITING, //发布--修改审核中
        E_PUBLISHED_UPDATE_NOTPASS, //发布--修改审核失败
        E_AUTHING_ONLINE, // 线上认证中
        E_AUTH_NOT_PASS_ONLINE, // 线上认证失败
        E_AUTHED_ONLINE, //线上  认证成功
        E_AUTHED_ONLINE_UPDATE_AUDITING, //线上认证后--修改审核中
        E_AUTHED_ONLINE_UPDATE_NOTPASS, // 线上认证后--修改审核失败
        E_AUTHED_OFFLINE, //线下  认证成功
        E_AUTHED_OFFLINE_NOPASS,
        E_CLOSED, // 仓库关闭
    }
}
