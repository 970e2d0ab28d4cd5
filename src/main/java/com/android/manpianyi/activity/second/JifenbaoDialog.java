/*
 * Shows a prompt without a title bar, with a close button and a tappable area. The area opens one
 * of two prize screens, chosen by the "flag" string extra, and then closes the prompt.
 */
package com.android.manpianyi.activity.second;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.manpianyi.R;

public class JifenbaoDialog extends Activity implements View.OnClickListener{
	
	private Button button;
	private RelativeLayout rl_go;
	private String flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The title bar must be removed before setContentView, because Android throws if the
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_getjifenbao);
		button = (Button)findViewById(R.id.button1);
		button.setOnClickListener(this);
		flag = getIntent().getStringExtra("flag");
		rl_go = (RelativeLayout)findViewById(R.id.relativeLayout1);
		rl_go.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			finish();
			break;
		case R.id.relativeLayout1:
			// Only "jifenbao" and "jifen" lead anywhere; any other flag leaves the prompt open.
			if(flag.equals("jifenbao")){
				Intent intent = new Intent(this,NewPersonJifenBaoActivity.class);
				startActivity(intent);
				finish();
			}else if(flag.equals("jifen")){
				Intent intent = new Intent(this,NewPersonPrize.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
	
}
