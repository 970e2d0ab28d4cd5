/*
 * Keeps state shared across the app's screens: the tab host and its tab images, the goods being
 * viewed, a config object, and three in-memory goods lists for reminders, favorites and draw
 * reminders. onCreate loads the two reminder lists from shared preferences and starts ShareSDK.
 * When a uid is stored, it also requests the favorites, which handlerForFavorite copies in when
 * they arrive. Callers edit the lists through add and remove methods that match goods by id, or by
 * jid for draws. They can also schedule AlarmManager broadcasts five minutes before a goods' time
 * and cancel the draw ones. mHandlerForGlobal takes a ConfigData and mirrors some of its fields
 * into shared preferences.
 */
package com.android.manpianyi.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.ConfigData;
import com.android.manpianyi.service.AlarmReceive;
import com.android.manpianyi.service.AlarmReceiveLottery;
import com.android.manpianyi.service.AlarmReceiveTuesday;
import com.android.manpianyi.service.AlarmReceiveZhuanTi;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.umeng.message.PushAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Screens reach this object to share the fields below. The two handlers are built in field
 * initializers while the application is constructed, so they deliver on the main thread.
 */
public class ManPianYiApplication extends Application {
	private TabHost tabHost;
	private FrameLayout fl_radiogroup ;
	private ImageView radioButton_shou,radioButton_jiu,radioButton_pinpai,radioButton_person,radioButton_jifen;
	private Handler handlerForYaoyiyao;
	private Context context;
	private byte[] imageByte;
	private Goods goods;
	/**
	 * Starts as an empty ConfigData, so getGlobalConfigData has an object to return before
	 * mHandlerForGlobal replaces it.
	 */
	private ConfigData mGlobalConfigData=new ConfigData();
	private String deviceId,imageUrl,value;
	private PushAgent mPushAgent;
	private AlarmManager am;
	private final String TAG="ManPianYiApplication";
	
	/**
	 * The setters replace the list object, so a list fetched earlier through a getter keeps
	 * pointing at the old instance and will not see later adds or removes.
	 */
	private ArrayList<Goods> srcRemindList=new ArrayList<Goods>(), srcFavoriteList=new ArrayList<Goods>(),srcLotteryRmList=new ArrayList<Goods>();
	/**
	 * Shared by both alarm methods to parse kqtime and starttime as year-month-day hour:minute in
	 * the default time zone. Seconds are not read, so alarms land on whole minutes.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private boolean isHaveGetScore=false;
	/**
	 * Supplies the request code for each new alarm. It is static and starts at 0 in each process,
	 * and each call to setAlarm or setAlarm2 takes the current value and then increments it.
	 */
	private static int ALARM_COUNT = 0;

	public Handler getHandlerForYaoyiyao() {
		return handlerForYaoyiyao;
	}

	public void setHandlerForYaoyiyao(Handler handlerForYaoyiyao) {
		this.handlerForYaoyiyao = handlerForYaoyiyao;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}
	
	public ArrayList<Goods> getSrcLotteryRmList() {
		return srcLotteryRmList;
	}

	public void setSrcLotteryRmList(ArrayList<Goods> srcLotteryRmList) {
		this.srcLotteryRmList = srcLotteryRmList;
	}

	public byte[] getImageByte() {
		return imageByte;
	}

	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public FrameLayout getFl_radiogroup() {
		return fl_radiogroup;
	}

	public void setFl_radiogroup(FrameLayout fl_radiogroup) {
		this.fl_radiogroup = fl_radiogroup;
	}

	/**
	 * Returns whatever setDeviceId last stored, or null if it was never called.
	 */
	public String getDeviceId_2() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public TabHost getTabHost() {
		return tabHost;
	}

	public void setTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	public ImageView getRadioButton_shou() {
		return radioButton_shou;
	}

	public void setRadioButton_shou(ImageView radioButton_shou) {
		this.radioButton_shou = radioButton_shou;
	}

	public ImageView getRadioButton_jiu() {
		return radioButton_jiu;
	}

	public void setRadioButton_jiu(ImageView radioButton_jiu) {
		this.radioButton_jiu = radioButton_jiu;
	}

	public ImageView getRadioButton_pinpai() {
		return radioButton_pinpai;
	}

	public void setRadioButton_pinpai(ImageView radioButton_pinpai) {
		this.radioButton_pinpai = radioButton_pinpai;
	}

	public ImageView getRadioButton_person() {
		return radioButton_person;
	}

	public void setRadioButton_person(ImageView radioButton_person) {
		this.radioButton_person = radioButton_person;
	}

	public ImageView getRadioButton_jifen() {
		return radioButton_jifen;
	}

	public void setRadioButton_jifen(ImageView radioButton_jifen) {
		this.radioButton_jifen = radioButton_jifen;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// am must be set here before setAlarm, setAlarm2 or canceAlarm can work.
		am=(AlarmManager) getSystemService(ALARM_SERVICE);
		//提醒数据
		String remindStr = SharedPreferencesUtils.getSharedPreferences("remind",ManPianYiApplication.this);
		Log.i(TAG, " read from sharepreference str = " + remindStr);
		// readRemindData may return null, for example when nothing was stored, so the list is only
		// extended when a result exists.
		ArrayList<Goods> remindList = DataUtils.readRemindData(remindStr);
		if(remindList!=null)
		srcRemindList.addAll(remindList);
		//抽奖提醒数据
		
		String lotteryStr = SharedPreferencesUtils.getSharedPreferences("lotteryremind",ManPianYiApplication.this);
		ArrayList<Goods> lotteryRmlist = DataUtils.readRemindData(lotteryStr);
		Log.e(TAG, "--size--"+lotteryRmlist);
		if(lotteryRmlist!=null)
			srcLotteryRmList.addAll(lotteryRmlist);
	
		// ShareSDK is initialised before its timeouts are set: 5000 ms to connect and 10000 ms to
		// read.
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);		

		// handlerForFavorite is a field initializer, so it already exists when initFavorite passes
		// it on.
		initFavorite();
		
	}
	
	
	/**
	 * Requests favorites only when a uid is stored; with no uid the favorite list stays empty. The
	 * result arrives later through handlerForFavorite, not as a return value.
	 */
	private void initFavorite() {
		String uid = SharedPreferencesUtils.getSharedPreferences("uid", this);		
		if(!TextUtils.isEmpty(uid))
			DataUtils.doFavoriteGoods(Constants.FAVORITE_BROWER, uid, null, handlerForFavorite);
	}
	

	
	//更新收藏
	public Handler handlerForFavorite = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			// Only message code 0 is handled; any other code is ignored and the current list is
			// kept.
			if(msg.what==0){
				LinkedList<Goods> result = (LinkedList<Goods>)msg.obj;
				if(result!=null){
					// Clearing and refilling the same list object means references obtained from
					// getSrcFavoriteList see the server result. A null result leaves the old
					// contents untouched.
					srcFavoriteList.clear();				
					srcFavoriteList.addAll(result);					
				}else{
					return;
				}
			}
		};
		
	};

	
	public ArrayList<Goods> getSrcFavoriteList() {
		return srcFavoriteList;
	}

	public void setSrcFavoriteList(ArrayList<Goods> srcFavoriteList) {
		this.srcFavoriteList = srcFavoriteList;
	}
	

	/**
	 * Walks the list comparing ids, so adding a goods already present is a no-op. aGood.getId()
	 * must not be null, because equals is called on it.
	 */
	public void addFavorite(Goods aGood){
		Log.i(TAG, "before add "+" size = " +srcFavoriteList.size());
		for(int i=0;i<srcFavoriteList.size();i++){
			if(aGood.getId().equals(srcFavoriteList.get(i).getId())){
				Log.i(TAG, " goods :"+aGood.getTitle()+"   was favorite");
				return ;
			}
		}
		Log.i(TAG, "add success");
		srcFavoriteList.add(aGood);
		Log.i(TAG, "after add "+" size = " +srcFavoriteList.size());
	}
	
	/**
	 * Removes only the first entry whose id matches, then stops. If no id matches, the list is
	 * unchanged.
	 */
	public void removeFavorite(Goods aGoods){
		Log.i(TAG, "before remove "+" size = " +srcFavoriteList.size());
		Log.i(TAG, "before add "+" size = " +srcFavoriteList.size());
		for(int i=0;i<srcFavoriteList.size();i++){
			if(aGoods.getId().equals(srcFavoriteList.get(i).getId())){
				Log.i(TAG, " goods :"+aGoods.getTitle()+"   was favorite");
				srcFavoriteList.remove(i);				
				Log.i(TAG, "add success");
				break;
			}
		}
		
		Log.i(TAG, "after remove "+" size = " +srcFavoriteList.size());
	}
	
	
	public boolean isHaveGetScore() {
		return isHaveGetScore;
	}


	public void setHaveGetScore(boolean isHaveGetScore) {
		this.isHaveGetScore = isHaveGetScore;
	}
	

	@Override
	public void onTerminate() {
		Log.i(TAG, " application is teminate...");
		super.onTerminate();
	}

	
	
	//全局数据
	public ConfigData getGlobalConfigData() {
		return mGlobalConfigData;
	}


	public void setGlobalConfigData(ConfigData mGlobalConfigData) {
		this.mGlobalConfigData = mGlobalConfigData;
	}

	//更新全局数据
	public Handler mHandlerForGlobal = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The whole config object is replaced. The invite content, hint, url and
			// mytaobao_olist values are each written to preferences only when non-empty, so values
			// stored earlier survive an empty field.
			if(msg.what==0){
				if(msg.obj!=null){
					mGlobalConfigData = (ConfigData)msg.obj;
					//邀请内容
					if(!TextUtils.isEmpty(mGlobalConfigData.getInvite_content())){
						SharedPreferencesUtils.setSharedPreferences("invite_content", mGlobalConfigData.getInvite_content(), ManPianYiApplication.this);
					}
					//邀请提示
					if(!TextUtils.isEmpty(mGlobalConfigData.getInvite_tip())){
						SharedPreferencesUtils.setSharedPreferences("invitecode_hint", mGlobalConfigData.getInvite_tip(), ManPianYiApplication.this);
					}
					//邀请链接
					if(!TextUtils.isEmpty(mGlobalConfigData.getInvite_url())){
						SharedPreferencesUtils.setSharedPreferences("invitecode_url", mGlobalConfigData.getInvite_url(), ManPianYiApplication.this);
					}
					if(!TextUtils.isEmpty(mGlobalConfigData.getMytaobao_olist())){
						SharedPreferencesUtils.setSharedPreferences("mytaobao_olist", mGlobalConfigData.getMytaobao_olist(), ManPianYiApplication.this);
					}
					Log.e(TAG, "2222222222222"+mGlobalConfigData.getSearch_box_url());
					// Unlike the fields above, the search box URL is written every time, even when
					// it is empty or null.
					SharedPreferencesUtils.setSharedPreferences("http://s8.taobao.com/search?q=#searchword#&pid=mm_31965826_4116241_30268767&unid=mpy",mGlobalConfigData.getSearch_box_url(),ManPianYiApplication.this);
					
					
					
					Log.i(TAG, "application set global data   "+mGlobalConfigData.getChongzhi_url());
				}
			}			
		};
	
	};
	
    //添加提醒
	public void addRemind(Goods aGood){		
		// Uses the same id-based duplicate check as addFavorite. Only the in-memory list changes
		// here.
		for(int i=0;i<srcRemindList.size();i++){
			if(aGood.getId().equals(srcRemindList.get(i).getId())){
				Log.i(TAG, " goods :"+aGood.getTitle()+"   was favorite");
				return ;
			}
		}
		
		srcRemindList.add(aGood);
	}
	//删除提醒
	public void delRemind(Goods aGood){
		for(int i=0;i<srcRemindList.size();i++){
			if(aGood.getId().equals(srcRemindList.get(i).getId())){
				Log.i(TAG, " goods :"+aGood.getTitle()+"  remove rimind");
				srcRemindList.remove(i);				
				break;
			}
		}
	}
	//添加抽奖提醒
	public void addLottery(Goods goods){
		// Draw reminders are keyed on jid rather than id, so two goods with the same jid count as
		// one entry.
		for(int i=0;i<srcLotteryRmList.size();i++){
			if(goods.getJid().equals(srcLotteryRmList.get(i).getJid())){
				return ;
			}
		}
			Log.e(TAG, "添加成功");
			srcLotteryRmList.add(goods);
		
	}
	//删除抽奖提醒
	public void delLottery(Goods aGood){
		for(int i=0;i<srcLotteryRmList.size();i++){
			if(aGood.getJid().equals(srcLotteryRmList.get(i).getJid())){
				srcLotteryRmList.remove(i);				
				break;
			}
		}
	}
	
	public ArrayList<Goods> getSrcRemindList() {
		return srcRemindList;
	}

	public void setSrcRemindList(ArrayList<Goods> srcRemindList) {
		this.srcRemindList = srcRemindList;
	}

	
	//设置闹钟
	public void setAlarm(Goods aGoods,int flag){
		// Stays 0 when both kqtime and starttime are empty or fail to parse. An RTC alarm set to
		// time 0 is already past, so AlarmManager fires it at once.
		long millsecond = 0;
		try {			
			
			if(!TextUtils.isEmpty(aGoods.getKqtime())){
			// kqtime wins over starttime, and 300000 ms is subtracted so the alarm fires five
			// minutes early. For example, a time that parses to T ms gives an alarm at T − 300000.
			millsecond = sdf.parse(aGoods.getKqtime()).getTime()-300000L;
			Log.i(TAG, "remind "+" kqtime = "+millsecond);
			}else{
				if(!TextUtils.isEmpty(aGoods.getStarttime())){
				millsecond = sdf.parse(aGoods.getStarttime()).getTime()-300000L;
				Log.i(TAG, "remind "+" starttime = "+millsecond);
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "start set alarm");
		Intent intent=null;
		// flag picks the receiver: 1 for AlarmReceive, 2 for AlarmReceiveZhuanTi and 3 for
		// AlarmReceiveTuesday. Only flag 1 also puts the flag extra. The goods' mobile URL becomes
		// the intent data.
		if(flag==1){
			 intent = new Intent(ManPianYiApplication.this,AlarmReceive.class);
			intent.setData(Uri.parse(aGoods.getMobileurl()));
			intent.putExtra("name", aGoods.getTitle());
			intent.putExtra("flag", flag);
			intent.setClass(this, AlarmReceive.class);
		}else if(flag==2){
			
			intent = new Intent(ManPianYiApplication.this,AlarmReceiveZhuanTi.class);
			intent.setData(Uri.parse(aGoods.getMobileurl()));
			intent.putExtra("name", aGoods.getTitle());
			intent.setClass(this, AlarmReceiveZhuanTi.class);
		}else if(flag==3){
			intent = new Intent(ManPianYiApplication.this,AlarmReceiveTuesday.class);
			intent.setData(Uri.parse(aGoods.getMobileurl()));
			intent.putExtra("name", aGoods.getTitle());
			intent.setClass(this, AlarmReceiveTuesday.class);
		}
		
		
		// The request code is stored on the goods so that canceAlarm can rebuild an equal
		// PendingIntent later.
		aGoods.setAlarmRequest(ALARM_COUNT);
		// With flags 0, an existing PendingIntent with the same request code and matching intent
		// would be reused. The ever-growing counter gives each alarm its own code.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ALARM_COUNT, intent, 0);
		 
		long l=System.currentTimeMillis()+5000;
		Log.e(TAG, "millsecond--"+millsecond);
		am.set(AlarmManager.RTC_WAKEUP, millsecond, pendingIntent);
		ALARM_COUNT++;
	}
	
	/**
	 * Always targets AlarmReceiveLottery. The jid extra comes from aGoods.getJid(), not from the
	 * jid argument.
	 */
	public void setAlarm2(Goods aGoods,int flag,String jid){
		long millsecond = 0;
		try {			
			if(flag==2){
				// For flag 2, overtime is read as seconds from now. For example, overtime 3600
				// gives now + 3600000 − 300000, which is 55 minutes from now.
				long currentTime = System.currentTimeMillis();
				Log.i(TAG, "overtime= "+aGoods.getOvertime()*1000+"--title--"+aGoods.getTitle());
				millsecond=aGoods.getOvertime()*1000+currentTime-300000L;
				Log.i(TAG, "remind "+" overtime = "+millsecond);
			}else if(flag==1){
				
				// For flag 1, the timing matches setAlarm: kqtime, else starttime, minus five
				// minutes. Here starttime is parsed without an emptiness check, so an empty
				// starttime raises ParseException and millsecond stays 0.
				if(!TextUtils.isEmpty(aGoods.getKqtime())){
					millsecond = sdf.parse(aGoods.getKqtime()).getTime()-300000L;
					Log.i(TAG, "remind "+" kqtime = "+millsecond);
				}else{
					millsecond = sdf.parse(aGoods.getStarttime()).getTime()-300000L;
					Log.i(TAG, "remind "+" starttime = "+millsecond);
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "start set alarm");
		Intent intent=null;
			
		intent = new Intent(ManPianYiApplication.this,AlarmReceiveLottery.class);
			intent.setData(Uri.parse(aGoods.getMobileurl()));
			intent.putExtra("name", aGoods.getTitle());
			intent.putExtra("flag", flag);
			intent.putExtra("jid", aGoods.getJid());
			Log.e(TAG, "millsecond-  jid-"+aGoods.getJid());
			intent.setClass(this, AlarmReceiveLottery.class);
		
		
		
		
		// As in setAlarm, the request code is recorded on the goods for canceAlarm.
		aGoods.setAlarmRequest(ALARM_COUNT);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ALARM_COUNT, intent, 0);
		
		long l=System.currentTimeMillis()+5000;
		Log.e(TAG, "millsecond--"+millsecond);
		am.set(AlarmManager.RTC_WAKEUP, millsecond, pendingIntent);
		ALARM_COUNT++;
	}
	
	//删除闹钟
	public void canceAlarm(Goods aGoods){
		
		// Extras are not added because Intent matching ignores them, so the receiver class, data
		// URI and request code are enough to find the PendingIntent.
		Intent intent = new Intent(ManPianYiApplication.this,AlarmReceiveLottery.class);
		intent.setData(Uri.parse(aGoods.getMobileurl()));
		
		Log.i(TAG, "cancel alarm uri = "+aGoods.getAlarmRequest());
		
		// FLAG_NO_CREATE returns null instead of creating a PendingIntent. A match needs the same
		// receiver class, data URI and request code used when the alarm was set (setAlarm2 for the
		// draw reminders, whose list is the only caller).
		PendingIntent sender = PendingIntent.getBroadcast(this, aGoods.getAlarmRequest(), intent, PendingIntent.FLAG_NO_CREATE);
		//cancel the broadcast pendingIntent
		if(sender!=null){
			Log.i(TAG, "cancel alarm");
			// Cancelling removes any pending alarm registered with this PendingIntent. The goods
			// still keeps its old request code.
			am.cancel(sender);
		}else{
			Log.i(TAG, "sender == null");
		}
	}
	
}
