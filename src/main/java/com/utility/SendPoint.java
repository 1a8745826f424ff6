/*
 * Builds a tracking query from shared static app fields, an event name and up to two numeric
 * parameters, and sends it as an HTTP GET on a new background thread. The static fields are read
 * at each send, so UserId and the rest must be set beforehand to appear in events. MD5 and
 * getNowTimestamp are standalone helpers.
 */
package com.utility;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.sql.Timestamp;

public class SendPoint {
	
	public static String AppName = "cjpdr_MI_6";
	public static String Version = "1.0.6";
	public static String Channel = "Android";
	public static String UserId = "";
	public static String TrackUrl = "https://tracking.example/error"; 
	
	public static void SendMsg(String EventName)
	{
		// Defaults of 0 mean par1=0 and par2=0 are still sent.
		SendMsg(EventName, 0, 0);
	}
	
	public static void SendMsg(String EventName,Number value1)
	{
		SendMsg(EventName, value1, 0);		
	}
	
	static void SendMsg(String EventName,Number value1,Number value2)
	{
		String result = "app="+AppName;
			
		result += "&ver=" + Version;
		result += "&channel=" + Channel;
		result += "&uid=" +UserId;
		result += "&evt="+EventName;
		
		// Only a null value drops its parameter, e.g. SendMsg("x", null) sends no par1 but still
		// sends par2=0.
		if (value1 != null)
		{
			result += "&par1="+value1.toString();
		}

		if (value2 != null)
		{
			result += "&par2="+value2.toString();
		}
		
		sendHttpGet(TrackUrl,result);
		// The request runs asynchronously, so this line may be logged before the request
		// completes.
		Log.e("SendPoint", result);
		return;
	}
	
	static void sendHttpGet(String url,String data)
	{
		// A separate thread keeps network I/O off the caller's thread, which Android forbids on
		// the main thread.
		new Thread(new Runnable() {
			public void run() {
				try{
					//get URL
					String direct = url + "?" + data;
					URL u = new URL(direct);
					
					//open connection
	                HttpURLConnection conn=(HttpURLConnection)u.openConnection();
	                conn.setDoOutput(false);
	                conn.setDoInput(true);
	                conn.setConnectTimeout(5000);
	                conn.setRequestMethod("GET");
					conn.connect();
					Log.i("","SDK LOG "+"Info"+direct);
					
					//get response
					conn.getResponseCode();
					conn.disconnect();
					
				}catch(Exception e){
					// Failures are only logged, and the caller is never told.
					Log.i("","SDK LOG "+"Info"+e);
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	
	public static String MD5(String sourceStr)
	{
		String result = "";
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceStr.getBytes());
            byte[] b = md.digest();
            int i = 0;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++)
            {
                i = b[offset];
                // Java bytes are signed, so -1 becomes 255 and gives "ff". Values below 16 get a
                // leading zero, e.g. 5 gives "05", so each byte is two hex digits.
                if(i<0)
                    i+= 256;
                    if(i<16)
                        buf.append("0");
                    buf.append(Integer.toHexString(i));			
            }
            
            result = buf.toString();
            
        } catch (Exception e)
        {
            e.printStackTrace();
            // Returns null on failure rather than the empty initial value.
            return null;
        }
		return result;
	}
	
	public static String getNowTimestamp()
	{
		return new Timestamp(System.currentTimeMillis()).toString();
	}
	
}
