/*
 * Exercises the home side of the app under Robolectric against fixed server data. It covers the
 * update check in settings and at start, the home feed's paging and cards, the banner and feature
 * grid in the feed header, launch-value routing, pushed goods, and the two search screens. Most
 * tests start a screen, wait with Jobs.until for the header or feed to fill, tap a view and read
 * the started Intent through Jobs.nextStarted. The helpers find header views by id, count feed
 * rows without headers, find banner pages by tag and read saved queries back. Launch values are
 * set on the application before a fresh screen is built, so each value is in place at creation.
 */
package com.android.manpianyi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.manpianyi.Jobs;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.BuyYouHuiActvity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.activity.SettingActivity;
import com.android.manpianyi.activity.ShouyeSearchActivity;
import com.android.manpianyi.activity.second.EveryDaySignActivity;
import com.android.manpianyi.activity.second.JiukaijiuActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MobilePriceActivity;
import com.android.manpianyi.activity.second.PinpaituanActivity;
import com.android.manpianyi.activity.second.PushDetailActivity;
import com.android.manpianyi.activity.second.ShangPinfenleiActivity;
import com.android.manpianyi.activity.second.ShouYeSecondActivity;
import com.android.manpianyi.activity.second.ShouyeSearchInput;
import com.android.manpianyi.activity.second.SpecialDetailActivity;
import com.android.manpianyi.activity.second.TuesdayActivity;
import com.android.manpianyi.activity.second.WebActivity;
import com.android.manpianyi.activity.second.YaoyiyaoActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.android.manpianyi.view.NavigationFragment;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start & home and search: the home screen, its header and feed, deep links
 * and pushed goods, the update check and the search screens, run against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/** The stand-in answers data.json's version, the one installed; an older install is offered it. */
	@Test
	public void updateCheckOffersANewerVersionOnlyAndSaysWhenNoneIsNewer() throws Exception {
		// MainActivity starts first so the loop below can confirm that its own start-up check
		// offered no dialog while the versions match.
		Jobs.start(MainActivity.class);
		SettingActivity settings = Jobs.start(SettingActivity.class);
		settings.findViewById(R.id.rl_setting_update).performClick();
		Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您安装的版本已经是最新的版本。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Every dialog shown so far is inspected, including any from the MainActivity start, and
		// none may be the MyDialog1 offer.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse("same version: the start check offers nothing", shown instanceof MyDialog1);
		}

		// An older build installed: the same answer is now newer.
		shadowOf(Jobs.app().getPackageManager()).getInternalMutablePackageInfo(Jobs.app().getPackageName())
				.versionName = "2.0.0";
		// Clearing the shown dialogs makes the wait below react only to an offer from this fresh
		// start.
		ShadowDialog.reset();
		MainActivity main = Jobs.start(MainActivity.class);
		Jobs.until(() -> ShadowDialog.getLatestDialog() instanceof MyDialog1);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("蛮便宜有新版本可升级", ((TextView) offer.findViewById(R.id.title)).getText().toString());
		// The offer names the server's 2.4.5, which is newer than the 2.0.0 now installed.
		assertTrue(((TextView) offer.findViewById(R.id.message)).getText().toString().contains("2.4.5"));
		// Accepting the offer closes it and opens the download dialog. The install Intent is then
		// started and the download dialog is no longer showing.
		offer.findViewById(R.id.positiveButton).performClick();
		assertFalse(offer.isShowing());
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在下载新版本", shadowOf(download).getTitle().toString());
		Intent install = Jobs.nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install Intent views the downloaded file with the Android package archive MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(download.isShowing());
	}

	/** The feed pages on to the server's page count and no further; cards open the buy pages; double Back exits. */
	@Test
	public void homeFeedPagesToTheLastPageAndOpensCards() throws Exception {
		ShouYeSecondActivity home = Jobs.start(ShouYeSecondActivity.class);
		PullToRefreshListView feed = (PullToRefreshListView) home.findViewById(R.id.lv_jingxuan_list);
		ListView list = feed.getRefreshableView();
		// rows counts adapter items, each holding two goods, so 5 rows is the first page of 10
		// goods.
		Jobs.until(() -> rows(list) == 5);
		// data.json: 30 goods, 10 a page, so 3 pages of 5 rows
		Jobs.scrollToEnd(feed);
		Jobs.until(() -> rows(list) == 10);
		Jobs.scrollToEnd(feed);
		Jobs.until(() -> rows(list) == 15);
		Jobs.scrollToEnd(feed);
		// A fourth scroll past page 3 must add nothing. The count is checked after
		// Jobs.settle(1000) so that any late extra page would show up.
		Jobs.settle(1000);
		assertEquals(15, rows(list));

		View plain = null, coupon = null;
		// Each row is built fresh with getView, offset by the header count because getAdapter
		// returns the header-wrapped adapter. The last coupon card and last plain card are kept,
		// so the data must contain at least one of each for the clicks below.
		for (int row = 0; row < rows(list); row++) {
			View card = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
			if (card.findViewById(R.id.left_youhui_z).getVisibility() == View.VISIBLE) {
				coupon = card.findViewById(R.id.left_container_z);
			} else {
				plain = card.findViewById(R.id.left_container_z);
			}
		}
		// A plain card opens BuyActivity with tab "1" and an http item URL.
		plain.performClick();
		Intent buy = Jobs.nextStarted(home);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getStringExtra("tab"));
		assertTrue(buy.getStringExtra("mobileUrl").startsWith("http://"));
		// A coupon card opens BuyYouHuiActvity instead, with a wapUrl containing "coupon".
		coupon.performClick();
		Intent youhui = Jobs.nextStarted(home);
		assertEquals(BuyYouHuiActvity.class.getName(), youhui.getComponent().getClassName());
		assertTrue(youhui.getStringExtra("wapUrl").contains("coupon"));
		// The coupon Intent is reused to start the coupon page, so the share Intent can be checked
		// against the same goods.
		BuyYouHuiActvity couponPage = Jobs.start(BuyYouHuiActvity.class, youhui);
		couponPage.findViewById(R.id.btn_buy_share).performClick();
		Intent share = Jobs.nextStarted(couponPage);
		assertTrue(share.getStringExtra("share").startsWith("http://m.shop.example/item.php?id="));
		assertTrue(share.getStringExtra("image").startsWith("http://"));
		// A pull-down drops back to the first page's 5 rows, and onResume after the interval keeps
		// that count.
		Jobs.pullDown(feed);
		Jobs.until(() -> rows(list) == 5);
		Jobs.afterTheInterval(home, "onResume");
		assertEquals(5, rows(list));

		// The first Back only shows the exist_hint toast and leaves home running. The second Back,
		// sent straight after, finishes it.
		home.onBackPressed();
		assertEquals(home.getString(R.string.exist_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** Each banner page opens the screen its focus entry names. */
	@Test
	public void bannerPagesOpenTheirScreens() throws Exception {
		ShouYeSecondActivity home = Jobs.start(ShouYeSecondActivity.class);
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_jingxuan_list)).getRefreshableView();
		Jobs.until(() -> header(list, R.id.vp_banner) != null);
		ViewPager banner = (ViewPager) header(list, R.id.vp_banner);
		// data.json's focus: zhuanti, tuesday, mobileprice (type 2), then a page URL (type 1)
		Class<?>[] targets = { SpecialDetailActivity.class, TuesdayActivity.class, MobilePriceActivity.class,
				WebActivity.class };
		// The banner has exactly one page per focus entry, four here.
		assertEquals(targets.length, banner.getAdapter().getCount());
		for (int page = 0; page < targets.length; page++) {
			// Turning without animation and then settling makes the page's view a child of the
			// pager, so page can find it by its tag.
			banner.setCurrentItem(page, false);
			Jobs.settle(100);
			page(banner, page).performClick();
			Intent next = Jobs.nextStarted(home);
			assertEquals(targets[page].getName(), next.getComponent().getClassName());
			// The page-URL entry opens WebActivity with the fixed 商品 title and the entry's http
			// URL.
			if (targets[page] == WebActivity.class) {
				assertEquals("商品", next.getStringExtra("title"));
				assertTrue(next.getStringExtra("url").startsWith("http://"));
			}
		}
	}

	/**
	 * A category label switches to the categories tab, which turns to that category's page,
	 * from the first tap after the start (the tab is started by that tap, before its categories arrive).
	 */
	@Test
	public void categoryLabelOpensItsPageInTheCategoriesTab() throws Exception {
		TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The returned map is read below with key "2" to reach the categories activity that the
		// label tap starts.
		Map<String, Activity> tabs = Jobs.startTabsWhenShown(main);
		ShouYeSecondActivity home = Jobs.start(ShouYeSecondActivity.class);
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_jingxuan_list)).getRefreshableView();
		Jobs.until(() -> header(list, R.id.tv_shuma) != null);

		TextView label = (TextView) header(list, R.id.tv_shuma);
		label.performClick();
		// The label tap switches the TabHost of the main screen already built here to index 1.
		assertEquals(1, main.getTabHost().getCurrentTab());
		ShangPinfenleiActivity categories = (ShangPinfenleiActivity) tabs.get("2");
		ViewPager pages = (ViewPager) categories.findViewById(R.id.viewpager_infomation);
		NavigationFragment navigation = (NavigationFragment) categories.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation);
		// tv_shuma turns the pager to page 5, and the label text must equal navigation entry 5.
		// tv_qita then maps to page 9 and tv_nvzhuang to page 0.
		Jobs.until(() -> pages.getCurrentItem() == 5);
		assertEquals(label.getText(), navigation.getList().get(5).getText());
		header(list, R.id.tv_qita).performClick();
		Jobs.until(() -> pages.getCurrentItem() == 9);
		header(list, R.id.tv_nvzhuang).performClick();
		Jobs.until(() -> pages.getCurrentItem() == 0);
	}

	/** The grid slots from the focus reply open their features; sign-in slots ask for a login first. */
	@Test
	public void featureGridSlotsOpenTheirFeatures() throws Exception {
		ShouYeSecondActivity home = Jobs.start(ShouYeSecondActivity.class);
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_jingxuan_list)).getRefreshableView();
		// B1 is waited on before any tap, so every slot below is read from a filled header.
		Jobs.until(() -> header(list, R.id.shouye_b1) != null);
		// data.json's top_view: A1 Jiukaijiu, A2 Pinpaituan, A4 EveryDaySign, B1 LuckyDetail jid 2, B2 Yaoyiyao
		assertEquals(JiukaijiuActivity.class.getName(), tap(home, list, R.id.yaoyiyao).getComponent().getClassName());
		assertEquals(PinpaituanActivity.class.getName(), tap(home, list, R.id.saoyisao).getComponent().getClassName());
		// While signed out, the A4 slot starts LoginActivity with flag meiriqiandao instead of its
		// feature, and B2 does the same with flag yaoyiyao.
		Intent login = tap(home, list, R.id.gengduo);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("meiriqiandao", login.getStringExtra("flag"));
		assertEquals("yaoyiyao", tap(home, list, R.id.shouye_b2).getStringExtra("flag"));
		// B1 opens the lucky draw with the jid and type given by its top_view entry.
		Intent lucky = tap(home, list, R.id.shouye_b1);
		assertEquals(LuckyDetailActivity.class.getName(), lucky.getComponent().getClassName());
		assertEquals("2", lucky.getStringExtra("jid"));
		assertEquals("1", lucky.getStringExtra("type"));

		Jobs.signIn();
		// Once signed in, the same two slots open EveryDaySignActivity and YaoyiyaoActivity
		// directly.
		assertEquals(EveryDaySignActivity.class.getName(), tap(home, list, R.id.gengduo).getComponent().getClassName());
		assertEquals(YaoyiyaoActivity.class.getName(), tap(home, list, R.id.shouye_b2).getComponent().getClassName());
		// slot C marks the first header as seen
		assertEquals("no", SharedPreferencesUtils.getSharedPreferences("introduce_flag", home));
	}

	/** A launch/push value opens its screen; tab values switch the main tabs; digits open pushed goods. */
	@Test
	public void launchValueRoutesToItsScreen() throws Exception {
		// routed builds a fresh home for each value, so every check below is independent of the
		// one before.
		assertEquals(SpecialDetailActivity.class.getName(), routed(Constants.ZHUANTI).getComponent().getClassName());
		// The sign-in value is gated the same way as the grid slot: login first, with flag
		// meiriqiandao.
		Intent gated = routed(Constants.QIANDAO);
		assertEquals(LoginActivity.class.getName(), gated.getComponent().getClassName());
		assertEquals("meiriqiandao", gated.getStringExtra("flag"));
		Jobs.signIn();
		assertEquals(EveryDaySignActivity.class.getName(), routed(Constants.QIANDAO).getComponent().getClassName());
		// A value of digits is taken as a pushed goods id and passed on unchanged in the "value"
		// extra.
		Intent pushed = routed("104");
		assertEquals(PushDetailActivity.class.getName(), pushed.getComponent().getClassName());
		assertEquals("104", pushed.getStringExtra("value"));
		// PINPAITUAN is a tab value. Home starts nothing for it, and a MainActivity built with it
		// opens on tab 2.
		assertNull(routed(Constants.PINPAITUAN));

		((ManPianYiApplication) Jobs.app()).setValue(Constants.PINPAITUAN);
		TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, main.getTabHost().getCurrentTab());
	}

	/** The pushed goods come first in the grid; a tap opens it with the push marked. */
	@Test
	public void pushedGoodsListOpensTheGoods() throws Exception {
		Jobs.signIn();
		Intent intent = new Intent(Jobs.app(), PushDetailActivity.class).putExtra("value", "104");
		PushDetailActivity pushDetail = Jobs.start(PushDetailActivity.class, intent);
		GridView grid = ((PullToRefreshGridView) pushDetail.findViewById(R.id.gv_pushdetail)).getRefreshableView();
		// The adapter count is used rather than laid-out children, since the first cell is built
		// with getView directly.
		Jobs.until(() -> grid.getAdapter().getCount() > 0);
		// data.json: goods 104 and the two others of its category
		assertEquals(3, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(first, 0, 0);
		Intent buy = Jobs.nextStarted(pushDetail);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		// Tab "8" and the pushID extra mark the buy page as opened from a push.
		assertEquals("8", buy.getStringExtra("tab"));
		assertEquals("104", buy.getStringExtra("pushID"));
		// The item URL ends with the pushed goods' id and the signed-in uid.
		assertTrue(buy.getStringExtra("mobileUrl").endsWith("52000104&uid=" + Jobs.UID));
	}

	/** A search submitted to home opens the search result page for the query and leaves home. */
	@Test
	public void homeSearchOpensTheResultPage() throws Exception {
		Intent search = new Intent(Intent.ACTION_SEARCH).setClass(Jobs.app(), ShouYeSecondActivity.class)
				.putExtra(SearchManager.QUERY, "连衣裙");
		ShouYeSecondActivity home = Robolectric.buildActivity(ShouYeSecondActivity.class, search).setup().get();
		// Home hands the query on during setup: the first started Intent is the result page, and
		// home finishes itself.
		Intent result = Jobs.nextStarted(home);
		assertEquals(ShouyeSearchActivity.class.getName(), result.getComponent().getClassName());
		// The query is URI-encoded and followed by "&", so the whole term sits in the q parameter.
		assertTrue(result.getStringExtra("searchurl").contains("q=" + Uri.encode("连衣裙") + "&"));
		assertTrue(home.isFinishing());

		ShouyeSearchActivity page = Jobs.start(ShouyeSearchActivity.class, result);
		WebView web = (WebView) page.findViewById(R.id.web_search);
		// The result page's WebView loads exactly the searchurl it was given.
		assertEquals(result.getStringExtra("searchurl"), shadowOf(web).getLastLoadedUrl());
	}

	/** A query submitted to the search input is kept as a recent suggestion. */
	@Test
	public void searchInputKeepsRecentQueries() throws Exception {
		Intent intent = new Intent(Jobs.app(), ShouyeSearchInput.class).putExtra("searchurl",
				"http://m.shop.example/search.php?q=#searchword#");
		ActivityController<ShouyeSearchInput> controller = Robolectric.buildActivity(ShouyeSearchInput.class, intent)
				.setup();
		ShouyeSearchInput input = controller.get();
		((EditText) input.findViewById(R.id.edittext_searchss)).setText("毛毯");
		// The button submits the typed query. newIntent then delivers an ACTION_SEARCH Intent with
		// the same query, after which it is expected among the saved suggestions.
		input.findViewById(R.id.btn_sousuo).performClick();
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "毛毯"));
		// The test reads back from this content URI of the suggestions provider to confirm the
		// query was kept.
		Uri suggestions = Uri.parse("content://com.android.manpianyi.activity.SearchSuggestionProvider/suggestions");
		Jobs.until(() -> recent(input, suggestions).contains("毛毯"));
	}

	// ----- helpers -----

	private static String recent(Activity activity, Uri uri) {
		// Joins the "query" column of every row, one per line. A null cursor gives an empty
		// string, a missing column throws, and try-with-resources closes the cursor.
		StringBuilder queries = new StringBuilder();
		try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
			while (c != null && c.moveToNext()) {
				queries.append(c.getString(c.getColumnIndexOrThrow("query"))).append('\n');
			}
		}
		return queries.toString();
	}

	/** The screen a fresh home starts for this launch value (null: none). */
	private static Intent routed(String value) throws Exception {
		((ManPianYiApplication) Jobs.app()).setValue(value);
		// A new home is built after the value is set. getNextStartedActivity returns null when
		// home started nothing for it.
		Activity home = Robolectric.buildActivity(ShouYeSecondActivity.class).setup().get();
		return shadowOf(home).getNextStartedActivity();
	}

	private static Intent tap(Activity home, ListView list, int id) throws Exception {
		// Clicks the header view with this id and returns the Intent the click started from home.
		header(list, id).performClick();
		return Jobs.nextStarted(home);
	}

	/** Goods rows of the home feed (two goods a row). */
	private static int rows(ListView list) {
		// The adapter is unwrapped so header views are not counted. A list with no adapter yet
		// counts as 0 rows.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/** A view of the list's header, once the header is built. */
	private static View header(ListView list, int id) {
		// Returns null until the list's adapter is header-wrapped, so callers can wait on it. Each
		// header's view is then searched by id, and the first match is returned.
		if (!(list.getAdapter() instanceof HeaderViewListAdapter)) {
			return null;
		}
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getHeadersCount(); i++) {
			View found = adapter.getView(i, null, list).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View page(ViewPager pager, int index) {
		// ViewPager holds only pages near the current one as children, so the page must be made
		// current before it can be found. Its tag must equal the boxed index, and an absent page
		// fails the test.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("banner page " + index + " is not shown");
	}
}
