/*
 * Checks three OtherUtils helpers against fixed inputs: the md5 digest of ASCII and Chinese text,
 * the code getJSONType gives for object, array and other text, and the version comparison that the
 * upgrade prompt builds from loadClientVersion, with the installed version read from the
 * Robolectric application.
 */
package com.android.manpianyi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 请求签名、回复类型判断和升级检查所依赖的规则
 */
@RunWith(RobolectricTestRunner.class)
public class OtherUtilsTest {

	@Test
	public void md5IsLowerCaseHexOfUtf8Bytes() {
		assertEquals("de8cd30f8dec18fef502cdb9a584f512", OtherUtils.md5("manpianyi_global_config"));
		// The input is non-ASCII, so this digest only matches if the text is encoded as UTF-8
		// before hashing.
		assertEquals("c9da9b5920de32b2fa5e9d06f35ebf90", OtherUtils.md5("签到"));
	}

	@Test
	public void getJSONTypeTellsObjectArrayAndOther() {
		assertEquals(1, OtherUtils.getJSONType("{\"url\":\"x\"}"));
		assertEquals(2, OtherUtils.getJSONType("[{\"id\":\"1\"}]"));
		assertEquals(0, OtherUtils.getJSONType("http://img.example/a.jpg"));
		// Empty text is neither an object nor an array, so it falls into the same 0 case as a
		// plain URL.
		assertEquals(0, OtherUtils.getJSONType(""));
	}

	/** MainActivity / SettingActivity 的升级判断：服务器版本大于已安装版本才提示 */
	@Test
	public void updateCheckComparesVersionsPartByPart() {
		Context context = RuntimeEnvironment.getApplication();
		String installed = OtherUtils.getVersionName(context);
		assertFalse(newer(installed, installed));
		// The installed version must stay below 2.4.6 for this to hold.
		assertTrue(newer("2.4.6", installed));
		// 2.10.0 beats 2.9.9, so parts are compared as numbers: compared as text, "1" would sort
		// before "9".
		assertTrue(newer("2.10.0", "2.9.9"));
		// A version with fewer parts still wins when its first part is larger.
		assertTrue(newer("3.0", "2.4.5"));
		assertFalse(newer("2.4.5", "2.4.10"));
	}

	private static boolean newer(String server, String local) {
		return OtherUtils.loadClientVersion(server) > OtherUtils.loadClientVersion(local);
	}
}
