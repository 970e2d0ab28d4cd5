/*
 * Shares text, images or links through ShareSDK platforms chosen by an integer code, with one
 * static method per sharing scene. Each method fills a ShareParams, maps the code to a platform
 * name and calls share on that platform, and the codes mean different platforms in different
 * methods. shareLotterys and yaoyiyaoShare also attach a listener that calls DataUtils with the
 * captured ids and Handler once sharing completes. Errors and cancels are ignored.
 */
package com.android.manpianyi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.manpianyi.R;

import java.util.HashMap;

public class ShareUtils {
	public static final String TAG = "ShareUtils";
	
	/**
	 * Used as code 6 in share and yaoyiyaoShare, where it selects no platform.
	 */
	private static final short ACTION_QZONE=6;
	
	/**
	 * 红包分享
	 * @param context
	 * @param shareType
	 * @param title
	 * @param content
	 * @param handler
	 * @param isYaoyiyao
	 */
	public static void share(Context context, int shareType, String title, String content, 
			Handler handler, boolean isYaoyiyao) {
		Platform plat = null;
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setShareType(1);
		// Only codes 1, 4, 5 and 7 pick a platform here, so callers must pass one of them before
		// plat.share is reached.
		switch (shareType) {
		case 1:
			plat = ShareSDK.getPlatform("SinaWeibo");
			break;
		case 4:
			plat = ShareSDK.getPlatform("Wechat");
			Bitmap imageF;
			// isYaoyiyao picks the lottery artwork over the app icon, and the decoded Bitmap is
			// sent as image data.
			if(isYaoyiyao){
				 imageF = BitmapFactory.decodeResource(context.getResources(),R.drawable.share_yaojiang); 
			}else{
				 imageF = BitmapFactory.decodeResource(context.getResources(),R.drawable.app_icon2); 
			}
			sp.setImageData(imageF);
			 
			break;
		case 5:
			Bitmap image;
			if(isYaoyiyao){
				 image = BitmapFactory.decodeResource(context.getResources(),R.drawable.share_yaojiang); 
			}else{
				 image = BitmapFactory.decodeResource(context.getResources(),R.drawable.app_icon2); 
			}
			 
			sp.setImageData(image);
			plat = ShareSDK.getPlatform("WechatMoments");
			break;
		case 7:
			plat = ShareSDK.getPlatform("QQ");
			sp.setShareType(1);
			break;
		case ACTION_QZONE:
			break;
		default:
			break;
		}
		plat.share(sp);

	}
	
	
	/**
	 * 购票分享
	 * @param context
	 * @param shareType
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param bitmap
	 * @param url
	 */
	public static void shareBuy(Context context, int shareType, String title, String content,
			String imageUrl, final Bitmap bitmap, String url
			) {
		// Codes here differ from share: 6 is Sina Weibo, 8 Wechat, 9 WechatMoments and 7 QQ.
		Platform plat = null;
		ShareParams sp = new ShareParams();
		switch (shareType) {
		case 6:
			sp.setTitle(title);
			sp.setText(content);
			sp.setShareType(1);
			plat = ShareSDK.getPlatform("SinaWeibo");
			// This later call replaces the value set two lines above, so the Weibo post carries
			// the image URL.
			sp.setShareType(4);
			sp.setImageUrl(imageUrl);
			break;
		case 8:
			sp.setTitle(title);
			sp.setText(content);
			plat = ShareSDK.getPlatform("Wechat");
			sp.setShareType(4);
			sp.setUrl(url);
			break;
		case 9:
			// Moments uses the fixed Constants.SHARE_CONTENT title instead of the title argument;
			// of the three setShareType calls only the last value, 4, remains.
			sp.setTitle(Constants.SHARE_CONTENT);
			sp.setText(content);
			sp.setShareType(1);
			sp.setShareType(2);
			sp.setShareType(4);
			sp.setUrl(url);
			sp.setImageUrl(imageUrl);
			plat = ShareSDK.getPlatform("WechatMoments");
			break;
		case 7:
			sp.setTitle(title);
			sp.setText(content);
			sp.setShareType(1);
			plat = ShareSDK.getPlatform("QQ");
			break;
		default:
			break;
		}
		plat.share(sp);
		
	}
	
	/**
	 * 送朋友分享
	 * @param context
	 * @param shareType
	 * @param title
	 * @param content
	 */
	public static void shareFriend(Context context, int shareType, String title, String content
			) {
		// Only title and text are sent, and no branch sets a URL or an image.
		Platform plat = null;
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setShareType(1);
		// Uses the same codes as shareBuy: 6 Sina Weibo, 8 Wechat, 9 WechatMoments, 7 QQ.
		switch (shareType) {
		case 6:
			plat = ShareSDK.getPlatform("SinaWeibo");
			sp.setShareType(4);
			break;
		case 8:
			plat = ShareSDK.getPlatform("Wechat");
			sp.setShareType(4);
			break;
		case 9:
			sp.setShareType(2);
			plat = ShareSDK.getPlatform("WechatMoments");
			break;
		case 7:
			plat = ShareSDK.getPlatform("QQ");
			sp.setShareType(4);
			break;
		default:
			break;
		}
		plat.share(sp);
		
	}
	
	/**
	 * 奖券分享
	 * @param context
	 * @param shareType
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param url
	 * @param handler
	 * @param jid
	 * @param uid
	 */
	public static void shareLotterys(Context context, int shareType, String title, String content,
			String imageUrl, String url,final Handler handler, final String jid, final String uid) {
		Platform plat = null;
		ShareParams sp = new ShareParams();
		// Only codes 8 and 9 select a platform in this method.
		switch (shareType) {
		 
		case 8:
			sp.setTitle(title);
			sp.setText(content);
			plat = ShareSDK.getPlatform("Wechat");
			sp.setShareType(4);
			sp.setUrl(url);
			 
			// The listener is registered before plat.share runs, so the completion callback is in
			// place. uid, jid and handler are final because the anonymous class captures them.
			plat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					
				}
				
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> resp) {
					// Confirms the lottery with the fixed code "7" only on completion, so onError
					// and onCancel leave it unconfirmed.
					DataUtils.confirmLottery(uid, jid, "7", handler);
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			break;
		case 9:
			// This branch sends content as the title and title as the text, the reverse of case 8.
			sp.setTitle(content);
			sp.setText(title);
			sp.setShareType(1);
			sp.setShareType(2);
			sp.setShareType(4);
			sp.setUrl(url);
			sp.setImageUrl(imageUrl);
			plat = ShareSDK.getPlatform("WechatMoments");
			plat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					
				}
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> resp) {
					DataUtils.confirmLottery(uid, jid, "7", handler);
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			break; 
		default:
			break;
		}
		plat.share(sp);
		
	}
	
	
	/**
	 * 摇奖分享
	 * @param context
	 * @param shareType
	 * @param title
	 * @param content
	 * @param handler
	 * @param isYaoyiyao
	 * @param uid
	 */
	public static void yaoyiyaoShare(Context context, int shareType, String title, String content, 
			final Handler handler, boolean isYaoyiyao, final String uid) {
		// All four platform branches attach the same kind of listener, so a completed share on any
		// of them calls DataUtils.getYaoyiyao for uid with the given handler.
		Platform plat = null;
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setShareType(1);
		switch (shareType) {
		case 1:
			plat = ShareSDK.getPlatform("SinaWeibo");
			plat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					
				}
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> resp) {
					DataUtils.getYaoyiyao(uid,handler);
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			break;
		case 4:
			// Wechat gets a fixed page link rather than an image. The title and text repeat the
			// values already set above.
			final String url = "http://m.shop.example/appload.html";
			sp.setTitle(title);
			sp.setText(content);
			plat = ShareSDK.getPlatform("Wechat");
			sp.setShareType(4);
			sp.setUrl(url);
			 
			plat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					
				}
				
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> resp) {
					DataUtils.getYaoyiyao(uid, handler);
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			break;
		case 5:
			Bitmap image;
			if(isYaoyiyao){
				 image = BitmapFactory.decodeResource(context.getResources(),R.drawable.share_yaojiang); 
			}else{
				 image = BitmapFactory.decodeResource(context.getResources(),R.drawable.app_icon2); 
			}
			 
			sp.setImageData(image);
			plat = ShareSDK.getPlatform("WechatMoments");
			plat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					
				}
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> resp) {
					DataUtils.getYaoyiyao(uid, handler);
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			break;
		case 7:
			plat = ShareSDK.getPlatform("QQ");
			sp.setShareType(1);
			plat.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					
				}
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> resp) {
					DataUtils.getYaoyiyao(uid, handler);
					
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			break;
		// Code 6 sets no platform here either.
		case ACTION_QZONE:
			break;
		default:
			break;
		}
		plat.share(sp);
		

	}
	
	
}
