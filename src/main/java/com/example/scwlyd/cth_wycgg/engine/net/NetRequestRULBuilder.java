/*
 * Maps each request id from NetRequestBusinessDefine to a full endpoint URL by joining the host
 * prefix with a fixed path. A single static method holds no state. It switches on the id, picks
 * the path, and returns host plus path, or an empty string for an id it does not know. Adding a
 * request means adding both a constant and a case here.
 */
package com.example.scwlyd.cth_wycgg.engine.net;

/**
 * URL的完整路径拉取类
 */
public class NetRequestRULBuilder {

    /**
     * Every result starts with K_HOST_NAME. That prefix ends in a slash, so the paths are written
     * without a leading one; id 10000, for example, yields K_HOST_NAME followed by user/login.
     */
    public static String buildRequestUrl(int requestId){
        // Stays empty unless a case matches, which is how the default branch yields "" for ids
        // such as 9999 or 10045.
        String resultUrl = "";

        // Each label is a static final int from NetRequestBusinessDefine, so it is a compile-time
        // constant the switch accepts. The break after each closing brace stops fall-through into
        // the next case.
        switch (requestId){
            // Login uses an all-lower-case path, user/login, while registration in case 10003 uses
            // User/Register. Casing is passed through exactly as written.
            case NetRequestBusinessDefine.K_REQUEST_TYPE_LOGIN:{
                //构造登录请求
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"user/login";
            }break;
            // The path is just Upgrade, with no controller segment before it, unlike every other
            // entry here.
            case NetRequestBusinessDefine.K_REQUEST_TYPE_CHECKUPGRADE:{
                //构造版本检测升级请求
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Upgrade";
            }break;
            // This path mixes the capitalised User with the lower-case sms.
            case NetRequestBusinessDefine.K_REQUEST_TYPE_VERIFICATION:{
                //构造验证码请求
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/sms";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_TYPE_REGIST:{
                //构造注册请求
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/Register";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_ADVERTISING_LIST:{
                //构造新闻列表请求
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Ad/GetListTop";
            }break;
            // A password change goes to User/Modifypassword, while the separate check in case
            // 10031 goes to User/VerifyCheckPwd.
            case NetRequestBusinessDefine.K_REQUEST_CHANGE_PSW:{
                //修改密码
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/Modifypassword";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GET_USERINFO:{
                //获取个人信息
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/GetUserInfo";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_MODIFY_PHONE:{
                //更换手机号
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/Reset";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_SETPWDC_USER:{
                //设置密码
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/SetPwdC";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETBRAND_PARAM:{
                //车品牌
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetBrand";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETAUDI_PARAM:{
                //车型号
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetAudi";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETCARTYPE_PARAM:{
                //车种类
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetCarType";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETADDRESS_TASK:{
                //获取车的Id和经纬度
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/GetAddress";
            }break;
            // Shares the Ad controller with id 10004, whose path is Ad/GetListTop.
            case NetRequestBusinessDefine.K_REQUEST_GETINFO_AD:{
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Ad/GetInfo";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETBILLLIST_BILL:{
                //获取账单信息
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Bill/GetBillList";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETLIST_TASK:{
                //获取车天气task列表
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/GetList";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_TASKJOIN_TASK:{
                //报名参与
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/TaskJoin";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETCURRENT_TASK:{
                //获取当前活动
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/GetCurrent";
            }break;
            // The lower-case getTotal is kept as written, so Bill/getTotal and Bill/GetBillList
            // differ in casing style.
            case NetRequestBusinessDefine.K_REQUEST_GETTOTAL_BILL:{
                //获取账单总额
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Bill/getTotal";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_FINDPWD_USER:{
                //忘记密码
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/FindPwd";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_LOGOUT_USER:{
                //退出登录
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/LogOut";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETPARAM_PARAM:{
                //模拟城市
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetParam";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETCITY_PARAM:{
                //城市
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetCity";
            }break;
            // The whole path is in lower case, unlike the Param/ prefix used by neighbouring cases
            // such as GetCity.
            case NetRequestBusinessDefine.K_REQUEST_GETCANMILE_PARAM:{
                //取当前区域先轨迹偏差
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"param/getcanmile";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_AUTHCAR_USER:{
                //车辆认证
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/AuthCar";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_TASKLOGADD_TASK:{
                //上传轨迹
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/TaskLogAdd";
            }break;
            // The KANZHAO id resolves to Task/UpFilmChk, a path that shares no words with its
            // constant name.
            case NetRequestBusinessDefine.K_REQUEST_KANZHAO_TASK:{
                //看照片
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/UpFilmChk";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETBANK_TASK:{
                //获取银行卡
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/GetBankCard";
            }break;
            // Returns the same URL as K_REQUEST_NOTICELIST_TASK further down, since both ids end
            // at Article/GetList.
            case NetRequestBusinessDefine.K_REQUEST_QUESTLIST_TASK:{
                //常见问题
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Article/GetList";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_ADDBANK_TASK:{
                //添加银行卡
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/BankCardAdd";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_FEEDBACK_TASK:{
                //反馈
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Feedback/Add";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_VERIFYCHECK_TASK:{
                //校验修改密码
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/VerifyCheckPwd";
            }break;
            // Distinct from id 10001, which builds the Upgrade path, so the two version-related
            // ids do not share a URL.
            case NetRequestBusinessDefine.K_REQUEST_VERSIONUPDATETASK:{
                //更新
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Version/GetLastVersion";
            }break;
            // Same path as the common-questions case above, so ids 10028 and 10033 produce
            // identical strings.
            case NetRequestBusinessDefine.K_REQUEST_NOTICELIST_TASK:{
                //公告列表
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Article/GetList";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_ABOUTUS_TASK:{
                //关于我们(文本网址)
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetAboutUsText";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_ABOUTUS_TEL_TASK:{
                //关于我们电话号
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetAboutUsParam";
            }break;
            // Uses a lower-case param/ prefix, while GetCity and GetParam use Param/.
            case NetRequestBusinessDefine.K_REQUEST_GETDISTRICT_TASK:{
                //获取区县
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"param/GetDistrict";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_BILLOUTADD_TASK:{
                //提现
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Bill/BillOutAdd";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_GETH5REGURL_TASK:{
                //分享
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Param/GetH5RegUrl";
            }break;
            // The path spells Getinvited with a lower-case i and is sent as written.
            case NetRequestBusinessDefine.K_REQUEST_GETINVITEDLIST_TASK:{
                // 邀请记录
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/GetinvitedList";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_TASKADDRESSUPDATE_TASK:{
                // 地址上传成功
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/TaskAddressUpdate";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_TASKSTART_TASK:{
                // 是否开始计费
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"Task/TaskStart";
            }break;
            // Uses the AdImg controller, which is separate from the Ad controller used by ids
            // 10004 and 10013.
            case NetRequestBusinessDefine.K_REQUEST_ADIMG_TASK:{
                // 广告图片
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"AdImg/GetList";
            }break;
            // Alipay binding and its check share the User controller: BindAlipay in this case and
            // IsBindAlipay in the next.
            case NetRequestBusinessDefine.K_REQUEST_Alipay_Binding:{
                // 支付宝绑定
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/BindAlipay";
            }break;
            case NetRequestBusinessDefine.K_REQUEST_IsAlipay_Binding:{
                // 支付宝判断是否绑定
                resultUrl = NetRequestBusinessDefine.K_HOST_NAME+"User/IsBindAlipay";
            }break;
            // An unknown id leaves resultUrl empty; nothing is thrown or logged here.
            default:{
            }break;
        }

        // The result is never null, because resultUrl starts as "" and is only ever assigned a
        // concatenation.
        return resultUrl;
    }
}
