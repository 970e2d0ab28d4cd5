/*
 * Parses a paged goods reply (ok, then data.page and data.list) into a LinkedList<Goods> and posts
 * the result to the Handler passed in. onSuccess sends what 0 with the list in obj and the page
 * number in arg1. It sends what 1 when ok is missing or not "true", or when org.json or Gson
 * parsing throws. onFailure sends what 2. Page token classes built with this handler as owner give
 * Gson the element and list types.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Goods;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsPageLoggedResponseHandler extends AsyncHttpResponseHandler
{
	private final Handler handler ; 
	
	GoodsPageLoggedResponseHandler( Handler handler )
	{
		this.handler = handler ;
	}

    @Override  
    public void onSuccess(String response) {  
    	
		JSONObject jsonObject = null ;
		LinkedList<Goods> goodsList = new LinkedList<Goods>();
		// The page defaults to 1 when data or data.page is absent, so a reply like {"ok":"true"}
		// sends arg1 = 1.
		int index = 1;
		Log.i("DataUtils", " push-------- "+response);
    	try
    	{
    		jsonObject = new JSONObject(response);
    		if(jsonObject.has("ok"))
    		{	
    			//判断返回状态码
    			if("true".equals(jsonObject.getString("ok")))
				{
    				//data 不为空
    				if(jsonObject.has("data")){
    					// jsonObject is rebound to the data object, so every later has or get call
    					// looks inside data rather than at the top level.
    					jsonObject = jsonObject.getJSONObject("data");
    					if(jsonObject.has("page")){
    						index = jsonObject.getInt("page");
    					}
    					
    					//判断返回结果是json对象还是json数组
    					if(jsonObject.has("list")){
    						int type = 0;
    						//通过一个工具类获取返回值的类型
    						type = OtherUtils.getJSONType(jsonObject.getString("list"));
    						Gson gson = new Gson();
    						// A type of 1 becomes a one-item list. A type of 2 replaces the list
    						// with Gson's array result. Other values leave it empty.
    						if(1 == type){
    							Goods goods = gson.fromJson(jsonObject.getJSONObject("list").toString(), new GoodsPageLoggedItemTypeToken(this).getType());
    							goodsList.add(goods);
    						}else if(2 == type){
    							JSONArray jsonArray = jsonObject.getJSONArray("list");
    							goodsList = gson.fromJson(jsonArray.toString(),new GoodsPageLoggedListTypeToken(this).getType());
    						}
    						Log.i("-----getList-----", goodsList.size()+"");
    					}
    				}
					// This is reached for ok "true" even without data or list, so a success
					// message can carry an empty list.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = goodsList;
					msg.arg1 = index;
					handler.sendMessage(msg);
				}
    			else
    			{
    				Message msg = handler.obtainMessage();
    				msg.what = 1;
    				handler.sendMessage(msg);
    			}
			}
			else
			{
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
    	catch(JSONException e)
    	{
    		e.printStackTrace();
    		Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
    	}
    	catch(JsonParseException e)
    	{
    		e.printStackTrace();
    		Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
    	}
    }
            
    @Override  
    public void onFailure(Throwable error,String content) {  
    	   Message msg = handler.obtainMessage();
 		   msg.what = 2;
 		   handler.sendMessage(msg);
 		  Log.e( "DataUtils" , "===========字符串请求失败网络失败" ) ;
    }  
}
