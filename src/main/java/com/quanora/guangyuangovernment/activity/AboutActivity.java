/*
 * Shows a static about screen: after the shared header is set up, the title text is set and a
 * label shows the version string from baseUtil. The header back button closes the screen.
 */
package com.quanora.guangyuangovernment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;

public class AboutActivity extends BaseActivity {
    private TextView version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        // Looked up here, after initHeaderOther, so that onInitData can write to both header_title
        // and version.
        version = (TextView) findViewById(R.id.version);
    }

    @Override
    protected void onInitData() {
        header_title.setText("关于我们");
        version.setText("当前版本:" + baseUtil.getVersion());
    }

    @Override
    public void setLoadingReload() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }
}
