/*
 * Stores the app's login, version, download-directory and push settings in one private
 * SharedPreferences file, plus generic string keys. getInstance keeps a single shared instance.
 * Each setter opens an editor, writes one key and commits synchronously. String getters return ""
 * for keys never set, and the boolean flags default to false for auto-login and true for first
 * run.
 */
package com.alnevex.me.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreference {
    private SharedPreferences sharedPreference;
    /**
     * Created from the first context passed to getInstance. Contexts passed in later calls are
     * ignored.
     */
    private static SharePreference preference;
    private String packageName = "";

    private final static String IS_AUTO_LOGIN = "isAutoLogin";
    private final static String IS_FIRST = "isFirst";
    private final static String USER_ID = "userId";
    private final static String USER_PWD = "userPwd";
    private final static String CURR_VER = "currVer";
    private final static String APK_DIR = "apkDir";

    private final static String GCI_PUSH_CALLBACK = "pushCallBack";

    private final static String GCI_PUSH_APPID = "AppId";
    private final static String GCI_PUSH_BILL = "pushBillSystem";

    public SharePreference(Context context) {
        // Package name plus "_preferences" is the file that
        // PreferenceManager.getDefaultSharedPreferences uses, so both views read and write the
        // same values.
        packageName = context.getPackageName()+"_preferences";
        sharedPreference = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling getInstance at the same time cannot create two
     * instances.
     */
    public synchronized static SharePreference getInstance(Context context){
        if (preference == null){
            preference = new SharePreference(context);
        }
        return preference;
    }

    public boolean GetIsAutoLogin() {
        return sharedPreference.getBoolean(IS_AUTO_LOGIN,false);
    }

    public void SetIsAutoLogin(Boolean isAutoLogin){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(IS_AUTO_LOGIN, isAutoLogin);
        // commit writes to disk before returning and blocks the calling thread. Its success flag
        // is ignored here and in every other setter.
        editor.commit();
    }

    public boolean GetIsFirst() {
        // The default of true means that, until SetIsFirst(false) is stored, every launch counts
        // as the first.
        return sharedPreference.getBoolean(IS_FIRST,true);
    }

    public void SetIsFirst(Boolean isFirst){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(IS_FIRST, isFirst);
        editor.commit();
    }

    public String getLoginName(){
        return sharedPreference.getString(USER_ID, "");
    }

    /**
     * The value is stored under the "userId" key that getLoginName reads.
     */
    public void SetLoginName(String storeID) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(USER_ID, storeID);
        editor.commit();
    }

    public String getPassword(){
        return sharedPreference.getString(USER_PWD, "");
    }

    public void SetPassword(String password) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(USER_PWD, password);
        editor.commit();
    }

    public String getCurrVer(){
        return sharedPreference.getString(CURR_VER, "");
    }

    public void SetCurrVer(String currVer) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(CURR_VER, currVer);
        editor.commit();
    }

    public String getApkDir(){
        return sharedPreference.getString(APK_DIR, "");
    }

    public void SetApkDir(String apkDir) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(APK_DIR, apkDir);
        editor.commit();
    }

    //Push推送功能Begin
    public String getGciPushCallBackObj(){
        return sharedPreference.getString(GCI_PUSH_CALLBACK, "");
    }

    public void setGciPushCallBackObj(String classPath){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(GCI_PUSH_CALLBACK, classPath);
        editor.commit();
    }

    public String getGciPushAppId(){
        return sharedPreference.getString(GCI_PUSH_APPID, "");
    }

    public void setGciPushAppId(String appid){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(GCI_PUSH_APPID, appid);
        editor.commit();
    }

    public String getGciPushBillSystemId(){
        return sharedPreference.getString(GCI_PUSH_BILL, "");
    }

    public void setGciPushBillSystemId(String bill){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(GCI_PUSH_BILL, bill);
        editor.commit();
    }
    //Push推送功能End

    public void setShare(String Key,String Value){
        // Shares the file with the named keys, so setShare("userId", x) overwrites the login name.
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(Key, Value);
        editor.commit();
    }

    public String getShare(String Key){
        // getString throws ClassCastException when the key holds a boolean, as "isFirst" does.
        return sharedPreference.getString(Key, "");
    }

}
