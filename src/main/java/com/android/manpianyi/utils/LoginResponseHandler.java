/*
 * Parses a login reply keyed by res and msg into a LinkedList<User> and reports it to the Handler
 * given at construction. res "1" sends what 0 with the users in obj. Any other res sends what 1,
 * carrying the msg or info text when present. A missing res, or an org.json exception, sends what
 * 1 without obj. onFailure sends what 2. LoginUserTypeToken and LoginUserListTypeToken, built with
 * this handler as owner, give Gson its target types.
 */
package com.android.manpianyi.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.manpianyi.model.User;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends AsyncHttpResponseHandler
{
	private final Handler handler ; 
	
	LoginResponseHandler( Handler handler )
	{
		this.handler = handler ;
	}
        
    @Override  
    public void onSuccess(String response) {  
    	
		JSONObject jsonObject = null ;
		//用于判断
		boolean getList = false;
		LinkedList<User> userList = new LinkedList<User>();
		Log.i( "DataUtils" , "login response = " + response );
		try
    	{
    		jsonObject = new JSONObject(response);
    		if(jsonObject.has("res"))
    		{	
    			if("1".equals(jsonObject.getString("res")))
				{
					//判断返回结果是json对象还是json数组
					if(jsonObject.has("msg"))
					{
						int type = 0;
						//通过一个工具类获取返回值的类型
						type = OtherUtils.getJSONType(jsonObject.getString("msg"));
						Gson gson = new Gson();
						if(1 == type)
						{
							User user = gson.fromJson(jsonObject.getJSONObject("msg").toString(), new LoginUserTypeToken(this).getType());
							userList.add(user);
						}
						else if(2 == type)
						{
							JSONArray jsonArray = jsonObject.getJSONArray("msg");
							userList = gson.fromJson(jsonArray.toString(),new LoginUserListTypeToken(this).getType());
						}
						Log.i("-----login-----", userList.size()+"");
					}
			    	getList = true;
				}
				if(getList)
				{
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = userList;
					handler.sendMessage(msg);
				}
				else
				{
					Message msg = handler.obtainMessage();
					msg.what = 1;
					
					// Both keys are checked in turn, so info wins when both exist. For
					// {"res":"0","msg":"a","info":"b"}, obj ends as "b". With neither key, obj
					// stays null.
					if(jsonObject.has("msg"))
					{
						msg.obj = jsonObject.getString("msg") ;
					}
					if(jsonObject.has("info"))
					{
						msg.obj = jsonObject.getString("info") ;
					}
					handler.sendMessage(msg);
				}
			}
			else
			{
				// With no res key, the refusal carries no text.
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
            
    @Override  
    public void onFailure(Throwable error,String content)
    {  
    	   Message msg = handler.obtainMessage();
		   msg.what = 2;
		   handler.sendMessage(msg);
    }  
}
