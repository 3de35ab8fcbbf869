/*
 * Tests Integrater against a small SDK tree built in a JUnit temporary folder: sdkFolder lays out
 * the shared and per-platform jars, the OneKeyShare library, Res/ShareSDK.xml and two entry
 * activities under Src before each test. Each test builds an Integrater from the folder path,
 * reads getPlatforms, turns wanted display names into a boolean mask aligned with that array, and
 * passes it to onResult with a project name, a package and a quick-share flag. The generated
 * project is then inspected as a folder beneath the SDK root, next to Libs, Res and Src.
 */
package cn.sharesdk.integhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IntegraterTest {
	/**
	 * A fresh, empty directory for each test, removed afterwards, so a project generated by one
	 * test never shows up in another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private File sdk;

	/**
	 * Writes UTF-8 text at a path relative to the SDK root and creates missing parent folders
	 * first. The text is only a marker; the tests check file names and, for the entry activities,
	 * their rewritten text.
	 */
	private void put(String path, String text) throws Exception {
		File f = new File(sdk, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * True only for a regular file, so a folder of the same name counts as absent.
	 */
	private boolean has(String path) {
		return new File(sdk, path).isFile();
	}

	@Before
	public void sdkFolder() throws Exception {
		// The SDK root is the temporary folder itself, so generated project folders such as Sample
		// or Demo land beside Libs, Res and Src.
		sdk = tmp.getRoot();
		// Three jars are shared, and the Wechat and Alipay platforms each come as a Core jar plus
		// a plain jar. The first test shows these names yield the platforms QQ, 微信 and 支付宝.
		for (String jar : new String[] {"ShareSDK-Core-3.jar", "MobTools-1.jar", "MobCommons-1.jar",
				"ShareSDK-Wechat-Core-3.jar", "ShareSDK-Wechat-3.jar", "ShareSDK-Alipay-Core-3.jar",
				"ShareSDK-Alipay-3.jar", "ShareSDK-QQ-3.jar"}) {
			put("Libs/MainLibs/libs/" + jar, jar);
		}
		put("Libs/MainLibs/res/values/ssdk_strings.xml", "<resources/>");
		put("Libs/OneKeyShare/libs/oks.jar", "oks");
		put("Libs/OneKeyShare/res/drawable/ssdk_oks.png", "png");
		put("Libs/OneKeyShare/src/cn/sharesdk/onekeyshare/OnekeyShare.java", "class OnekeyShare {}");
		put("Res/ShareSDK.xml", "<DevInfor/>");
		// Written with CRLF line endings. The first test expects LF in the copy, so the package
		// rewrite must also turn line endings into LF.
		put("Src/wxapi/WXEntryActivity.java", "package cn.sharesdk.demo.wxapi;\r\n\r\npublic class WXEntryActivity {}\r\n");
		put("Src/apshare/ShareEntryActivity.java", "package cn.sharesdk.demo.apshare;\npublic class ShareEntryActivity {}\n");
	}

	/**
	 * onResult reads platform choices by position, so the mask follows getPlatforms order; names
	 * that are no platform are ignored. Example: if getPlatforms returned {QQ, 微信, 支付宝} and the
	 * names were 微信 and 支付宝, the mask is {false, true, true}.
	 */
	private boolean[] choose(Integrater integrater, String... names) {
		String[] plats = integrater.getPlatforms();
		boolean[] chosen = new boolean[plats.length];
		for (int i = 0; i < plats.length; i++) {
			chosen[i] = Arrays.asList(names).contains(plats[i]);
		}
		return chosen;
	}

	@Test
	public void generatesTheChosenPlatformsFilesWithThePackageRewritten() throws Exception {
		Integrater integrater = new Integrater(sdk.getPath());
		// Cloned before sorting, so the sort cannot reorder an array that Integrater may still
		// hold; choose relies on that order.
		String[] plats = integrater.getPlatforms().clone();
		Arrays.sort(plats);
		assertArrayEquals(new String[] {"QQ", "微信", "支付宝"}, plats);

		integrater.onResult("Sample", "com.example.app", true, choose(integrater, "微信", "支付宝"));

		String[] libs = new File(sdk, "Sample/libs").list();
		Arrays.sort(libs);
		// The shared jars, both jars of each chosen platform and oks.jar from OneKeyShare.
		// ShareSDK-QQ-3.jar is absent because QQ was not chosen.
		assertArrayEquals(new String[] {"MobCommons-1.jar", "MobTools-1.jar", "ShareSDK-Alipay-3.jar",
				"ShareSDK-Alipay-Core-3.jar", "ShareSDK-Core-3.jar", "ShareSDK-Wechat-3.jar",
				"ShareSDK-Wechat-Core-3.jar", "oks.jar"}, libs);
		assertTrue(has("Sample/res/values/ssdk_strings.xml"));
		assertTrue(has("Sample/res/drawable/ssdk_oks.png"));
		// Res/ShareSDK.xml is copied into the project's assets folder.
		assertTrue(has("Sample/assets/ShareSDK.xml"));
		assertTrue(has("Sample/src/cn/sharesdk/onekeyshare/OnekeyShare.java"));
		// The entry activity moves from Src/wxapi to a folder path built from the package, with
		// its package line rewritten and CRLF turned into LF.
		assertEquals("package com.example.app.wxapi;\n\npublic class WXEntryActivity {}\n", new String(Files.readAllBytes(
				new File(sdk, "Sample/src/com/example/app/wxapi/WXEntryActivity.java").toPath()), StandardCharsets.UTF_8));
		assertTrue(new String(Files.readAllBytes(new File(sdk, "Sample/src/com/example/app/apshare/ShareEntryActivity.java")
				.toPath()), StandardCharsets.UTF_8).startsWith("package com.example.app.apshare;\n"));
	}

	@Test
	public void withoutQuickShareOnlyThePlatformIsCopiedIntoAFreshFolder() throws Exception {
		// A file left in the target folder shows that an existing project folder is replaced, not
		// merged.
		put("Demo/old.txt", "left from the last run");
		Integrater integrater = new Integrater(sdk.getPath());
		integrater.onResult("Demo", "cn.sharesdk.demo", false, choose(integrater, "QQ"));

		String[] libs = new File(sdk, "Demo/libs").list();
		Arrays.sort(libs);
		assertArrayEquals(new String[] {"MobCommons-1.jar", "MobTools-1.jar", "ShareSDK-Core-3.jar", "ShareSDK-QQ-3.jar"}, libs);
		assertFalse(has("Demo/old.txt"));
		assertFalse(has("Demo/res/drawable/ssdk_oks.png"));
		// src is created but stays empty: without quick share no OneKeyShare sources are copied,
		// and QQ brings no entry activity.
		assertEquals(0, new File(sdk, "Demo/src").list().length);
	}

	@Test
	public void aProjectNameThatIsNoNewFolderInsideTheSdkIsRefusedAndNothingIsDeleted() {
		Integrater integrater = new Integrater(sdk.getPath());
		// An empty name, an existing SDK folder and a nested existing folder must each throw
		// IllegalArgumentException; fail(name) reports the one that got through.
		for (String name : new String[] {"", "Libs", "Src/wxapi"}) {
			try {
				integrater.onResult(name, "com.example.app", true, choose(integrater, "QQ"));
				fail(name);
			} catch (IllegalArgumentException expected) {
				// After each refusal, a file from each of the Libs, Res and Src areas must still
				// be there.
				assertTrue(has("Libs/MainLibs/libs/ShareSDK-Core-3.jar") && has("Res/ShareSDK.xml") && has("Src/wxapi/WXEntryActivity.java"));
			}
		}
	}

	@Test
	public void anSdkFolderWithoutLibsOffersNoPlatform() {
		// Res has no Libs folder below it, so the result is an empty array, not an exception.
		assertEquals(0, new Integrater(new File(sdk, "Res").getPath()).getPlatforms().length);
	}
}
