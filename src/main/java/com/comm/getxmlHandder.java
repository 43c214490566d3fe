/*
 * Checks a list of update servers for firmware info. The constructor stores the Handler and
 * Context in static fields and starts a fetch thread, which downloads an XML descriptor with
 * OkHttp and tries the next server on an HTTP failure. It also retries every 30 seconds on network
 * errors and hands the body to a pull parser. The parser copies the matching entry into Configs
 * and posts message 3 or 6 to the Handler.
 */
package com.comm;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tornelio.plugin.dataConfig.Configs;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class getxmlHandder {

	static String xmlresult="";
	static String TAG="getxml";
    private int nowVersion;
    /**
     * urlcount counts network failures across attempts; countconnect indexes the next server in
     * Configs.UpdataApkUrl.
     */
    static int urlcount,countconnect;
    static Context mContext;
    static Thread getUpdateThread;
	static Handler messageHandler;
	public getxmlHandder(Handler handler,Context mcontext){
		mContext=mcontext;
		messageHandler=handler;
		getxmlHandder();
    }


    
    
    /**
     * Each retry calls this again, starting a new thread and replacing getUpdateThread.
     */
    public void getxmlHandder() {
    	

    	getUpdateThread=new Thread(new Runnable() {
			@Override
			public void run() {
				
				OkHttpClient client = new OkHttpClient();
				String urlnow="";
				try { 
					// Wrapping to zero makes attempts cycle through the list; a null entry ends
					// the attempt without retry or message.
					if(countconnect >= Configs.UpdataApkUrl.length){
						countconnect=0;
					}
					if(Configs.UpdataApkUrl[countconnect] != null){
						String updaUrl = String.format("%s/miniK/udapkinfo.xml?%s", Configs.UpdataApkUrl[countconnect],Math.random());
						
						urlnow=updaUrl;
						countconnect++;
						final Request request = new Request.Builder().url(updaUrl).build();// 发起请求
						Response response = client.newCall(request).execute();
						xmlresult= response.body().string();
						// With three servers, failures at index 0 and 1 lead to index 2, whose
						// reply is parsed whatever its status.
						if(!response.isSuccessful() && countconnect < Configs.UpdataApkUrl.length){
							getxmlHandder();
						}
						else{
							parseXMLWithPull(xmlresult);
						}
					}
					else{
						return;
					}

				} catch (IOException e) {
					Log.d(TAG,"can't find:"+urlnow);
					try {
						// There is no retry limit; every tenth failure (urlcount 10, 20, …) also
						// sends message 4.
						Thread.sleep(30000);

		    			if(getUpdateThread.isInterrupted()){
		    				getUpdateThread.interrupt();
		    			}
				    	urlcount++;
				    	if(urlcount%10==0)
				    		messageHandler.sendEmptyMessageAtTime(4, 300);
				    	getxmlHandder();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

    	getUpdateThread.start();
	    }
	
	
	
	/**
	 * Only an Apkinfo tag whose name is beken7231_ota.rbl is used. Versions are compared as
	 * integers with the dots removed: current 1.0.2 (102) against 1.0.3 (103) sends 3 and stops,
	 * otherwise 6 is sent and scanning continues. A non-numeric version throws and sends nothing.
	 */
	private void parseXMLWithPull(String xmlData) {
		  
        try {  
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
            XmlPullParser xmlPullParser = factory.newPullParser();  
            xmlPullParser.setInput(new StringReader(xmlData));  
            int eventType = xmlPullParser.getEventType();  
            String id = "";  
            String name = "",Version="";  
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                String nodeName = xmlPullParser.getName();  
                Log.d(TAG, "nodeName: " + nodeName);  
                switch (eventType) {  
                	case XmlPullParser.START_TAG:  
                		if ("Apkinfo".equals(nodeName) & "beken7231_ota.rbl".equals(xmlPullParser.getAttributeValue(null, "name"))) {  
                			id = xmlPullParser.getAttributeValue(null, "id");  
                			name   = xmlPullParser.getAttributeValue(null, "name");  
                			Version = xmlPullParser.getAttributeValue(null, "version"); 
                			Configs.firmwareNewVersion= Version;
                			Configs.firmwareNewSize= id;
                			int nowVersionF=Integer.valueOf(Configs.firmwareNewVersion.replace(".", ""));
                			nowVersion=Integer.parseInt(Configs.driveInfo.getHardwareSoftwareVersion().replace(".", ""));
                			Configs.downloadUrl = xmlPullParser.getAttributeValue(null, "url");
                			if(nowVersion < nowVersionF){
                				messageHandler.sendEmptyMessageAtTime(3, 100);
                				return;
                			}else if(nowVersion >= nowVersionF){
                				messageHandler.sendEmptyMessageAtTime(6, 100);
                			}
                			
                			Log.i(TAG, "id : " + id);  
                			Log.i(TAG, "name: " + name);  
                		}  
                		break;  
                	default:  
                		break;  
                }  
                eventType = xmlPullParser.next();  
            }  
        } catch (Exception e) {  
            e.printStackTrace();
        }   
    }  
}
