/*
 * Holds key strings and one file name as compile-time constants; since they are static final
 * Strings, any class reading them has the values inlined, so changing one means rebuilding those
 * classes.
 */
package com.example.scwlyd.cth_wycgg.globalParameter;

public class ConfigSettingParameter {
    public static final String K_APPCONFIG_OPENLOG_FLAG = "OpenLogFlag";
    public static final String K_APPCONFIG_BUILDID = "BuildId";
    public static final String K_IF_FORCE_UPGRADE = "if_force_upgrade";
    public static final String K_MYSERVICE_URL = "myservice_url";
    public static final String K_SHAREPIC_URL = "sharepic_url";
    public static final String K_UPGRADE_URL = "upgrade_url";
    public static final String K_WELCOME_TIME = "welcome_time";

    public static final String K_APPLICATION_CONFIG_FILE = "appConfig.xml";


}
