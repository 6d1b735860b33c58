/*
 * Fills BaseActivity's three steps: shows the about layout, then the back arrow and title, then
 * puts the installed version name into the about_version string. The back arrow closes the screen
 * with a slide.
 */
package com.calletra.student.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.calletra.student.R;

/**
 * About screen: the app's name and version.
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

    private TextView version;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.about);
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_return_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.about_title_text);
        version = (TextView) findViewById(R.id.tv_about_version);
    }

    @Override
    protected void processLogic() {
        try {
            // Reads the versionName of this app's own package; flags 0 asks for no extra package
            // details.
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, name));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version line is hidden instead of showing an
            // empty version.
            version.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_return_back) {
            myfinish();
        }
    }
}
