/*
 * Application subclass that installs multidex, exposes itself through static fields and keeps
 * session state for the rest of the app. The user name and password are read lazily from the
 * default SharedPreferences and cached in fields. Their setters write with commit and update the
 * cache only when the write succeeds. The static getInstance and applicationContext are set in
 * onCreate, and the preference methods need applicationContext to be set first.
 */
package com.calletra.student.application;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.velvera.student.bean.LoginInfo;

public class MyApplication extends Application {
    /**
     * This is assigned in onCreate, so getInstance returns null if it is called before then.
     */
    public static MyApplication myApplication;
    public static Context applicationContext;
    public static String currentUserNick = "";
    public static String xgToken;

    public boolean isChat;
    public boolean isExitlogin;
    /**
     * Typed as the com.velvera LoginInfo; logout1 sets it back to null.
     */
    public LoginInfo info;
    public boolean paysuccess;
    public String password;
    public int studentid;
    public int teacherid;
    public String classes;
    public String groupId;
    private String secretKey = "";


    public final String PREF_USERNAME = "username";
    /**
     * Key for the stored password, used next to PREF_USERNAME in the same default preferences.
     */
    private static final String PREF_PWD = "pwd";

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        myApplication =this;
        applicationContext = this;
    }

    public static MyApplication getInstance() {
        return myApplication;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private String userName = null;
    private String chatpassword = null;


    public void logout(){

    }

    /**
     * Clears the login info and removes the stored password by writing null under its key; the
     * stored user name is kept.
     */
    public void logout1(){
        info = null;
        setPassword(null);
    }

    public String getUserName(){
        // While no name is stored, the cache stays null, so every call reads the preferences
        // again.
        if (userName == null) {
            userName = PreferenceManager.getDefaultSharedPreferences(
                    applicationContext).getString(PREF_USERNAME, null);
        }
        return userName;
    }

    public String getPassword() {
        if (chatpassword == null) {
            chatpassword = PreferenceManager.getDefaultSharedPreferences(
                    applicationContext).getString(PREF_PWD, null);
        }
        return chatpassword;
    }

    public void setUserName(String username) {
        // A null name is ignored, so the stored name cannot be cleared here; if commit fails, the
        // cache keeps its old value.
        if (username != null) {
            if (PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    .edit().putString(PREF_USERNAME, username).commit()) {
                userName = username;
            }
        }
    }

    public void setPassword(String pwd) {
        // Unlike setUserName, this accepts null, and writing null deletes the stored password key.
        if (PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .edit().putString(PREF_PWD, pwd).commit()) {
            chatpassword = pwd;
        }
    }
    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
    public String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
}
