/*
 * Parses an image reply (ok, then data.page and data.list) into a LinkedList<Image> and reports it
 * to the Handler passed at construction. onSuccess sends what 0 with the list in obj and the page
 * in arg1. It sends what 1 for an empty body, an ok other than "true", a missing ok or malformed
 * JSON. onFailure sends what 2. Gson's target types come from anonymous TypeToken subclasses
 * created inline.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageResponseHandler extends AsyncHttpResponseHandler{
	private final Handler handler ; 
	
	ImageResponseHandler( Handler handler )
	{
		this.handler = handler ;
	}
    @Override  
    public void onSuccess(String response) {  
    	
    	Log.e("DataUtils","tupian"+response.toString());
    		JSONObject jsonObject = null ;
    		//用于判断
    		boolean getList = false; 
    		// This is the page number for arg1. It is 1 unless data.page is present.
    		int index = 1;
    	LinkedList<Image> imageList = new LinkedList<Image>() ;
    	// An empty body is treated as a refused reply and sends what 1.
    	if(response.equals("")){
    		Message msg = handler.obtainMessage();
    		msg.what = 1;
    		handler.sendMessage(msg);
    	}else{
    	
    	try
    	{
    		jsonObject = new JSONObject(response);
    		if(jsonObject.has("ok"))
    		{	
    			String isLegal = jsonObject.getString("ok");
    			if(isLegal.equals("true")){
    				//data 不为空
    				if(jsonObject.has("data")){
    					// jsonObject now points at data, so page and list are read from inside it.
    					jsonObject = jsonObject.getJSONObject("data");
    					if(jsonObject.has("page")){
    						index = jsonObject.getInt("page");
    						Log.e("DataUtils", ""+index);
    					}
    					
    					//结果
    					if(jsonObject.has("list")){
    						int type = 0;
    						// 1: json对象, 2: json数组
    						type = OtherUtils.getJSONType(jsonObject.getString("list"));
    						Gson gson = new Gson();
    						if(1 == type){
    							// The anonymous subclass keeps Image past erasure, and a new one
    							// is created on each call.
    							Image image = gson.fromJson(jsonObject.getJSONObject("list").toString(), new TypeToken<Image>(){}.getType());
    							imageList.add(image);
    							Log.e("DataUtils", ""+"changdu3"+imageList.size());
    						}
    						else if(2 == type){
    							JSONArray jsonArray = jsonObject.getJSONArray("list");
    							imageList = gson.fromJson(jsonArray.toString(),new TypeToken<LinkedList<Image>>(){}.getType());
    							Log.e("DataUtils", "data中 imageList的长度"+imageList.size());
    						}
    					}
    				}
    				// The flag is set even when data or list is missing, so {"ok":"true"} sends
    				// what 0 with an empty list and arg1 = 1.
    				getList = true;
    			}
				// A reply without an "ok" key is answered as refused by the else below.
				if(getList)
				{
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = imageList;
					msg.arg1=index;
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
				// A reply with no ok key at all ends up here.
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
    }
    }
            
    @Override  
    public void onFailure(Throwable error,String content) {  
       
    	   Message msg = handler.obtainMessage();
 		   msg.what = 2;
 		   handler.sendMessage(msg);
    }  
    

	
	}
