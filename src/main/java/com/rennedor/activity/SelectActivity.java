/*
 * Shows the selection layout, and when a touch is lifted anywhere it closes itself and opens
 * MainActivity.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.molink.john.wifiviewer.R;

public class SelectActivity extends Activity {
	public static final String TAG = "SelectActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			break;

		// Finishing before starting MainActivity keeps this screen out of the back stack.
		case MotionEvent.ACTION_UP:
			finish();
			startActivity(new Intent(SelectActivity.this, MainActivity.class));
			break;
		}
		return super.onTouchEvent(event);
	}
}
