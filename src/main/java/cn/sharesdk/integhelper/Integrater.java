/*
 * Builds an Android project folder by copying ShareSDK jars, resources, assets and entry-activity
 * templates out of an SDK directory. The constructor keeps only those platforms from the bundled
 * "platforms" list that have a jar under Libs/MainLibs/libs, and stores jar-name prefixes and
 * display names in two parallel arrays. getPlatforms hands the names out, so the boolean selection
 * that later comes back to onResult lines up with the prefixes by index. onResult runs prepare,
 * copyLibs, copyRes, copyAssets and copySrc in that order: prepare sets the target directories the
 * later steps write to, and copyLibs sets the include flags that copySrc reads, which are never
 * reset on the same instance.
 */
package cn.sharesdk.integhelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 按所选平台复制集成所需文件
 */
public class Integrater implements ResultHandler {
	/**
	 * Root of the SDK layout, which holds Libs, Res and Src; the constructor uses "." when it is
	 * given null.
	 */
	private String baseDir;
	private String projDir;
	private String libsDir;
	private String assetsDir;
	private String srcDir;
	/**
	 * Jar-name prefixes such as "ShareSDK-<key>-", kept in the same order as platNames so one
	 * index addresses both.
	 */
	private String[] platJars;
	private String[] platNames;
	/**
	 * Set by copyLibs when a matching platform jar is copied, and read by copySrc to decide which
	 * entry-activity templates to add.
	 */
	private boolean includeWechat;
	private boolean includeYixin;
	private boolean includeAlipay;
	private boolean includeDingding;
	
	public Integrater(String basePath) {
		baseDir = basePath;
		if (baseDir == null) {
			baseDir = ".";
		}
		
		// 读取平台列表
		try {
			// The name has no leading slash, so the resource is looked up next to this class in
			// its package.
			InputStream is = getClass().getResourceAsStream("platforms");
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			Map<String, String> platforms = new HashMap<String, String>();
			String line = br.readLine();
			while (line != null) {
				// Each line is "key:display name"; a line with no colon leaves pair[1] out of
				// range, and the catch below rethrows that as a RuntimeException.
				String[] pair = line.split(":");
				platforms.put(pair[0], pair[1]);
				line = br.readLine();
			}
			br.close();
			
			// 枚举可用平台
			String libs = baseDir + File.separator + "Libs" + File.separator 
					+ "MainLibs" + File.separator + "libs";
			// listFiles gives null when the directory is missing, which leaves both arrays empty
			// and the form with no platforms to choose from.
			File[] froms = new File(libs).listFiles();
			if (froms != null && froms.length > 0) {
				Map<String, String> realPlats = new HashMap<String, String>();
				for (Entry<String, String> etr : platforms.entrySet()) {
					// The trailing hyphen stops partial matches; key "QQ" gives "ShareSDK-QQ-",
					// which matches "ShareSDK-QQ-x.jar" but not a jar named "ShareSDK-QQZone-...".
					String startWith = "ShareSDK-" + etr.getKey() + "-";
					for (File f : froms) {
						if (f.getName().startsWith(startWith)) {
							realPlats.put(etr.getKey(), etr.getValue());
							break;
						}
					}
				}
				
				// Both arrays are filled from one pass over the same map, so their entries stay
				// paired; their order is the HashMap's iteration order, not the order of the
				// resource file.
				platJars = new String[realPlats.size()];
				platNames = new String[realPlats.size()];
				int index = 0;
				for (Entry<String, String> etr : realPlats.entrySet()) {
					platJars[index] = "ShareSDK-" + etr.getKey() + "-";
					platNames[index] = etr.getValue();
					index++;
				}
			} else {
				platJars = new String[0];
				platNames = new String[0];
			}
		} catch(Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	public String[] getPlatforms() {
		return platNames;
	}

	public void onResult(String projName, String packageName,
			boolean integOks, boolean[] platforms) {
		prepare(projName);
		copyLibs(integOks, platforms);
		copyRes(integOks);
		copyAssets();
		copySrc(integOks, packageName);
	}
	
	/**
	 * Creates the project's libs, res, assets and src folders and records their absolute paths for
	 * the copy steps that follow.
	 */
	private void prepare(String projName) {
		// An existing project directory of the same name is deleted first, so each run starts from
		// an empty tree. It must lie inside the SDK directory and be none of its own folders.
		File f = new File(baseDir, projName);
		Path base = new File(baseDir).toPath().toAbsolutePath().normalize();
		Path proj = f.toPath().toAbsolutePath().normalize();
		if (!proj.startsWith(base) || proj.equals(base)
				|| Arrays.asList("Libs", "Res", "Src").contains(base.relativize(proj).getName(0).toString())) {
			throw new IllegalArgumentException("无效的项目名称：" + projName);
		}
		if (f.exists()) {
			Utils.deleteFile(f);
		}
		f.mkdirs();
		projDir = f.getAbsolutePath();
		
		f = new File(f, "libs");
		f.mkdirs();
		libsDir = f.getAbsolutePath();
		
		f = new File(new File(projDir), "res");
		f.mkdirs();
		
		f = new File(new File(projDir), "assets");
		f.mkdirs();
		assetsDir = f.getAbsolutePath();
		
		f = new File(new File(projDir), "src");
		f.mkdirs();
		srcDir = f.getAbsolutePath();
	}
	
	private void copyLibs(boolean integOks, boolean[] platforms) {
		if (integOks) {
			String libs = baseDir + File.separator + "Libs" + File.separator 
					+ "OneKeyShare" + File.separator + "libs";
			// The whole OneKeyShare libs directory is handed to Utils.copyFile in a single call.
			Utils.copyFile(new File(libs), new File(libsDir));
		}
		
		String libs = baseDir + File.separator + "Libs" + File.separator
				+ "MainLibs" + File.separator + "libs";
		File[] froms = new File(libs).listFiles();
		if (froms == null) {
			return;
		}
		File core = null;
		File wcCore = null;
		File yxCore = null;
		File ktCore = null;
		File apCore = null;
		File mobtools = null;
		File mobcmns = null;
		// Shared jars are taken out and their slots set to null so that the platform loop below
		// skips them; "ShareSDK-Wechat-Core-x.jar" also starts with "ShareSDK-Wechat-", so without
		// this it could be picked up as the Wechat platform jar.
		for (int i = 0; i < froms.length; i++) {
			String name = froms[i].getName();
			if (name.startsWith("ShareSDK-Core-")) {
				core = froms[i];
				froms[i] = null;
			} else if (name.startsWith("ShareSDK-Wechat-Core-")) {
				wcCore = froms[i];
				froms[i] = null;
			} else if (name.startsWith("ShareSDK-Yixin-Core-")) {
				yxCore = froms[i];
				froms[i] = null;
			} else if (name.startsWith("ShareSDK-Kakao-Core-")) {
				ktCore = froms[i];
				froms[i] = null;
			} else if (name.startsWith("ShareSDK-Alipay-Core-")) {
				apCore = froms[i];
				froms[i] = null;
			} else if (name.startsWith("MobTools")) {
				mobtools = froms[i];
				froms[i] = null;
			} else if (name.startsWith("MobCommons")) {
				mobcmns = froms[i];
				froms[i] = null;
			}
		}
		
		boolean coreCopyed = false;
		boolean wcCopyed = false;
		boolean yxCopyed = false;
		boolean ktCopyed = false;
		boolean apCopyed = false;
		// platforms[m] selects platJars[m], so the caller's array has to follow getPlatforms'
		// order and be no longer than it.
		for (int m = 0; m < platforms.length; m++) {
			if (!platforms[m]) {
				continue;
			}
			
			String jar = platJars[m];
			for (int n = 0; n < froms.length; n++) {
				if (froms[n] == null) {
					continue;
				}
				
				String name = froms[n].getName();
				if (name.startsWith(jar)) {
					// The core, MobTools and MobCommons jars are copied once, on the first
					// selected platform that has a jar.
					if (!coreCopyed) {
						Utils.copyFile(core, new File(libsDir, core.getName()));
						Utils.copyFile(mobtools, new File(libsDir, mobtools.getName()));
						Utils.copyFile(mobcmns, new File(libsDir, mobcmns.getName()));
						coreCopyed = true;
					}

					// These checks have no trailing hyphen, so any jar name starting with
					// "ShareSDK-Wechat" brings in the Wechat core and flag; the copied flags keep
					// each core jar to a single copy, and Kakao sets no include flag because
					// copySrc has no Kakao template.
					if (name.startsWith("ShareSDK-Wechat") && !wcCopyed) {
						includeWechat = true;
						Utils.copyFile(wcCore, new File(libsDir, wcCore.getName()));
						wcCopyed = true;
					} else if (name.startsWith("ShareSDK-Yixin") && !yxCopyed) {
						includeYixin = true;
						Utils.copyFile(yxCore, new File(libsDir, yxCore.getName()));
						yxCopyed = true;
					} else if (name.startsWith("ShareSDK-Kakao") && !ktCopyed) {
						Utils.copyFile(ktCore, new File(libsDir, ktCore.getName()));
						ktCopyed = true;
					} else if (name.startsWith("ShareSDK-Alipay") && !apCopyed) {
						includeAlipay = true;
						Utils.copyFile(apCore, new File(libsDir, apCore.getName()));
						apCopyed = true;
					} else if (name.startsWith("ShareSDK-Dingding")) {
						includeDingding = true;
					}
						
					Utils.copyFile(froms[n], new File(libsDir, name));
					// Only the first jar matching a prefix is copied for each selected platform.
					break;
				}
			}
		}
	}
	
	private void copyRes(boolean integOks) {
		if (integOks) {
			String res = baseDir + File.separator + "Libs" + File.separator 
					+ "OneKeyShare" + File.separator + "res";
			Utils.copyFile(new File(res), new File(projDir, "res"));
		}
		
		String res = baseDir + File.separator + "Libs" + File.separator
				+ "MainLibs" + File.separator + "res";
		// The OneKeyShare res (when chosen) and the MainLibs res both go into the same project res
		// folder.
		Utils.copyFile(new File(res), new File(projDir, "res"));
	}
	
	private void copyAssets() {
		String r = baseDir + File.separator + "Res";
		Utils.copyFile(new File(r), new File(assetsDir));
	}
	
	private void copySrc(boolean integOks, String packageName) {
		if (integOks) {
			String src = baseDir + File.separator + "Libs" + File.separator 
					+ "OneKeyShare" + File.separator + "src";
			Utils.copyFile(new File(src), new File(srcDir));
		}
		
		// With package "com.example.app", the Wechat template ends up at
		// src/com/example/app/wxapi/WXEntryActivity.java; the other three blocks follow the same
		// pattern with their own folder names.
		if (includeWechat) {
			String src = baseDir + File.separator + "Src" + File.separator
					+ "wxapi";
			File template = new File(src, "WXEntryActivity.java");
			
			src = srcDir + File.separator + packageName.replace(".", File.separator);
			File dir = new File(src, "wxapi");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			copyAndModify(template, new File(dir, template.getName()), packageName);
		}
		
		if (includeYixin) {
			String src = baseDir + File.separator + "Src" + File.separator
					+ "yxapi";
			File template = new File(src, "YXEntryActivity.java");
			
			src = srcDir + File.separator + packageName.replace(".", File.separator);
			File dir = new File(src, "yxapi");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			copyAndModify(template, new File(dir, template.getName()), packageName);
		}
		
		if (includeAlipay) {
			String src = baseDir + File.separator + "Src" + File.separator
					+ "apshare";
			File template = new File(src, "ShareEntryActivity.java");
			
			src = srcDir + File.separator + packageName.replace(".", File.separator);
			File dir = new File(src, "apshare");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			copyAndModify(template, new File(dir, template.getName()), packageName);
		}
		
		if (includeDingding) {
			String src = baseDir + File.separator + "Src" + File.separator
					+ "ddshare";
			File template = new File(src, "DDShareActivity.java");
			
			src = srcDir + File.separator + packageName.replace(".", File.separator);
			File dir = new File(src, "ddshare");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			copyAndModify(template, new File(dir, template.getName()), packageName);
		}
	}
	
	/**
	 * Copies a template line by line and changes only its package declaration, so the class
	 * matches the folder copySrc put it in.
	 */
	private void copyAndModify(File from, File to, String packageName) {
		try (InputStream is = new FileInputStream(from);
				OutputStream os = new FileOutputStream(to)) {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
			String line = br.readLine();
			while (line != null) {
				// A match on contains replaces the whole line; for example, "package
				// cn.sharesdk.demo.wxapi;" with package "com.example" becomes "package
				// com.example.wxapi;".
				if (line.contains("package cn.sharesdk.demo.wxapi;")) {
					line = "package " + packageName + ".wxapi;";
				} else if (line.contains("package cn.sharesdk.demo.yxapi;")) {
					line = "package " + packageName + ".yxapi;";
				} else if (line.contains("package cn.sharesdk.demo.apshare;")) {
					line = "package " + packageName + ".apshare;";
				} else if (line.contains("package cn.sharesdk.demo.ddshare;")) {
					line = "package " + packageName + ".ddshare;";
				}
				// Every line is written with "\n", whatever line ending the template used.
				line += "\n";
				bw.write(line);
				
				line = br.readLine();
			}
			bw.flush();
			br.close();
			bw.close();
		} catch(Throwable t) {
			// Wrapping failures in RuntimeException lets MainFrame's catch show the message and
			// bring the form back.
			throw new RuntimeException(t);
		}
	}
	
}
