/*
 * Static helpers that read and write single values in two SharedPreferences stores: the private
 * file "ConnectPreferences", addressed by keys the caller passes, and the app's default shared
 * preferences, addressed by fixed key constants. Each getter supplies its own default for an
 * absent key, so the same key read through different getters can return different values. Every
 * write uses commit, which stores synchronously on the calling thread, and many calls log the key
 * and value.
 */
package com.demo.playvideo.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Holds no state between calls; every method takes a Context and looks up its store again.
 */
public class preferences {
	
	 /**
	  * commit's boolean result is discarded, so a caller cannot tell whether the write reached
	  * storage.
	  */
	 public static void saveView(Context context,String key,int value){
			
		 	// Logged at error level, so every save shows in the error log with its key and value.
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getView(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 1, while getSelectedIndex and getInt yield 0 from the same
			// file.
			int value  = settings.getInt(key,1);
	     
			return value ;
		} 
		
		/**
		 * An absent key yields an empty string. A key stored as an int makes getString throw
		 * ClassCastException.
		 */
		public static String getFromUserDefaults(Context context,String key){
			
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			String value  = settings.getString(key,"");
			return value ;
		}
		/**
		 * Writes the value that getFromUserDefaults reads back, and does no logging.
		 */
		public static void saveToUserDefaults(Context context,String key,String value){
			
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putString(key, value);
	     
			editor.commit();
		}
		/**
		 * Writes to the same file as saveView, so one key saved through either method is visible
		 * to every int getter.
		 */
		public static void saveSelectedIndex(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getSelectedIndex(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 0.
			int value  = settings.getInt(key,0);
	     
			return value ;
		} 
		/**
		 * Stores text; getMultiSelectedIndex reads it back.
		 */
		public static void saveMultiSelectedIndex(Context context,String key,String value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putString(key, value);
	     
			editor.commit();
		}
		public static String getMultiSelectedIndex(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields "0:1:5", three colon-separated numbers, rather than an empty
			// string.
			String value  = settings.getString(key,"0:1:5");
	     
			return value ;
		}
		/**
		 * Stores an int under the caller's key.
		 */
		public static void saveThumbnail(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getThumbnail(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 0.
			int value  = settings.getInt(key,0);
	     
			return value ;
		} 
		/**
		 * Stores an int under the caller's key.
		 */
		public static void saveLength(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getLength(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 1.
			int value  = settings.getInt(key,1);
	     
			return value ;
		}  
		/**
		 * Stores an int under the caller's key, although the name suggests text.
		 */
		public static void saveFileExtention(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getFileExtention(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 30.
			int value  = settings.getInt(key,30);
	     
			return value ;
		} 
		/**
		 * Stores an int under the caller's key.
		 */
		public static void saveResolution(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getResolution(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 40.
			int value  = settings.getInt(key,40);
	     
			return value ;
		}
		/**
		 * Stores an int under the caller's key.
		 */
		public static void saveLocation(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getLocation(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 50.
			int value  = settings.getInt(key,50);
	     
			return value ;
		}
		/**
		 * Stores an int under the caller's key.
		 */
		public static void saveSize(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getSize(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 5.
			int value  = settings.getInt(key,5);
	     
			return value ;
		}
		/**
		 * Stores an int under the caller's key.
		 */
		public static void saveDuration(Context context,String key,int value){
			
		 	Log.e("Utils", "Saving:" + key + ":" + value);
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getDuration(Context context,String key ){
			Log.e("Utils", "Get:" + key);
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 0.
			int value  = settings.getInt(key,0);
	     
			return value ;
		}
		
		/**
		 * Stores text without logging, unlike most savers here.
		 */
		public static void saveSettings(Context context,String key,String value){
			
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putString(key, value);
	     
			editor.commit();
		}
		public static String getSettings(Context context,String key ){
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields the string "0", not an empty string.
			String value  = settings.getString(key,"0");
	     
			return value ;
		} 
		
		/**
		 * A general int saver with no logging; it shares the file and keys with the other int
		 * savers.
		 */
		public static void saveInt(Context context,String key,int value){
			
			SharedPreferences settings = 
				context.getSharedPreferences("ConnectPreferences",
                 Context.MODE_PRIVATE);
		 
			SharedPreferences.Editor editor = settings.edit();
	     
			editor.putInt(key, value);
	     
			editor.commit();
		}
		public static int getInt(Context context,String key ){
			SharedPreferences settings = context.getSharedPreferences(
				"ConnectPreferences", Context.MODE_PRIVATE);
	    	  
			// An absent key yields 0.
			int value  = settings.getInt(key,0);
	     
			return value ;
		} 
		
		
 
  /**
   * The keys from here on live in the default shared preferences, a separate file from
   * ConnectPreferences, so a key of the same name in the other file is a different entry.
   */
  private static final String PREF_PATHS = "PREF_PATHS";

  /**
   * Replaces the whole stored string in one commit.
   */
  public static void setPaths(Context context, String paths) {
    getPrefs(context).edit().putString(PREF_PATHS, paths).commit();
  }

  /**
   * Returns the app's default shared preferences file, used by every fixed-key accessor.
   */
  private static SharedPreferences getPrefs(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
 

  /**
   * An absent key yields an empty string.
   */
  public static String getPaths(Context context) {
    return getPrefs(context).getString(PREF_PATHS, "");
  }
	
  private static final String ALL_VIDEO = "ALL_VIDEO";

  /**
   * Overwrites the single ALL_VIDEO entry in one commit.
   */
  public static void setVideoData(Context context, String paths) {
    getPrefs(context).edit().putString(ALL_VIDEO, paths).commit();
  }

  /**
   * An absent key yields an empty string.
   */
  public static String getVideoData(Context context) {
    return getPrefs(context).getString(ALL_VIDEO, "");
  }
 
  private static final String ALL_ALBUM = "ALL_ALBUM";

  /**
   * Overwrites the single ALL_ALBUM entry in one commit.
   */
  public static void setAlbumData(Context context, String paths) {
    getPrefs(context).edit().putString(ALL_ALBUM, paths).commit();
  }

  /**
   * An absent key yields an empty string.
   */
  public static String getAlbumData(Context context) {
    return getPrefs(context).getString(ALL_ALBUM, "");
  }
  private static final String PREF_EXTENTION = "PREF_EXTENTION";

  /**
   * Writes to the default store; save_extention and get_extention use ConnectPreferences, so the
   * two pairs never see each other's values.
   */
  public static void setExtention(Context context, String paths) {
    getPrefs(context).edit().putString(PREF_EXTENTION, paths).commit();
  }

  /**
   * An absent key yields an empty string.
   */
  public static String getExtention(Context context) {
    return getPrefs(context).getString(PREF_EXTENTION, "");
  }
  
  /**
   * Stores text under the caller's key in ConnectPreferences and logs it.
   */
  public static void save_dialog_path(Context context,String key,String value){
		
	 	Log.e("Utils", "Saving:" + key + ":" + value);
		SharedPreferences settings = 
			context.getSharedPreferences("ConnectPreferences",
             Context.MODE_PRIVATE);
	 
		SharedPreferences.Editor editor = settings.edit();
     
		editor.putString(key, value);
     
		editor.commit();
	}
	public static String get_dialog_path(Context context,String key ){
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences(
			"ConnectPreferences", Context.MODE_PRIVATE);
    	  
		// An absent key yields the string "0".
		String value  = settings.getString(key,"0");
     
		return value ;
	}
  /**
   * Stores text under the caller's key in ConnectPreferences without logging.
   */
  public static void save_extention(Context context,String key,String value){
		
		SharedPreferences settings = 
			context.getSharedPreferences("ConnectPreferences",
             Context.MODE_PRIVATE);
	 
		SharedPreferences.Editor editor = settings.edit();
     
		editor.putString(key, value);
     
		editor.commit();
	}
	public static String get_extention(Context context,String key ){
		SharedPreferences settings = context.getSharedPreferences(
			"ConnectPreferences", Context.MODE_PRIVATE);
    	  
		// An absent key yields the string "0".
		String value  = settings.getString(key,"0");
     
		return value ;
	} 
  
  private static final String BITMAP = "BITMAP";

  /**
   * Only text is stored under BITMAP; the parameter is a String, not an image object.
   */
  public static void setBitmap(Context context, String paths) {
    getPrefs(context).edit().putString(BITMAP, paths).commit();
  }

 
  /**
   * An absent key yields an empty string.
   */
  public static String getBitmap(Context context) {
    return getPrefs(context).getString(BITMAP, "");
  }
}
