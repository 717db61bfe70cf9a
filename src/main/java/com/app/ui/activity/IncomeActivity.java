/*
 * Shows the income layout and turns taps on its three entries into navigation: convert opens the
 * conversion screen, while details and points both open the detailed screen with 1 or 2 as its
 * argument.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * The account's income page (from the "my" tab): leads to converting income and to the income
 * and points details.
 */
public class IncomeActivity extends BCBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applogicb_income_activity);
        // The activity listens to all three entries itself, and onClick tells them apart by view
        // id.
        findViewById(R.id.applogicb_income_convert).setOnClickListener(this);
        findViewById(R.id.applogicb_income_details).setOnClickListener(this);
        findViewById(R.id.applogicb_income_points).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.applogicb_income_convert) {
            jumpIncomeConvertActivity();
        } else if (id == R.id.applogicb_income_details) {
            // The argument is all that differs between the two entries: 1 here, 2 for points.
            jumpIncomeDetailedActivity(1);
        } else if (id == R.id.applogicb_income_points) {
            jumpIncomeDetailedActivity(2);
        }
    }
}
