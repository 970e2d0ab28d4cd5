/*
 * Loads a fixed page into a WebView with JavaScript enabled and hides the header's right button;
 * it has no other behaviour.
 */
package com.android.manpianyi.activity.second;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.android.manpianyi.R;

public class ManPianYiQZone extends BaseActivity {
	private WebView webView;
	private final String TAG="ManPianYiQZone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qzone);
		Button btn_right= (Button)findViewById(R.id.btn_header_right);
		btn_right.setVisibility(View.INVISIBLE);
		webView=(WebView)findViewById(R.id.web_qzone);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://profile.example/");
		// The default encoding is set after loadUrl has been called.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
	}

}
