/*
 * Static help screen that sets the help layout and title, has nothing to load in processLogic, and
 * closes through myfinish when the back button is tapped.
 */
package com.calletra.student.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calletra.student.R;

public class HelpActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.help);
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.left).setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_text))
				.setText(R.string.more_help);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_return_back) {
			myfinish();
		}
	}
}
