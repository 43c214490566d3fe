/*
 * A static screen that shows the activity_policy layout. Its only behaviour is the back arrow,
 * which finishes it and returns to the screen below it.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.molink.john.wifiviewer.R;

/**
 * The privacy policy text, opened from the personal tab; the back arrow closes it.
 */
public class PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        findViewById(R.id.iv_policy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
