/*
 * Plain Activity, not based on BaseActivity, that only sets the activity_vke_list layout when
 * created.
 */
package com.calletra.student.ui;

import android.app.Activity;
import android.os.Bundle;

import com.calletra.student.R;

/**
 * Vke列表
 */
public class VkeListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_vke_list);
    }
}
