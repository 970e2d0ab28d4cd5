/*
 * Feeds canned bodies and network failures to each kind of response handler and checks the one
 * Message it posts to the main looper. A shared Handler records copies of the delivered messages,
 * and delivered() runs the looper and takes the single result, so each check starts with an empty
 * list. The codes follow the class comment, with arg1 and obj checked where a handler fills them.
 */
package com.android.manpianyi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.manpianyi.model.ChouJiang;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.MSG;
import com.android.manpianyi.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 各类回复解析器交给界面的 what / obj / arg1：0 成功，1 被拒绝或 JSON 出错，2 网络失败
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerKindsTest {

	private final List<Message> got = new ArrayList<Message>();
	private final Handler h = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message once handleMessage returns, so a copy is kept instead
			// of the original.
			got.add(Message.obtain(msg));
		}
	};

	private Message reply(AsyncHttpResponseHandler handler, String body) {
		handler.onSuccess(body);
		return delivered();
	}

	private Message networkFailure(AsyncHttpResponseHandler handler) {
		// The second argument is the response body, which is absent on a connection failure.
		handler.onFailure(new IOException("connection refused"), null);
		return delivered();
	}

	private Message delivered() {
		// Handlers send through the main looper, so nothing arrives until it runs its queue;
		// idle() runs everything pending.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one message per reply: a handler that posted twice, or not at all, fails here.
		assertEquals(1, got.size());
		// Removing it leaves the list empty for the next reply in the same test.
		return got.remove(0);
	}

	/** P-LIST：{"ok":"true","data":{"page":N,"list":[…]}}，arg1 为总页数 */
	@SuppressWarnings("unchecked")
	@Test
	public void pageListHandler() {
		Message msg = reply(new ShouyeGoodsResponseHandler(h),
				"{\"ok\":\"true\",\"data\":{\"page\":3,\"list\":[{\"id\":\"7\"},{\"id\":\"8\"}]}}");
		assertEquals(0, msg.what);
		// data.page is passed through as the total page count (3), not the number of items in the
		// list (2).
		assertEquals(3, msg.arg1);
		LinkedList<Goods> goods = (LinkedList<Goods>) msg.obj;
		assertEquals(2, goods.size());
		assertEquals("8", goods.get(1).getId());

		assertEquals(1, reply(new ShouyeGoodsResponseHandler(h), "{\"ok\":\"false\"}").what);
		// A body that is not JSON counts as refused (1), the same as ok "false", not as a network
		// failure.
		assertEquals(1, reply(new ShouyeGoodsResponseHandler(h), "<html>502</html>").what);
		assertEquals(2, networkFailure(new ShouyeGoodsResponseHandler(h)).what);
		// A body without ok is treated like a refusal, not a success.
		assertEquals(1, reply(new LotteryListResponseHandler(h), "{}").what);
		// id is an object where a string is expected, so parsing the item fails and the whole
		// reply is reported as 1.
		assertEquals(1, reply(new MobilePriceResponseHandler(h), "{\"ok\":\"true\",\"data\":{\"list\":[{\"id\":{}}]}}").what);
	}

	/** R-LIST：{"res":"1","msg":{"result":…}}，单个对象也变成一个元素的列表 */
	@SuppressWarnings("unchecked")
	@Test
	public void resultListHandler() {
		// result is a single object here, not an array.
		Message msg = reply(new GoodsResultResponseHandler(h),
				"{\"res\":\"1\",\"msg\":{\"result\":{\"id\":\"5\",\"title\":\"T\"}}}");
		assertEquals(0, msg.what);
		LinkedList<Goods> goods = (LinkedList<Goods>) msg.obj;
		assertEquals(1, goods.size());
		assertEquals("T", goods.get(0).getTitle());

		assertEquals(1, reply(new GoodsResultResponseHandler(h), "{\"res\":\"0\"}").what);
		// Truncated JSON gives 1, the same code as res "0".
		assertEquals(1, reply(new GoodsResultResponseHandler(h), "{\"res\":").what);
		assertEquals(2, networkFailure(new GoodsResultResponseHandler(h)).what);
	}

	/** 整个回复就是对象（升级检查）：没有拒绝的情况 */
	@Test
	public void wholeBodyHandler() {
		Message msg = reply(new MsgResponseHandler(h),
				"{\"version\":\"2.5.0\",\"url\":\"http://app.shop-server.example/a.apk\",\"msg\":\"新版本\"}");
		assertEquals(0, msg.what);
		assertEquals("2.5.0", ((MSG) msg.obj).getVersion());

		// With no refusal case for this handler, a body that cannot be parsed is the only way to
		// get 1.
		assertEquals(1, reply(new MsgResponseHandler(h), "not json").what);
		assertEquals(2, networkFailure(new MsgResponseHandler(h)).what);
	}

	/** ok/data 对象：{"ok":"true","data":{"status":N,"info":…}}，arg1 为状态 */
	@Test
	public void okDataObjectHandler() {
		Message msg = reply(new ChouJiangResponseHandler(h),
				"{\"ok\":\"true\",\"data\":{\"status\":4,\"info\":{\"jid\":\"9\"},"
						+ "\"winer\":[{\"nick\":\"a\",\"wincode\":\"123\"}]}}");
		assertEquals(0, msg.what);
		// data.status (4) goes to arg1.
		assertEquals(4, msg.arg1);
		ChouJiang chouJiang = (ChouJiang) msg.obj;
		// info is a single object in the body, yet it is read back as the first element of a list.
		assertEquals("9", chouJiang.getInfoList().get(0).getJid());
		assertEquals("123", chouJiang.getWinerList().get(0).getWincode());

		assertEquals(1, reply(new ChouJiangResponseHandler(h), "{\"ok\":\"false\"}").what);
		assertEquals(1, reply(new ChouJiangResponseHandler(h), "{]").what);
		assertEquals(2, networkFailure(new ChouJiangResponseHandler(h)).what);
	}

	/** res/msg：成功时 msg 为用户，拒绝时 obj 为服务器的 info 提示 */
	@SuppressWarnings("unchecked")
	@Test
	public void resMsgHandler() {
		Message msg = reply(new LoginResponseHandler(h),
				"{\"res\":\"1\",\"msg\":{\"uid\":\"12\",\"nick\":\"小明\"}}");
		assertEquals(0, msg.what);
		User user = ((LinkedList<User>) msg.obj).get(0);
		assertEquals("12", user.getUid());

		Message refused = reply(new LoginResponseHandler(h), "{\"res\":\"0\",\"info\":\"密码错误\"}");
		assertEquals(1, refused.what);
		// On refusal, obj carries the server's info text, ready to show.
		assertEquals("密码错误", refused.obj);

		Message bad = reply(new LoginResponseHandler(h), "{res:");
		assertEquals(1, bad.what);
		// A JSON error leaves obj null, which is how a caller tells it apart from a refusal that
		// has text.
		assertNull(bad.obj);
		assertEquals(2, networkFailure(new LoginResponseHandler(h)).what);
	}
}
