package com.calletra.student.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.calletra.student.R;
import com.calletra.student.application.ExitApplication;
import com.calletra.student.bean.RequestVo;
import com.calletra.student.view.XListView;

import org.cnwir.https.JsonGetFromHttp;

/**
 * Base of every screen: builds the screen in three steps, holds the signed-in user read from prefs
 * "USER", and talks to the server off the main thread.
 */
public abstract class BaseActivity extends Activity {

    protected String ACCONT;
    protected String PASSWORD;
    protected boolean isRemeber;
    protected int USERID;
    protected int TEACHERID;
    protected String TEACHERNAME;
    protected String DBNAME;
    protected String STUDENTID;
    protected String SCHOOLNUMBER;
    protected XListView mXListView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen registers itself so that ExitApplication.exit can close it.
        ExitApplication.getInstance().addActivity(this);
        // The order matters: views are looked up after the layout is set, and the logic runs after
        // the views exist.
        loadViewLayout();
        findViewById();
        processLogic();
    }

    protected abstract void loadViewLayout();

    /**
     * This no-argument step is separate from Activity's findViewById(int), which the subclasses
     * call inside it.
     */
    protected abstract void findViewById();

    protected abstract void processLogic();

    /**
     * Loads the saved user from prefs "USER"; true when a user is signed in.
     */
    protected boolean isLogin() {
        SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
        // The fields are filled as a side effect, so call this before reading ACCONT and the rest.
        ACCONT = sp.getString("accont", null);
        PASSWORD = sp.getString("psd", null);
        isRemeber = sp.getBoolean("isRemeber", false);
        // Ids default to 0 and texts to null when nothing has been saved.
        USERID = sp.getInt("userid", 0);
        TEACHERID = sp.getInt("teacherid", 0);
        TEACHERNAME = sp.getString("teachername", null);
        DBNAME = sp.getString("DBName", null);
        STUDENTID = sp.getString("studentid", null);
        SCHOOLNUMBER = sp.getString("schoolnumber", null);
        // Signed in means the userid key exists, whatever its value, even 0.
        return sp.contains("userid");
    }

    /**
     * Forgets the signed-in user; the account, password and isRemeber stay for the login form.
     */
    protected void exitLogin() {
        // commit writes at once and blocks. Only userid is removed, so isLogin turns false while
        // the other keys stay.
        getSharedPreferences("USER", MODE_PRIVATE).edit().remove("userid").commit();
    }

    protected void startProgressDialog() {
        // Created once and reused for every later show.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
        }
        progressDialog.show();
    }

    protected void stopProgressDialog() {
        // Does nothing when no dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void myfinish() {
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Posts the request's form off the main thread; the answer comes back to the callback on the
     * main thread, and no answer shows a network error instead.
     */
    protected void getDataFromServer(final RequestVo requestVo, final DataCallback<String> callback) {
        // Each call starts its own thread; nothing cancels it when the screen finishes.
        new Thread() {
            @Override
            public void run() {
                final String result = JsonGetFromHttp.PostLoadJson(requestVo.requestUrl,
                        requestVo.requestDataMap);
                // The callback touches views, so it must run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only null counts as failure and stops the dialog here; on success the
                        // callback must stop it.
                        if (result == null) {
                            stopProgressDialog();
                            showShortToast(R.string.net_error);
                        } else {
                            // The flag passed is always true.
                            callback.processData(result, true);
                        }
                    }
                });
            }
        }.start();
    }

    public interface DataCallback<T> {
        void processData(T paramObject, boolean paramBoolean);
    }
}
