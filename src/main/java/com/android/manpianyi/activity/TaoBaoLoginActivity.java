/*
 * Runs the Taobao login inside a WebView and turns the login result into saved user data and a
 * follow-up screen. initialView loads the login page and installs a client that intercepts every
 * navigation. When a URL containing "taouser.php?code=" appears, it is passed to
 * DataUtils.taoBaoLogin together with mHandlerForLogin, and the result comes back as a message. On
 * success the handler stores the first user's fields in shared preferences and opens the screen
 * named by this activity's "flag" extra. Every message ends with finish(). The header back button
 * returns to LoginActivity, and onResume/onPause report to the two analytics SDKs.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.activity.second.LotteryRemindActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MySelectActivity;
import com.android.manpianyi.activity.second.NewPersonJifenBaoActivity;
import com.android.manpianyi.model.User;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Silences the lint warning for the setJavaScriptEnabled calls made on the login WebView and on
 * every intercepted navigation.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TaoBaoLoginActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "TaoBaoLoginActivity";
	/**
	 * Assigned once in initialView; holds the login page and every page the client below reloads
	 * into it.
	 */
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taobao);
        
        // initialView must run after setContentView, because every findViewById in it needs the
        // inflated activity_taobao layout.
        initialView();
    }

    @Override
    protected void onResume() {
        // Both analytics SDKs are told about the resume before super.onResume, and about the pause
        // after super.onPause.
        MobileProbe.onResume(TaoBaoLoginActivity.this,null);
        MobclickAgent.onResume(this);// 统计时长
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobileProbe.onPause(TaoBaoLoginActivity.this,null);
        MobclickAgent.onPause(this);
    };
	
	/**
	 * Configures the header (fixed title, visible back button wired to onClick, invisible right
	 * button) and then the WebView; the client is installed after loadUrl, so it handles the
	 * navigations that follow the first request.
	 */
	public void initialView() {
		TextView header_title = (TextView) this.findViewById(R.id.tv_header_title);
        header_title.setText("淘宝登录");
        Button backBtn = (Button) findViewById(R.id.btn_header_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
        backBtn.setOnClickListener(this);
        Button rightBtn = (Button) this.findViewById(R.id.btn_header_right);
        rightBtn.setVisibility(View.INVISIBLE);
        
        webView = (WebView) findViewById(R.id.webview); 
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl("http://app.bargain.example/api/taologin.php");
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never follows a link by itself. A callback URL
            // is sent to DataUtils.taoBaoLogin and never displayed, and the page stays on screen
            // while the result is awaited. Any other URL is loaded explicitly into the same view.
            // Example: a redirect to ".../taouser.php?code=abc" triggers the login call, while
            // ".../other.php" is simply reloaded here.
            @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// 授权回调地址带有code，不写入日志
            	Log.e(TAG, "~~~taobao url = " + (url.contains("taouser.php?code=") ? "taouser.php" : url));
            	if (url.contains("taouser.php?code=")) {
            		DataUtils.taoBaoLogin(url, mHandlerForLogin);
            	}else {
					// Re-applies the JavaScript and DOM storage flags before each reload; they
					// match the ones set in initialView.
					view.getSettings().setJavaScriptEnabled(true);
					view.getSettings().setDomStorageEnabled(true);
            		view.loadUrl(url);
				}
            	
            	return true;
			}
            
            @Override  
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);  
               
            }
        });

	}

	/**
	 * The anonymous Handler keeps a reference to this activity; the lint warning about that is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForLogin = new Handler() {

        // msg.what 0 means success, 1 login failure and 2 network error, each with its own toast.
        // Every value, including unknown ones that show no toast, falls through to finish(), so
        // one message always closes this screen.
        public void handleMessage(Message msg) {
            if (0 == msg.what) {
                // The global config refresh runs for every success message, even when the user
                // list is null or empty.
                DataUtils.getGlobalConfig(app.mHandlerForGlobal);
                // For what == 0, msg.obj has to be a LinkedList<User> or null; only the first
                // element is ever read.
                LinkedList<User> user = (LinkedList<User>) msg.obj;
                if (user != null && user.size() > 0) {
                    // uid is saved before the favorites sync call that is passed the same uid, so
                    // browsing history is uploaded under the newly logged-in user.
                    SharedPreferencesUtils.setSharedPreferences("uid", user.get(0).getUid(), TaoBaoLoginActivity.this);
                    // 浏览记录同步到服务器
                    DataUtils.doFavoriteGoods(Constants.FAVORITE_BROWER, user.get(0).getUid(), null, app.handlerForFavorite);
                    SharedPreferencesUtils.setSharedPreferences("mobile", user.get(0).getUsermobile(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("nick", user.get(0).getNick(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("userlevel", user.get(0).getUserlevel(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("levelstr", user.get(0).getLevelstr(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("credit", user.get(0).getCredit(), TaoBaoLoginActivity.this);
                    // Stored as the literal "1" rather than taken from the user record; it marks
                    // the session as a Taobao login.
                    SharedPreferencesUtils.setSharedPreferences("taologin", "1", TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("invitecode", user.get(0).getInvitecode(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("taouser", user.get(0).getTaouser(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("email", user.get(0).getEmail(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("um_check", user.get(0).getUm_check(), TaoBaoLoginActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("zhifubao", user.get(0).getZhifubao(), TaoBaoLoginActivity.this);
                    //按flag跳转到对应页面
                    if ("chadingdan".equals(getIntent().getStringExtra("flag"))) {
                        // chadingdan, gouwuche and chawuliu all open TaoBaoActivity and differ
                        // only in the title extra. selectluckydog and wodechoujiang both open
                        // MySelectActivity. A missing or unmatched flag starts nothing, and the
                        // user just returns to the previous screen once finish() runs.
                        Intent intent = new Intent(TaoBaoLoginActivity.this, TaoBaoActivity.class);
                        intent.putExtra("title", "查订单");
                        startActivity(intent);
                    }else if("gouwuche".equals(getIntent().getStringExtra("flag"))){
                        Intent intent = new Intent(TaoBaoLoginActivity.this, TaoBaoActivity.class);
                        intent.putExtra("title", "购物车");
                        startActivity(intent);
                    }else if("chawuliu".equals(getIntent().getStringExtra("flag"))){
                        Intent intent = new Intent(TaoBaoLoginActivity.this, TaoBaoActivity.class);
                        intent.putExtra("title", "查物流");
                        startActivity(intent);
                    }
                    else if ("selectluckydog".equals(getIntent().getStringExtra("flag"))) {
                    	Intent intent = new Intent(TaoBaoLoginActivity.this, MySelectActivity.class);
                    	startActivity(intent);
					}
                    else if ("choujiangDetail".equals(getIntent().getStringExtra("flag"))) {
                    	Intent intent=new Intent(TaoBaoLoginActivity.this,LuckyDetailActivity.class);
                    	// jid, type and scanResult are copied unchanged from this activity's own
                    	// intent; extras that were never set are passed on as null.
                    	intent.putExtra("jid", getIntent().getStringExtra("jid"));
            			intent.putExtra("type", getIntent().getStringExtra("type"));
            			intent.putExtra("scanResult", getIntent().getStringExtra("scanResult"));
            			startActivity(intent);
					}else if ("kaijiangtixing".equals(getIntent().getStringExtra("flag"))) {
                    	Intent intent=new Intent(TaoBaoLoginActivity.this,LotteryRemindActivity.class);
            			startActivity(intent);
					}else if ("wodechoujiang".equals(getIntent().getStringExtra("flag"))) {
                    	Intent intent=new Intent(TaoBaoLoginActivity.this,MySelectActivity.class);
            			startActivity(intent);
					}else if ("jifenbao".equals(getIntent().getStringExtra("flag"))) {
                        Intent intent = new Intent(TaoBaoLoginActivity.this, NewPersonJifenBaoActivity.class);
                        startActivity(intent);
                    }

                }
                // Shown for any what == 0 message, even when the list was null or empty and
                // nothing was saved.
                Toast.makeText(TaoBaoLoginActivity.this,
                        getResources().getString(R.string.login_success),
                        Toast.LENGTH_SHORT).show();
            } else if (1 == msg.what) {
                Toast.makeText(TaoBaoLoginActivity.this,
                        getResources().getString(R.string.login_failure),
                        Toast.LENGTH_SHORT).show();
            } else if (2 == msg.what) {
                Toast.makeText(TaoBaoLoginActivity.this,
                        getResources().getString(R.string.net_error),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after any startActivity above, so the follow-up screen replaces this one
            // instead of stacking on top of it.
            finish();
        }
    };

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_header_left:
			// Back explicitly opens LoginActivity with a slide-from-left transition and then
			// finishes, rather than just popping this activity off the stack.
			Intent intent = new Intent(this, LoginActivity.class); 
	 		startActivity(intent);
	 		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	 		finish();   
			break;
		}
	}
}
