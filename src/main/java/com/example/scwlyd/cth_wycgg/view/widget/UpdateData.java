/*
 * Keeps one static UpdateData holding the result of a version check: whether an update exists and
 * a copy of the new version's VersionData. SetInstance creates or refreshes that instance, and the
 * static queries read it. isValid is checked first by NeedUpdate, isMandatory and
 * getNewVersionName, so they never touch a null instance. isNeedGetVersionInfo throttles fetches
 * by comparing the current time with lastupdatetime and the five-minute window.
 */
package com.example.scwlyd.cth_wycgg.view.widget;

import android.content.Context;
import android.text.TextUtils;

import com.example.scwlyd.cth_wycgg.application.GeneralApplication;

import java.util.Date;

/**
 * App版本更新
 */
public class UpdateData {
	public static final String GET_SUCCESS = "success";		//取到数据
	public static final String ACTION_GET_NEW_VERSION_INFO = "action.get_newest_version_info";
	public static final int	UPDATE_OFFSET_TIME = 1000 * 60 * 5;		//相隔时间小于5分钟，只更新一次
	private static UpdateData mInstance = null;
	/**
	 * Time in milliseconds of the last fetch; zero means none is recorded, so isNeedGetVersionInfo
	 * returns true.
	 */
	private static long lastupdatetime = 0;
	
	/**单例方式初始化*/
	public static void SetInstance(boolean update, VersionData data) {
		if(mInstance == null) {
			mInstance = new UpdateData();
		}
		// The update flag is overwritten on every call, even when the data below is kept
		// unchanged.
		mInstance.update = update;
		//不相同才更新
		if(mInstance.data != null && mInstance.data.equals(data))
			return;
		if(data == null) {
			mInstance.data = null;
		} else {
			// Stores a field-by-field copy, so later changes to the caller's object do not reach
			// the stored data.
			mInstance.data = new VersionData(data);
		}
	}

	/**
	 * Example: a fetch 120000 ms ago is within 300000 ms, so a non-mandatory update returns false;
	 * at 300001 ms or when mandatory, it returns true.
	 */
	public static boolean isNeedGetVersionInfo() {
		/*
		 * 如果距上次更新时间不超过5分钟且不是强制更新，则不更新
		 */
		if(lastupdatetime > 0
				&& System.currentTimeMillis() - lastupdatetime <= UPDATE_OFFSET_TIME
				&&  !isMandatory()) {
			return false;
		}
		return true;
	}
	
	public static UpdateData getInstance() {
		return mInstance;
	}

	/**是否真的需要更新*/
	public static boolean isValid() {
		/*
		 * mInstance != null为新版本返回成功显示
		 * mInstance.update是指是否更新，false为不更新，true为更新
		 * mInstance.data是指新版本信息，需要更新时必须不为空
		 */
		return mInstance != null && (!mInstance.update || mInstance.data != null);
	}

	public static void clean(){
		mInstance = null;
	}

	public static boolean	NeedUpdate() {
		// isValid is checked first, so mInstance is non-null when isNeedUpdate is called.
		return isValid() && mInstance.isNeedUpdate();
	}

	/**强制更新*/
	public static boolean isMandatory() {
		return isValid() && mInstance.data != null && mInstance.data.is_mandatory;
	}

	/**获得新版本的版本号*/
	public static String getNewVersionName(Context context) {
		// When update is true, isValid has already ensured data is non-null; otherwise the
		// installed app's version name is returned.
		if(isValid() && mInstance.update) {
			return mInstance.data.system_version;
		}
		return GeneralApplication.getInstance().getAppVersionName();
	}

	public boolean update;
	public boolean isNeedUpdate() {
		return update;
	}

	public VersionData data;

	static public class VersionData {
		public String version;		//版本显示字符串
		public Date update_date;		//新版本上传时间戳
		public String context;
		public String download_url;
		public String system_version;	//版本隐藏字符串
		public boolean incremental;	//是否增量更新标志位
		public boolean is_mandatory;	//是否强制更新标志位
		public String version_current;
		public String md5;
		public long package_size;

		public VersionData() {}

		/**
		 * A null source leaves every field at its default value.
		 */
		public VersionData(VersionData data) {
			if(data == null)
				return;
			this.version = data.version;
			this.update_date = data.update_date;
			this.context = data.context;
			this.download_url = data.download_url;
			this.system_version = data.system_version;
			this.incremental = data.incremental;
			this.is_mandatory = data.is_mandatory;
			this.version_current = data.version_current;
			this.md5 = data.md5;
			this.package_size = data.package_size;
		}

		/**
		 * Two VersionData objects are equal only by their version string; a null or empty version
		 * on this side is never equal to another object, only to itself.
		 */
		public boolean equals(Object o) {
			if(o != null && this == o) {
				return true;
			}

			if(o != null && o instanceof VersionData) {
				VersionData obj = (VersionData)o;
				//比较版本号
				return TextUtils.isEmpty(version) == false &&
						version.equals(obj.version);
			}

			return false;
		}
	}

	/**
	 * 获取到新版本信息时的回调接口
	 * @param update 是否有新版本
	 * @param force 是否强制进行新版本提示
	 * @param data 更新信息
	 */
	public interface OnVersionListener {
		void	result(boolean update, boolean force, VersionData data);
	}
}
