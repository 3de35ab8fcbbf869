/*
 * In onCreate, the Application records itself as the process-wide instance, connects a listener
 * container to a main-thread event handler, creates the network controller and loads the bundled
 * configuration into static fields of GlobalSettingParameter. Other code reaches these shared
 * objects through getInstance, which is null until onCreate has run. The configuration parser
 * keeps the name of the innermost open element and hands each text node inside it to setConfig.
 * setConfig matches the name against the known keys and ignores the rest.
 */
package com.example.scwlyd.cth_wycgg.application;

import android.app.Application;
import android.os.Handler;

import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemHandler;
import com.example.scwlyd.cth_wycgg.engine.handler.AppSystemListenerContainer;
import com.example.scwlyd.cth_wycgg.engine.net.NetRequestController;
import com.example.scwlyd.cth_wycgg.globalParameter.ConfigSettingParameter;
import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;
import com.example.scwlyd.cth_wycgg.utils.AppUtils;
import com.example.scwlyd.cth_wycgg.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 应用入口: holds the system listener container, the app event handler and the network request
 * controller, and reads assets/appConfig.xml into GlobalSettingParameter.
 */
public class GeneralApplication extends Application {
    private static GeneralApplication sInstance;
    private AppSystemListenerContainer systemListenerContainer;
    private AppSystemHandler appSystemHandler;
    private NetRequestController netRequestController;

    public static GeneralApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so later steps of onCreate, and anything they call, can already use
        // getInstance.
        sInstance = this;
        systemListenerContainer = new AppSystemListenerContainer();
        // The handler passes every message to this container's listeners, so both must share the
        // same instance.
        appSystemHandler = new AppSystemHandler(systemListenerContainer);
        netRequestController = new NetRequestController();
        // Runs last, on the main thread, so the values read here replace GlobalSettingParameter's
        // defaults before any activity is created.
        readAppConfig();
    }

    /**
     * appConfig.xml holds one element per ConfigSettingParameter key, e.g. &lt;welcome_time&gt;2000&lt;/welcome_time&gt;.
     */
    private void readAppConfig() {
        try {
            InputStream is = getAssets().open(ConfigSettingParameter.K_APPLICATION_CONFIG_FILE);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "utf-8");
            String key = null;
            // For <welcome_time>2000</welcome_time>: START_TAG sets key, TEXT passes the trimmed
            // "2000" to setConfig, and END_TAG clears key. Whitespace inside the root element
            // reaches setConfig under the root's name and matches no key.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    key = parser.getName();
                } else if (event == XmlPullParser.TEXT && key != null) {
                    setConfig(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the key stops text that follows a closing tag from being applied to
                    // the element just closed.
                    key = null;
                }
            }
            is.close();
        } catch (Exception e) {
            // A missing asset or malformed XML is only logged. Settings applied before the failure
            // stay, and the rest keep their defaults.
            LogUtil.e("GeneralApplication", "appConfig.xml: " + e);
        }
    }

    private void setConfig(String key, String value) {
        if (ConfigSettingParameter.K_APPCONFIG_OPENLOG_FLAG.equals(key)) {
            // parseBoolean is true only for "true", in any letter case; any other text sets false.
            GlobalSettingParameter.K_APPCONFIG_OPENLOGFLAG = Boolean.parseBoolean(value);
        } else if (ConfigSettingParameter.K_APPCONFIG_BUILDID.equals(key)) {
            GlobalSettingParameter.K_APPCONFIG_BUILDID = value;
        } else if (ConfigSettingParameter.K_IF_FORCE_UPGRADE.equals(key)) {
            GlobalSettingParameter.K_IFFORCE_UPGRADE = Boolean.parseBoolean(value);
        } else if (ConfigSettingParameter.K_MYSERVICE_URL.equals(key)) {
            GlobalSettingParameter.K_MYSERVICE_URL = value;
        } else if (ConfigSettingParameter.K_SHAREPIC_URL.equals(key)) {
            GlobalSettingParameter.K_SHAREPIC_URL = value;
        } else if (ConfigSettingParameter.K_UPGRADE_URL.equals(key)) {
            GlobalSettingParameter.K_UPGRADE_URL = value;
        } else if (ConfigSettingParameter.K_WELCOME_TIME.equals(key)) {
            GlobalSettingParameter.K_WELCOME_TIME = value;
        }
    }

    public AppSystemListenerContainer getSystemListenerContainer() {
        return systemListenerContainer;
    }

    public Handler getAppSystemHandler() {
        return appSystemHandler;
    }

    public NetRequestController getNetRequestController() {
        return netRequestController;
    }

    public String getAppVersionName() {
        return AppUtils.getAppVersionName(this);
    }

    /**
     * 退出应用: every registered screen closes on event 20000; the process itself goes on.
     */
    public void exitApplication() {
        // The message carries only the event code; what it does depends on each listener in the
        // container, which is called on the main thread.
        appSystemHandler.sendEmptyMessage(GlobalSettingParameter.K_EXIT_APPLICATION);
    }
}
