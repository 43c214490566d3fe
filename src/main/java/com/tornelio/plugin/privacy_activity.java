/*
 * A static screen whose only control is the back arrow, handled by the activity itself as the
 * click listener.
 */
package com.tornelio.plugin;

import android.os.Bundle;
import android.view.View;

import com.comm.ColorTheme;

/**
 * Privacy policy screen, opened from the my-centre tab. Shows the policy text; the back arrow
 * closes it.
 */
public class privacy_activity extends ActivityBase implements View.OnClickListener {
    private ColorTheme newTheme = new ColorTheme(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever loadTheme sets is in effect when the window
        // and layout are created.
        newTheme.loadTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
