/*
 * Runs a ten-question quiz whose question and option texts are built from the question number.
 * Each tap on A, B or C is compared with a correct option drawn at random from 1 to 3, and the
 * result goes into one reusable dialog view. The dialog's button either moves to the next question
 * or, after question 10, hides the quiz views. num and correctNum are the only state shared across
 * taps.
 */
package com.quanora.guangyuangovernment.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.guangyuangovernment.BaseActivity;
import com.quanora.guangyuangovernment.R;

import java.util.Random;

/**
 * 答题界面
 */
public class SurveyingActivity extends BaseActivity {

    private TextView surveyNum;
    private View surveyingView;
    private TextView surveyContent;
    private TextView surveyA;
    private TextView surveyB;
    private TextView surveyC;

    /**
     * Inflated once in onViewAnd and reused by every answer dialog; showNum refreshes its image
     * and texts before each showing.
     */
    private View survey_dialog;
    private ImageView survey_img;
    private TextView survey_tip;
    private TextView survey_cor;

    /**
     * Starts at 1 and advances only from the "next question" button; it never goes past 10.
     */
    private int num = 1;//题目编号
    private int correctNum = 0;//正确数目

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveying);
        init();
    }

    @Override
    protected void onViewAnd() {
        initHeaderOther();
        surveyNum = (TextView) findViewById(R.id.surveyNum);
        surveyingView = findViewById(R.id.surveyingView);
        surveyContent = (TextView) findViewById(R.id.surveyContent);
        surveyA = (TextView) findViewById(R.id.surveyA);
        surveyB = (TextView) findViewById(R.id.surveyB);
        surveyC = (TextView) findViewById(R.id.surveyC);

        survey_dialog = LayoutInflater.from(this).inflate(R.layout.survey_dialog, null);
        survey_img = (ImageView) survey_dialog.findViewById(R.id.survey_img);
        survey_tip = (TextView) survey_dialog.findViewById(R.id.survey_tip);
        survey_cor = (TextView) survey_dialog.findViewById(R.id.survey_cor);

        surveyA.setOnClickListener(this);
        surveyB.setOnClickListener(this);
        surveyC.setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        header_view.setBackgroundResource(R.mipmap.survey_top);
        header_title.setText(getResources().getString(R.string.main3_4));
        surveyNum.setText(num + "");
        surveyContent.setText("试题" + num);
        surveyA.setText("A.第" + num + "题，答案A");
        surveyB.setText("B.第" + num + "题，答案B");
        surveyC.setText("C.第" + num + "题，答案C");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.surveyA:
                // Options map to 1, 2 and 3 for A, B and C, the same scale showNum uses for the
                // drawn answer.
                showNum(1);
                break;
            case R.id.surveyB:
                showNum(2);
                break;
            case R.id.surveyC:
                showNum(3);
                break;
        }
    }

    private void showNum(int type) {
        String tip;
        // nextInt(3) gives 0 to 2, and after the increment res is 1 to 3; e.g. a draw of 1 makes
        // res 2, so B is correct and tapping B (type 2) adds to correctNum.
        int res = new Random().nextInt(3);
        res %= 3;
        res++;
        if (type == res) {
            correctNum++;
            tip = "恭喜你，答对了！";
            survey_img.setImageResource(R.mipmap.surveying_ok);
        } else {
            tip = "答错了，继续加油！";
            survey_img.setImageResource(R.mipmap.surveying_no);
        }
        survey_tip.setText(tip);

        String answer;
        // The letter shown comes from res, not from the tapped option, so it is correct whether
        // the answer was right or wrong.
        if (res == 1) {
            answer = "正确答案：" + "A";
        } else if (res == 2) {
            answer = "正确答案：" + "B";
        } else {
            answer = "正确答案：" + "C";
        }
        survey_cor.setText(answer);

        // On question 10 the button ends the quiz with the final count instead of advancing.
        if (num == 10) {
            baseUtil.showSurAlertDialog("答题结束", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showAnswer(correctNum);
                }
            }, survey_dialog);
        } else {
            baseUtil.showSurAlertDialog("进入下一题", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The question texts are rebuilt from the new number in the same format
                    // onInitData uses.
                    num++;
                    surveyNum.setText(num + "");
                    surveyContent.setText("试题" + num);
                    surveyA.setText("A.第" + num + "题，答案A");
                    surveyB.setText("B.第" + num + "题，答案B");
                    surveyC.setText("C.第" + num + "题，答案C");
                }
            }, survey_dialog);
        }
    }

    /**
     * 显示结果
     */
    private void showAnswer(int correctCount) {
        // Hides the question number and the quiz area at the end.
        surveyNum.setVisibility(View.GONE);
        surveyingView.setVisibility(View.GONE);

    }

    @Override
    public void setLoadingReload() {

    }
}
