/*
 * Intro screen for a survey: it sets the survey header image, takes the title from the "title"
 * intent extra, and StartSurvey opens SurveyingActivity.
 */
package com.quanora.guangyuangovernment.activity;

import android.os.Bundle;
import android.view.View;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;

public class StartSurveyActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startsurvey);
        init();
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        header_view.setBackgroundResource(R.mipmap.survey_top);
        header_title.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onInitData() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    /**
     * 开始答题
     */
    public void StartSurvey(View v) {
        openActivity(SurveyingActivity.class);
    }

    @Override
    public void setLoadingReload() {

    }
}
