package cn.sharesdk.integhelper;

/**
 * 集成界面的结果处理器
 */
public interface ResultHandler {

	/** platforms[i] tells whether the i-th platform of getPlatforms is chosen */
	public void onResult(String projName, String packageName,
			boolean integOks, boolean[] platforms);
	
}
