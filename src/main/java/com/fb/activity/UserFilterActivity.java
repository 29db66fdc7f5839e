/*
 * Lets the user pick a nationality and gender filter for a user search and returns the picks to
 * the caller. onCreate reads the current values from the "nation" and "gender" extras, and
 * initView reflects them in the label and radio buttons. The gender radio buttons change the
 * gender field directly. The nationality row opens CountryCodeActivity, and onActivityResult
 * stores the country it returns. Done sends both fields back under different keys, "countryCode"
 * and "gender", while cancel just closes the screen.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.db.CommonOpenHelper;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * 筛选用户
 */
public class UserFilterActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Views from user_filter_layout, bound in initView; setListener must run after it or they are
     * still null.
     */
    private TextView          sureText;
    private TextView          cancelText;
    private RelativeLayout    nationalityLayout;
    private RadioButton       allRBtn;
    private RadioButton       femaleRBtn;
    private RadioButton       maleRBtn;

    private TextView          nationText;

    /**
     * Empty string means any nationality and "0" means all foreigners; any other value is a code
     * looked up through CommonOpenHelper.
     */
    private String            countryCode     = "";
    /**
     * Empty string means any gender, "0" means female and "1" means male, matching the radio
     * button ids handled in onClick.
     */
    private String            gender          = "";

    /**
     * Request code for CountryCodeActivity, checked again in onActivityResult.
     */
    private final int       CODE_COUNTRYCODE  = 0;                     // 选择国籍

    /**
     * Set by CountryCodeUtil.updateData in onCreate and passed to queryCountryName so the country
     * name comes back in the matching language.
     */
    private int             languageFlag      = 1;                     // 语言标识

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_filter_layout);
        // Calls initStatusBar again after every layout change of the decor view, not only once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        languageFlag = CountryCodeUtil.updateData(this);

        Intent intent = getIntent();
        // The input keys are "gender" and "nation", but the result uses "gender" and
        // "countryCode".
        gender = intent.getStringExtra("gender");
        countryCode = intent.getStringExtra("nation");

        initView();
        setListener();
    }

    private void initView()
    {
        sureText = (TextView)findViewById(R.id.text_done);
        cancelText = (TextView)findViewById(R.id.text_cancel);
        nationalityLayout = (RelativeLayout)findViewById(R.id.nationality_layout);

        nationText = (TextView)findViewById(R.id.nationality_text);

        allRBtn = (RadioButton)findViewById(R.id.gender_all);
        femaleRBtn = (RadioButton)findViewById(R.id.gender_famale);
        maleRBtn = (RadioButton)findViewById(R.id.gender_male);
        // Both labels start with two spaces, which pads the text away from the radio circle.
        femaleRBtn.setText("  " + getString(R.string.filter_gender_female));
        maleRBtn.setText("  " + getString(R.string.filter_gender_male));

        // Only real codes need a database lookup; the two special values map straight to string
        // resources.
        if (countryCode.equals("")) {
            nationText.setText(R.string.filter_gender_all);
        }
        else if (countryCode.equals("0")) {
            nationText.setText(R.string.all_foreigners);
        }
        else {
            String countryName = CommonOpenHelper.queryCountryName(this, languageFlag, countryCode);
            nationText.setText(countryName);
        }

        // Any value other than "1" or "0" checks the "all" button, but gender keeps that value
        // until a button is clicked.
        if (gender.equals("1")) {
            maleRBtn.setChecked(true);
        }
        else if (gender.equals("0")) {
            femaleRBtn.setChecked(true);
        }
        else {
            allRBtn.setChecked(true);
        }
    }

    private void setListener()
    {
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        nationalityLayout.setOnClickListener(this);

        allRBtn.setOnClickListener(this);
        femaleRBtn.setOnClickListener(this);
        maleRBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case CODE_COUNTRYCODE:
                // If the picker is cancelled or returns no extras, the old code and label are
                // kept.
                if (resultCode == RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String name = (String)extras.get("name");
                        String code = (String)extras.get("code");
                        nationText.setText(name);
                        countryCode = code;
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;

            case R.id.text_done:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("countryCode", countryCode);
                // Only values changed in this session differ from what was passed in.
                bundle.putString("gender", gender);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;

            case R.id.nationality_layout:
                Intent data = new Intent();
                // The "isFilter" flag is passed to CountryCodeActivity.
                data.putExtra("isFilter", true);
                data.setClass(UserFilterActivity.this, CountryCodeActivity.class);
                startActivityForResult(data, CODE_COUNTRYCODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

                break;

            case R.id.gender_all:
                // Only the field changes; the RadioGroup in the layout keeps the buttons
                // exclusive.
                gender = "";
                break;
            case R.id.gender_famale:
                gender = "0";
                break;
            case R.id.gender_male:
                gender = "1";
                break;
            default:
                break;

        }
    }

}
