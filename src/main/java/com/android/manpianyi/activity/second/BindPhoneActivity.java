/*
 * Lets a signed-in user bind a phone number: the number is checked, DataUtils is asked to send a
 * verification SMS, and the send button is disabled behind a one-second countdown. The number, the
 * stored uid and the typed code are then submitted for binding. Three handlers bring the replies
 * back to the main thread: one for the SMS request, one for the bind request, and one that runs
 * the countdown through the static MESSAGE_DU counter, which every instance shares. After a
 * successful bind, um_check and mobile are saved to shared preferences. The screen then either
 * opens MessageCommitActivity, when it was launched with flag "message", or returns the number to
 * its caller.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for a countdown tick on mhandlerValidate; onDestroy removes pending messages
     * with this code.
     */
    private final static int MESSAGE_INVALIDATE_TIME_WHAT = 9001;
     /** 短信等待时间 */
    private static int MESSAGE_DU = 120;
    private EditText phoneEt;
    private EditText verifyEt;
    private Button verifyBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initialView();
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so that mhandlerValidate stops rescheduling itself and
        // touching verifyBtn once the activity is gone.
        mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
        super.onDestroy();
    }
    
     public void initialView(){
        TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
        titleTv.setText(getResources().getString(R.string.title_bind_phone));
        Button backBtn = (Button) findViewById(R.id.btn_header_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
        backBtn.setOnClickListener(this);
        Button rightBtn = (Button) findViewById(R.id.btn_header_right);
        rightBtn.setVisibility(View.INVISIBLE);
        verifyBtn = (Button) findViewById(R.id.btn_reg_verify);
        verifyBtn.setOnClickListener(this); 
        Button regBtn = (Button) findViewById(R.id.btn_commit);
        regBtn.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.et_reg_phone);
        verifyEt = (EditText) findViewById(R.id.et_reg_verify);
     }

     @Override
     public void onClick(View v) {
         switch (v.getId()) {
         case R.id.btn_header_left:
             finish();
             break;
         case R.id.btn_reg_verify:
             // The trimmed number must be exactly 11 characters; for example "1380013800" has 10
             // and shows the empty-phone toast, and whitespace-only input trims to length 0 and is
             // rejected too.
             if (TextUtils.isEmpty(phoneEt.getText().toString()) || phoneEt.getText().toString().trim().length() != 11){
                 Toast.makeText(this, getResources().getString(R.string.reset_phone_empty), Toast.LENGTH_SHORT).show();
             } else{//发短信
                 // Restarts the countdown from 120. Pending ticks are removed before the new one
                 // is posted so that only one tick chain runs; two chains would take two off the
                 // counter each second.
                 MESSAGE_DU = 120;
                 verifyBtn.setText(MESSAGE_DU + "秒");
                 mhandlerValidate.removeMessages(MESSAGE_INVALIDATE_TIME_WHAT);
                 mhandlerValidate.sendEmptyMessageDelayed(MESSAGE_INVALIDATE_TIME_WHAT, 1000);
                 verifyBtn.setEnabled(false);
                 verifyBtn.setBackgroundResource(R.drawable.bg_button_gray);
                 // The countdown has already started here, before the request; the reply arrives
                 // on mHandlerForMessage.
                 DataUtils.sendMessage(phoneEt.getText().toString(), 4, mHandlerForMessage);
             }
             break;
         case R.id.btn_commit:
             // Submitting only checks that both fields are non-empty; the 11-character rule
             // applies only to the send button.
             if (TextUtils.isEmpty(phoneEt.getText().toString())){
                 Toast.makeText(this, getResources().getString(R.string.reset_phone_empty), Toast.LENGTH_SHORT).show();
             }else if(TextUtils.isEmpty(verifyEt.getText().toString())){
                 Toast.makeText(this, getResources().getString(R.string.reset_msg_empty), Toast.LENGTH_SHORT).show();
             }else{//发送绑定的手机号码
                 // The uid is read from shared preferences under "uid", and the bind result is
                 // delivered to mHandlerForBind.
                 DataUtils.bindPhoneNum(phoneEt.getText().toString(), 
                         SharedPreferencesUtils.getSharedPreferences("uid", this), 
                         verifyEt.getText().toString(), mHandlerForBind);
             }
             break;
         }
     }

     @SuppressLint("HandlerLeak")
    private Handler mHandlerForMessage = new Handler() {
         @Override
         public void handleMessage(android.os.Message msg) {
             if (msg.what == 0){
                 Toast.makeText(BindPhoneActivity.this, getResources()
                         .getString(R.string.reset_msg_success), Toast.LENGTH_SHORT).show();
             }else if (1 == msg.what){
                 String resMsg = (String) msg.obj;
                 // Falls back to the local failure text when the reply carries no message.
                 if (TextUtils.isEmpty(resMsg)){
                     resMsg = getResources().getString(R.string.reset_msg_failure); 
                 }
                 
                 Toast.makeText(BindPhoneActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                 // Setting the counter to 0 makes the pending tick chain wind down, as traced in
                 // mhandlerValidate, and the button is restored here right away.
                 MESSAGE_DU = 0;
                 verifyBtn.setEnabled(true);
                 verifyBtn.setText("获取验证码");
                 verifyBtn.setBackgroundResource(R.drawable.btn_bg);
             }
             else if (2 == msg.what)
            {
                    String obj = (String) msg.obj;
                    MESSAGE_DU = 0;
                    verifyBtn.setEnabled(true);
                    // For what 2 the button is re-enabled but its label is set to an empty string
                    // rather than the prompt text.
                    verifyBtn.setText("");
                    verifyBtn.setBackgroundResource(R.drawable.btn_bg);
                }
         }
    };
    
    @SuppressLint("HandlerLeak")
    private Handler mHandlerForBind = new Handler() {
         @Override
         public void handleMessage(android.os.Message msg) {
             if (msg.what == 0){
                 String successTips = (String) msg.obj;
                    Toast.makeText(BindPhoneActivity.this, successTips, Toast.LENGTH_SHORT).show();
                    //将um_check设置为2
                    SharedPreferencesUtils.setSharedPreferences("um_check", "2", BindPhoneActivity.this);
                    // The number saved is read from the input field at the time the reply arrives.
                    SharedPreferencesUtils.setSharedPreferences("mobile", phoneEt.getText().toString(), BindPhoneActivity.this);
                    
                    // The "flag" extra picks the exit: "message" continues to
                    // MessageCommitActivity, passing on the "choujiang" extra, and anything else
                    // returns the number to the caller.
                    if ("message".equals(getIntent().getStringExtra("flag"))) {
                        
                        Intent intent = new Intent(BindPhoneActivity.this, MessageCommitActivity.class);
                        intent.putExtra("lottrycode", "lottery");
                        intent.putExtra("choujiang", getIntent()
                                    .getSerializableExtra("choujiang"));
                        
                        startActivity(intent);
                       
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("phonenumber", phoneEt.getText().toString());
                        setResult(RESULT_OK, intent);
                    }
                    
                    // The activity finishes in both branches after a successful bind.
                    finish();
             }else if (1 == msg.what){
                 String FailTips = (String) msg.obj;
                 Toast.makeText(BindPhoneActivity.this, FailTips, Toast.LENGTH_SHORT).show();
             }
         }
    };
     
     /**
      * 短信等待时间
      */
     Handler mhandlerValidate = new Handler(){

         @Override
         public void handleMessage(android.os.Message msg) {

             // Each tick lowers the counter and posts the next tick one second later. From 120 the
             // label reads "119 秒" after the first second. At a value of 0 one more tick runs: the
             // counter drops to -1, a last tick is posted, and the check below restores the button
             // in the same call. At -1 no tick is posted, so the chain ends.
             if (msg.what == MESSAGE_INVALIDATE_TIME_WHAT){

                 if (MESSAGE_DU >=0){
                     MESSAGE_DU--;

                     verifyBtn.setText(MESSAGE_DU + " 秒");
                     mhandlerValidate.sendEmptyMessageDelayed(MESSAGE_INVALIDATE_TIME_WHAT, 1000);
                 }
             }
             
             // This check runs after the tick branch on every message, so once the counter is at
             // or below 0 it overwrites the seconds label just set.
             if (MESSAGE_DU <= 0){
                 verifyBtn.setEnabled(true);
                 verifyBtn.setText("获取验证码");
                 verifyBtn.setBackgroundResource(R.drawable.btn_bg);
             }
         };
     };
}
