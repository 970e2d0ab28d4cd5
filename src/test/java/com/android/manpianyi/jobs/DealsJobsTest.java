/*
 * Drives the deal screens end to end under Robolectric, against fixed server data. Each test
 * reaches a screen in one of three ways: through MainActivity's tabs, through an entry Intent, or
 * through Jobs.start. It then waits with Jobs.until for the reply to fill the adapter views, taps
 * a row, header or button, and checks the Intent the tap started. The checks cover item counts,
 * labels, and the extras tab, mobileUrl and url; Jobs.UID appears in the item URL where the test
 * signed in first. categoryGrid and rowOf reach into nested views, and requests counts logged
 * calls so a test can show that no extra page was fetched.
 */
package com.android.manpianyi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.manpianyi.Jobs;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.second.HotSaleActivity;
import com.android.manpianyi.activity.second.JiukaijiuActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MingriyugaoActivity;
import com.android.manpianyi.activity.second.MobilePriceActivity;
import com.android.manpianyi.activity.second.PinpaituanActivity;
import com.android.manpianyi.activity.second.PinpaizhuanquActivity;
import com.android.manpianyi.activity.second.ShangPinfenleiActivity;
import com.android.manpianyi.activity.second.SpecialDetailActivity;
import com.android.manpianyi.activity.second.TiXingDialogAct;
import com.android.manpianyi.activity.second.TuesdayActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.utils.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Categories, brands and the deal lists, each started as its entry starts
 * it and answered by the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsJobsTest {

	@Test
	public void categoriesTabShowsOnePagePerCategory() throws Exception {
		TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button1).performClick();
		ShangPinfenleiActivity categories = (ShangPinfenleiActivity) Jobs.showTab(main);
		GridView strip = (GridView) categories.findViewById(R.id.gridview);
		ViewPager pager = (ViewPager) categories.findViewById(R.id.viewpager_infomation);
		// Both conditions are needed. The adapter can exist before the strip is drawn, and
		// getChildCount counts only laid-out cells, so waiting for all ten guarantees that
		// getChildAt returns real views for the reads and the click below.
		Jobs.until(() -> pager.getAdapter() != null && strip.getChildCount() == 10);
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("女装", ((TextView) strip.getChildAt(0)).getText().toString());

		// Tapping the third cell (position 2) must turn the pager to page 2, which ties the
		// category strip to the pager's pages.
		strip.performItemClick(strip.getChildAt(2), 2, 2);
		assertEquals(2, pager.getCurrentItem());
		AdapterView<?> grid = categoryGrid(pager, 2);
		// Three is the number of goods the server holds for that category. The child-count
		// condition makes sure the first cell exists before its name is read.
		Jobs.until(() -> grid.getCount() == 3 && grid.getChildCount() > 0);
		assertEquals("轻便帆布双肩包", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_jingxuan_name)).getText().toString());
	}

	@Test
	public void categoryGoodsOpenTheBuyPage() throws Exception {
		Jobs.signIn();
		// The extra "fanhui" is what the home entry passes. With it the screen shows a back
		// button, as the next test checks.
		Intent entry = new Intent(Jobs.app(), ShangPinfenleiActivity.class).putExtra("extra", "fanhui");
		ShangPinfenleiActivity categories = Jobs.start(ShangPinfenleiActivity.class, entry);
		ViewPager pager = (ViewPager) categories.findViewById(R.id.viewpager_infomation);
		Jobs.until(() -> pager.getAdapter() != null);
		AdapterView<?> grid = categoryGrid(pager, 0);
		Jobs.until(() -> grid.getChildCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent buy = Jobs.nextStarted(categories);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		// Tab "3" marks the categories source. The URL carries the signed-in uid after the item
		// id.
		assertEquals("3", buy.getStringExtra("tab"));
		assertEquals("http://m.shop.example/item.php?id=52000102&uid=" + Jobs.UID, buy.getStringExtra("mobileUrl"));
	}

	@Test
	public void categoriesFromTheHomeGridGoBack() throws Exception {
		TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switching away from tab 0 first means the later check that Back returns to tab 0 shows a
		// real change rather than the starting state.
		main.getTabHost().setCurrentTab(1);
		Intent entry = new Intent(main, ShangPinfenleiActivity.class).putExtra("extra", "fanhui");
		// The controller is kept so the test can drive pause, stop and destroy itself after Back.
		ActivityController<ShangPinfenleiActivity> screen = Robolectric.buildActivity(ShangPinfenleiActivity.class, entry).setup();
		ShangPinfenleiActivity categories = screen.get();
		View back = categories.findViewById(R.id.btn_header_left);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(categories.isFinishing());
		assertEquals(0, main.getTabHost().getCurrentTab());
		// Running the full teardown lets the next check confirm that no receiver for
		// BROAD_NANZHUANG remains registered once the screen is destroyed.
		screen.pause().stop().destroy();
		assertTrue(shadowOf((ManPianYiApplication) Jobs.app()).getReceiversForIntent(new Intent(Constants.BROAD_NANZHUANG)).isEmpty());
	}

	@Test
	public void brandsTabListsBrandsAndOpensTheZone() throws Exception {
		TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The broadcast alone must switch the main tabs to index 2. The check follows
		// Jobs.settle(100) so the receiver has run.
		main.sendBroadcast(new Intent(Constants.BROAD_PINPAITUAN));
		Jobs.settle(100);
		assertEquals(2, main.getTabHost().getCurrentTab());
		PinpaituanActivity brands = (PinpaituanActivity) Jobs.showTab(main);
		ListView list = ((PullToRefreshAdapterViewBase<ListView>) brands.findViewById(R.id.listView_shop_detail))
				.getRefreshableView();
		// rowOf scans only laid-out rows, so the test waits until the row named 简行男装 is on screen.
		// The retry button must have its listener set even though loading succeeded.
		Jobs.until(() -> rowOf(list, "简行男装") != null);
		assertTrue(brands.findViewById(R.id.btn_retry_net).hasOnClickListeners());
		View first = rowOf(list, "青木服饰");
		assertEquals("3折起", ((TextView) first.findViewById(R.id.textview_discount)).getText().toString());
		assertEquals("5折起", ((TextView) rowOf(list, "简行男装").findViewById(R.id.textview_discount)).getText().toString());
		// 星河数码 has one goods: its row shows it on the left and leaves the right cell empty.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Calling getView on the wrapped adapter builds the last row directly. This sidesteps the
		// header offset and whether that row is currently laid out.
		View oneGoods = adapter.getView(adapter.getCount() - 1, null, list);
		assertEquals("69.0", ((TextView) oneGoods.findViewById(R.id.textview_price_left)).getText().toString());
		assertEquals("", ((TextView) oneGoods.findViewById(R.id.textview_price_right)).getText().toString());

		// performItemClick takes the list position, which counts header views, so it is read from
		// the list instead of being derived from the child index.
		int position = list.getPositionForView(first);
		list.performItemClick(first, position, position);
		Intent zone = Jobs.nextStarted(brands);
		assertEquals(PinpaizhuanquActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals("801", zone.getStringExtra("shopcid"));
		assertEquals("青木服饰", zone.getStringExtra("shopname"));
		// The extra carries the bare number. The row shows it with the 折起 suffix, so "3" appears
		// as 3折起.
		assertEquals("3", zone.getStringExtra("discount"));

		// The row count is recorded so the check after the interval shows that onResume leaves the
		// same number of shops, with tab 2 still current.
		int shops = list.getCount();
		Jobs.afterTheInterval(brands, "onResume");
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals(shops, list.getCount());
	}

	@Test
	public void brandZoneShowsItsGoods() throws Exception {
		// Every value the screen shows before its reply comes from these four extras: name,
		// category id, logo URL and discount.
		Intent entry = new Intent(Jobs.app(), PinpaizhuanquActivity.class).putExtra("shopname", "小鹿母婴")
				.putExtra("shopcid", "804").putExtra("shoplog", "http://app.shop-server.example/img/orange.png")
				.putExtra("discount", "5");
		PinpaizhuanquActivity zone = Jobs.start(PinpaizhuanquActivity.class, entry);
		// The discount label is built from the "5" extra alone, with no request needed.
		assertEquals("5折起", ((TextView) zone.findViewById(R.id.textView_discount)).getText().toString());
		AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) zone.findViewById(R.id.listView_pinpai_shop))
				.getRefreshableView();
		Jobs.until(() -> grid.getCount() == 3 && grid.getChildCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent buy = Jobs.nextStarted(zone);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		// Tab "4" marks the brand zone as the source of the buy page.
		assertEquals("4", buy.getStringExtra("tab"));
	}

	@Test
	public void hotSaleTabLoadsPagesUpToTheLastAndRefreshStartsAgain() throws Exception {
		TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button3).performClick();
		HotSaleActivity hot = (HotSaleActivity) Jobs.showTab(main);
		PullToRefreshAdapterViewBase<GridView> ptr = (PullToRefreshAdapterViewBase<GridView>) hot
				.findViewById(R.id.gv_hotsale);
		GridView grid = ptr.getRefreshableView();
		// The first page holds 12 goods. The scroll below brings the total to 20, so the second
		// and last page holds 8.
		Jobs.until(() -> grid.getCount() == 12);
		// page=3 requests are counted before any scrolling, because the log may already hold
		// earlier lines. Only the difference made by this test's scrolls is compared at the end.
		int pastTheLast = requests("yechang.php {page=3,");
		Jobs.scrollToEnd(ptr);
		Jobs.until(() -> grid.getCount() == 20);
		// Two more scrolls at the end of the last page must neither grow the grid nor log a page=3
		// request.
		Jobs.scrollToEnd(ptr);
		Jobs.scrollToEnd(ptr);
		Jobs.settle(500);
		assertEquals(20, grid.getCount());
		assertEquals("the list asks no page past the last", pastTheLast, requests("yechang.php {page=3,"));

		// A pull-down refresh drops back to the first page's 12 goods. Scrolling then fetches page
		// 2 again, back to 20.
		Jobs.pullDown(ptr);
		Jobs.until(() -> grid.getCount() == 12);
		Jobs.scrollToEnd(ptr);
		Jobs.until(() -> grid.getCount() == 20);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent buy = Jobs.nextStarted(hot);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("5", buy.getStringExtra("tab"));

		// After onPause runs once the interval has passed, the tab stays at index 3 and the grid
		// keeps all 20 goods.
		Jobs.afterTheInterval(hot, "onPause");
		assertEquals(3, main.getTabHost().getCurrentTab());
		assertEquals(20, grid.getCount());
	}

	@Test
	public void nineZoneTogglesGridAndList() throws Exception {
		JiukaijiuActivity nine = Jobs.start(JiukaijiuActivity.class);
		AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) nine.findViewById(R.id.gv_jingxuan_grid))
				.getRefreshableView();
		// The nine zone opens in grid mode with 9 goods. The grid container is visible and the
		// count survives onResume.
		Jobs.until(() -> grid.getCount() == 9);
		assertEquals(View.VISIBLE, nine.findViewById(R.id.gv_jingxuan).getVisibility());
		Jobs.afterTheInterval(nine, "onResume");
		assertEquals(9, grid.getCount());
		// The right header button swaps modes: the list container becomes visible and the grid
		// container is set to GONE.
		nine.findViewById(R.id.btn_header_right).performClick();
		assertEquals(View.VISIBLE, nine.findViewById(R.id.lv_jingxuan).getVisibility());
		assertEquals(View.GONE, nine.findViewById(R.id.gv_jingxuan).getVisibility());
		ListView list = ((PullToRefreshAdapterViewBase<ListView>) nine.findViewById(R.id.lv_jingxuan_list))
				.getRefreshableView();
		// The test waits for at least two laid-out rows so that getChildAt(1) is not null when
		// tapped.
		Jobs.until(() -> list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent buy = Jobs.nextStarted(nine);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		// Tab "2" marks the nine zone as the source of the buy page.
		assertEquals("2", buy.getStringExtra("tab"));
	}

	@Test
	public void previewTapSetsAReminder() throws Exception {
		MingriyugaoActivity preview = Jobs.start(MingriyugaoActivity.class);
		AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) preview.findViewById(R.id.gv_jingxuan_grid))
				.getRefreshableView();
		Jobs.until(() -> grid.getCount() == 6 && grid.getChildCount() > 0);
		// One tap on a preview does four things together: it opens TiXingDialogAct, shows the
		// confirmation toast, adds one entry to the application's remind list and schedules
		// exactly one alarm.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(TiXingDialogAct.class.getName(), Jobs.nextStarted(preview).getComponent().getClassName());
		assertEquals("设置成功，系统将提前五分钟通知您", ShadowToast.getTextOfLatestToast());
		ManPianYiApplication app = (ManPianYiApplication) preview.getApplication();
		assertEquals(1, app.getSrcRemindList().size());
		assertEquals(1, shadowOf(preview.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
	}

	@Test
	public void specialTopicShowsItsGoodsAndBackGoesHome() throws Exception {
		SpecialDetailActivity topic = Jobs.start(SpecialDetailActivity.class);
		// The header title comes from the topic data and is checked before the goods arrive.
		assertEquals("清凉一夏", ((TextView) topic.findViewById(R.id.tv_header_title)).getText().toString());
		// left_container exists only once the first goods pair has been bound, so the test waits
		// on it before clicking.
		Jobs.until(() -> topic.findViewById(R.id.left_container) != null);
		topic.findViewById(R.id.left_container).performClick();
		Intent buy = Jobs.nextStarted(topic);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getStringExtra("tab"));
		// Back from the topic starts MainActivity, so the check reads the next started Intent
		// rather than only the finishing state.
		topic.onBackPressed();
		assertEquals(MainActivity.class.getName(), Jobs.nextStarted(topic).getComponent().getClassName());
	}

	@Test
	public void tuesdayHeaderOpensTheFreeDraw() throws Exception {
		Jobs.signIn();
		TuesdayActivity tuesday = Jobs.start(TuesdayActivity.class);
		Jobs.until(() -> tuesday.findViewById(R.id.rl_lingyuan) != null);
		// The free-draw header row is recognised by the 【免费送】 prefix on its name.
		assertTrue(((TextView) tuesday.findViewById(R.id.textView_name)).getText().toString().startsWith("【免费送】"));
		tuesday.findViewById(R.id.rl_lingyuan).performClick();
		Intent draw = Jobs.nextStarted(tuesday);
		assertEquals(LuckyDetailActivity.class.getName(), draw.getComponent().getClassName());
		assertEquals("1", draw.getStringExtra("type"));
		// The draw Intent carries type "1" and a non-empty jid taken from the free-draw entry.
		assertTrue(draw.getStringExtra("jid").length() > 0);
		ImageView status = (ImageView) tuesday.findViewById(R.id.button_qugoumai_left);
		// getCreatedFromResId shows that the status icon was set from the quqianggou_shouye
		// drawable.
		assertEquals(R.drawable.quqianggou_shouye, shadowOf(status.getDrawable()).getCreatedFromResId());
		assertFalse("a tap on the icon goes to the row", status.isClickable());
		tuesday.findViewById(R.id.left_container).performClick();
		assertEquals(BuyActivity.class.getName(), Jobs.nextStarted(tuesday).getComponent().getClassName());
		// The right cell's old price comes from the second goods item, and its URL also carries
		// the signed-in uid.
		assertEquals("128", ((TextView) tuesday.findViewById(R.id.tv_jingxuan_old_price_right)).getText().toString());
		tuesday.findViewById(R.id.right_container).performClick();
		assertEquals("http://m.shop.example/item.php?id=52000119&uid=" + Jobs.UID,
				Jobs.nextStarted(tuesday).getStringExtra("mobileUrl"));
		tuesday.onBackPressed();
		assertEquals(MainActivity.class.getName(), Jobs.nextStarted(tuesday).getComponent().getClassName());
	}

	@Test
	public void mobilePriceShowsTheAppPrice() throws Exception {
		MobilePriceActivity mobile = Jobs.start(MobilePriceActivity.class);
		Jobs.until(() -> mobile.findViewById(R.id.left_container) != null);
		// The left price label shows the app price with the ￥ prefix.
		assertEquals("￥6.9", ((TextView) mobile.findViewById(R.id.tv_jingxuan_price_left)).getText().toString());
		mobile.findViewById(R.id.left_container).performClick();
		Intent buy = Jobs.nextStarted(mobile);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		// This screen passes the item address under "url", with no uid, unlike the mobileUrl extra
		// on the other screens.
		assertEquals("http://m.shop.example/item.php?id=52000112", buy.getStringExtra("url"));
	}

	/**
	 * Takes the page's fragment from the FragmentPagerAdapter and waits until its view exists,
	 * since a fragment's view is null until onCreateView has run. Returns the goods AdapterView
	 * inside the pull-to-refresh wrapper.
	 */
	private static AdapterView<?> categoryGrid(ViewPager pager, int page) throws InterruptedException {
		Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		Jobs.until(() -> fragment.getView() != null);
		return ((PullToRefreshAdapterViewBase<?>) fragment.getView().findViewById(R.id.gv_jingxuan_grid))
				.getRefreshableView();
	}

	/**
	 * Lets the screen's refresh interval pass, then runs its onResume or onPause, as when the user
	 * comes back to it or leaves it later.
	 */
	private static View rowOf(ListView list, String shop) {
		// Looks only at children the ListView has laid out and compares each row's shop-name text
		// exactly. Rows without that TextView are skipped, and null means the shop is not on
		// screen yet, which is why callers wait on it.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.textView_shopname);
			if (name != null && shop.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** How many requests the stand-in has logged for this script and first parameter. */
	private static int requests(String scriptAndParameter) throws Exception {
		// Reads the log named by the apistub.log property, or target/api-stub.log by default, and
		// counts lines containing a slash followed by the argument. For "yechang.php {page=3,"
		// that counts each logged page-3 request to that script. readAllLines throws if the file
		// is absent.
		return (int) Files.readAllLines(Paths.get(System.getProperty("apistub.log", "target/api-stub.log")),
				StandardCharsets.UTF_8).stream().filter(line -> line.contains("/" + scriptAndParameter)).count();
	}
}
