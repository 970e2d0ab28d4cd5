/*
 * Shows a screen inviting the user to join a group. onCreate binds the views and sends one GET
 * request, and Gson turns the JSON body into a Parent whose sign list is stored in sList. The main
 * button launches the first entry's type_uri as an intent, and the header's right button,
 * relabelled close, finishes the screen.
 */
package com.android.manpianyi.activity.second;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.model.second.Parent;
import com.android.manpianyi.model.second.SignList;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class TiXingDialogAct extends BaseActivity implements View.OnClickListener{
    private Context context;
    /** 关闭 */
    private Button mFanHui;
    /** 标题 */
    private TextView mTitle;

    /**
     * Null until a reply parses successfully. It stays null when the request fails or the body is
     * malformed.
     */
    ArrayList<SignList> sList;
    
    private View view;
    
    private Button mBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.tixing_dia_act);
    	initView();
    	getJoinQ();
    }

    private void initView() {
	mTitle = (TextView) findViewById(R.id.tv_header_title);
	mTitle.setText("加群有惊喜");
	mFanHui = (Button) findViewById(R.id.btn_header_right);
	mFanHui.setText("关闭");
	mFanHui.setOnClickListener(this);
	mBtn = (Button) findViewById(R.id.btn_click_1);
	mBtn.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// 数据未加载到时不处理
		if (sList == null || sList.isEmpty()) {
		    return;
		}
		// The argument is the first entry's uri, and joinQQGroup reads that same entry itself. The
		// returned flag is not used here.
		joinQQGroup(sList.get(0).getType_uri());
	    }
	});
    }

    @Override
    public void onClick(View v) {
	int ID = v.getId();
	switch (ID) {
	case R.id.btn_header_right:
	    finish();
	    break;
	default:
	    break;
	}
    }
    
    /**
     * 获取加Q的所有信息
     */
    public void getJoinQ(){
	HttpUtils utils = new HttpUtils();
	String url = "http://app.example/api/v3/global.php?&pwd=YOUR_API_PWD&version=2.4.1";
	utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
	    
	    @Override
	    public void onSuccess(ResponseInfo<String> arg0) {
		Gson gson = new Gson();
		try {
		    Parent parent = gson.fromJson(arg0.result,Parent.class);
		    // Each link of the chain is checked, so a body missing data or global leaves sList
		    // unchanged instead of throwing.
		    if (parent != null && parent.getData() != null && parent.getData().getGlobal() != null) {
			sList = parent.getData().getGlobal().getSignlist();
		    }
		} catch (JsonSyntaxException e) {
		    // 返回数据格式不正确时不处理
		}
	    }
	    
	    @Override
	    public void onFailure(HttpException arg0, String arg1) {
		// Failure only shows a toast. sList stays null, so later button taps are ignored.
		Toast.makeText(TiXingDialogAct.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
	    }
	});
    }
    
    /**
     * 发起添加群流程，使用第一条加群信息的链接呼起手Q。
     *
     * @param key 加群链接
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean joinQQGroup(String key) {
	Intent intent = new Intent();
	// No action is set, so the system picks the target from the Uri alone. NEW_TASK lets it start
	// in its own task.
	intent.setData(Uri.parse(sList.get(0).getType_uri()));
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	try {
	    // If no installed app handles the Uri, startActivity throws and the catch returns false.
	    startActivity(intent);
	    return true;
	} catch (Exception e) {
	    // 未安装手Q或安装的版本不支持
	    return false;
	}
    }
}
