package me.gall.skuld;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

import me.gall.skuld.adapter.SNSPlatformAdapter;
import me.gall.skuld.util.Configuration;

/**
 * The main API for the Skuld. Use the method initilize first before any thing else,
 * next all API should be keep in mind is that they are not thread-safe.
 */
public final class SNSPlatformManager {
	public static final String META_TAG_SKULD_ADAPTER_NAME = "SKULD_ADAPTER_NAME";
	private static final String TAG = "SNSPlatformManager";
	private static String appId;
	private static Activity activity;
	private static SNSPlatformAdapter adapter;
	private static boolean initialized;
	
	/**
	 * Stores the activity and app id before building the adapter, because adapter init reads them
	 * back through getActivity and getAppId. Any exception leaves initialized false, so getAdapter
	 * throws and the lifecycle methods only log a warning.
	 */
	public static void initialize(Activity activity, String appId,Map<String,String> properties){
		SNSPlatformManager.activity = activity;
		SNSPlatformManager.appId = appId;
		
		try{
			createAdapter(properties);
			initialized = true;
			Log.i(TAG, "Skuld is initilized. Everything has been prepared.");
		} catch(Exception e){
			Log.e(TAG, "The SDK is not initilized because of "+e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	public static void createAdapter(Map<String,String> properties) throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		// The adapter class name is built from the value for SKULD_ADAPTER_NAME. For example,
		// "QQGameCenter" loads me.gall.skuld.adapter.QQGameCenterAdapter.
		Class<?> rawClass = Class.forName("me.gall.skuld.adapter."+Configuration.getMetaData(activity, META_TAG_SKULD_ADAPTER_NAME)+"Adapter");
		Log.i(META_TAG_SKULD_ADAPTER_NAME, rawClass.getName());
		// newInstance needs a public no-arg constructor, and the class must implement
		// SNSPlatformAdapter or the cast throws.
		adapter = (SNSPlatformAdapter)rawClass.newInstance();
		adapter.init(properties);
		Log.i(TAG, "Skuld is created.");
	}
	
	public static SNSPlatformAdapter getAdapter(){
		// Throws until initialize has completed without an exception.
		if(!initialized){
			throw new NullPointerException("SNSPlatformAdapter has not initilized. May be SKULD_ADAPTER_NAME in the manifest is wrong spelled or check the log for detail.");
		}
		return adapter;
	}

	public static Activity getActivity() {
		return activity;
	}
	
	public static String getAppId(){
		return appId;
	}
	/**
	 * This method should be called when the Activity onDestroy method invoked.
	 */
	public final static void onDestroy(){
		if(initialized){
			adapter.onDestroy();
			Log.i(TAG,"Skuld is destroyed.");
		} else {
			Log.w(TAG,"Skuld is not initilized yet.");
		}
	}
	
	/**
	 * This method should be called when the Activity onPause method invoked.
	 */
	public final static void onPause(){
		if(initialized){
			adapter.onPause();
			Log.i(TAG,"Skuld is paused.");
		} else {
			Log.w(TAG,"Skuld is not initilized yet.");
		}
	}
	
	
	/**
	 * This method should be called when the Activity onResume method invoked.
	 */
	public final static void onResume(){
		if(initialized){
			adapter.onResume();
			Log.i(TAG,"Skuld is resumed.");
		} else {
			Log.w(TAG,"Skuld is not initilized yet.");
		}
	}
}
