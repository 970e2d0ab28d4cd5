/*
 * Robolectric tests: one checks that each resource id generated in R matches the id the runtime
 * resource table gives for the same name, and the other round-trips a one-item reminder list
 * through DataUtils' save and read.
 */
package com.android.manpianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.DataUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: resources carry R.java's ids, and reminders survive a restart. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

	@Test
	public void everyResourceTheApkDefinesCarriesItsRJavaId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds attribute arrays and indices rather than resource ids, so there is
			// nothing to look up.
			if (type.getSimpleName().equals("styleable")) {
				continue;
			}
			for (Field field : type.getFields()) {
				String name = field.getName();
				int id = res.getIdentifier(name, type.getSimpleName(), "com.android.manpianyi");
				if (id == 0 && type.getSimpleName().equals("style")) {
					// Style names with dots appear in R with underscores, so a failed lookup
					// retries with the dots restored.
					id = res.getIdentifier(name.replace('_', '.'), "style", "com.android.manpianyi");
				}
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), id);
					checked++;
				}
			}
		}
		// Keeps the test from passing when few names resolve at all.
		assertTrue("resources checked: " + checked, checked > 1000);
	}

	@Test
	public void remindListIsCarriedAcrossARestart() {
		Goods goods = new Goods();
		goods.setId("17");
		goods.setTitle("提醒商品");
		ArrayList<Goods> list = new ArrayList<Goods>();
		list.add(goods);

		ArrayList<Goods> read = DataUtils.readRemindData(DataUtils.saveRemindData(list));

		assertEquals(1, read.size());
		assertEquals("17", read.get(0).getId());
		assertEquals("提醒商品", read.get(0).getTitle());
	}
}
