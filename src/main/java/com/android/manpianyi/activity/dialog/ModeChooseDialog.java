/*
 * Shows a centred, full-width dialog with a group number and a secret taken from the server's
 * global config, plus a button that opens a web link. The (Context, int) constructor inflates
 * dialog_tuan and wires the views. onCreate sets that view as content, resizes the window and
 * starts an HTTP GET. On success the parsed Parent is kept in a field: its forward_sale values
 * fill the two text views, and the button handler later reads its URL.
 */
package com.android.manpianyi.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.model.second.Parent;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 预售dialog
 */
public class ModeChooseDialog extends Dialog {

	/**
	 * Must be an Activity, because setWindow casts it to reach the WindowManager.
	 */
	private Context context;
	private View view;
	private Button addButton;

	private ImageView dia_close;
	private TextView text_qhao, anhao_num;
	private Button btn_click;
	private TextView kait_title;
	/**
	 * Stays null until the request succeeds; until then the button handler ignores taps.
	 */
	Parent parent;

	
	
	public ModeChooseDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This is the only constructor that inflates the layout and looks up the views. The other two
	 * leave view and every widget null, so onCreate, setTitle and setModeOnClickListener depend on
	 * this one being used.
	 */
	public ModeChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_tuan, null);
		initViews();
	}

	protected ModeChooseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		// Back-key and outside-touch cancelling are disabled only in this constructor.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(view);
		
		setWindow();
		// A new request is sent each time onCreate runs; the text views keep their layout defaults
		// until the response arrives.
		getKaimai();
	}
	
	
	
	private void getKaimai() {
		HttpUtils httpUtils = new HttpUtils();
		String url = "http://app.bargain.example/api/app/v3/global.php?&pwd=API_PWD_PLACEHOLDER&version=2.4.1";
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						// Parses the whole response into Parent and then walks
						// data.global.forward_sale, expecting each level to be present in the
						// JSON.
						parent = gson.fromJson(responseInfo.result,
								Parent.class);
						text_qhao.setText(parent.getData().getGlobal().getForward_sale().getGroupnum());
						anhao_num.setText(parent.getData().getGlobal().getForward_sale().getSecret());
					}
				});

	}

	/**
	 * WRAP_CONTENT is applied first, then the width is overwritten with the display width, so only
	 * the height wraps. Example: on a 720-pixel-wide display the dialog is 720 wide and as tall as
	 * its content.
	 */
	private void setWindow() {
		Window window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();

		p.width = d.getWidth();
		window.setAttributes(p);
	}

	/**
	 * addButton and btn_click are both R.id.btn_click, so a listener passed here replaces the
	 * URL-opening listener set in initViews.
	 */
	public void setModeOnClickListener(android.view.View.OnClickListener listener) {
		addButton.setOnClickListener(listener);
	}

	

	private void initViews() {
		
		kait_title = (TextView) view.findViewById(R.id.kait_title);
		addButton = (Button) view.findViewById(R.id.btn_click);
		dia_close = (ImageView) view.findViewById(R.id.dia_close);
		text_qhao = (TextView) view.findViewById(R.id.text_qhao);
		anhao_num = (TextView) view.findViewById(R.id.anhao_num);
		btn_click = (Button) view.findViewById(R.id.btn_click);
		btn_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   if (parent == null) {
					   return;
				   }
				   // Opens forward_sale's URL with ACTION_VIEW, started from the dialog's context.
				   Uri myBlogUri = Uri.parse(parent.getData().getGlobal().getForward_sale().getUrl());
			        Intent returnIt = new Intent(Intent.ACTION_VIEW, myBlogUri);
			        context.startActivity(returnIt);
			}
		});
		dia_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	public void setTitle(String title) {
		kait_title.setText(title);
	}

}
