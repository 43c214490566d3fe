/*
 * Binds two controls to stored settings. The checkbox mirrors SwitchConfig's turn-left-right
 * value, and the radio group mirrors PathConfig.sdcardItem and is saved through SwitchConfig. Each
 * control is set from its stored value before its listener is attached, and every change is
 * written at once, so there is no save step. Leaving always finishes this screen and starts
 * MainActivity.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.molink.john.wifiviewer.R;
import com.rennedor.config.PathConfig;
import com.rennedor.config.SwitchConfig;

/**
 * Settings of the live view, which finishes itself to open this screen: the side its buttons sit
 * on (read by MainActivity) and the storage photos and videos go to (read by the gallery and the
 * stream). Back opens the live view again.
 */
public class SetActivity extends Activity {
    private SwitchConfig mSwitchConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rset);
        mSwitchConfig = new SwitchConfig(this);

        findViewById(R.id.iv_set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CheckBox cb_set_left = findViewById(R.id.cb_set_left);
        // Setting the value before attaching the listener keeps the initial value from being
        // written back.
        cb_set_left.setChecked(mSwitchConfig.readTurnLeftRight());
        cb_set_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSwitchConfig.writeTurnLeftRight(isChecked);
            }
        });

        RadioGroup rg_set_storage = findViewById(R.id.rg_set_storage);
        // Any value other than EXTERNAL selects the built-in button.
        rg_set_storage.check(PathConfig.sdcardItem == PathConfig.SdcardSelector.EXTERNAL
                ? R.id.rb_set_external : R.id.rb_set_builtin);
        rg_set_storage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean external = checkedId == R.id.rb_set_external;
                // The static changes at once for screens in this process, and the choice is also
                // written through SwitchConfig.
                PathConfig.sdcardItem = external ? PathConfig.SdcardSelector.EXTERNAL
                        : PathConfig.SdcardSelector.BUILT_IN;
                mSwitchConfig.writeSdcardChoose(external);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing first takes this screen off the back stack. The Intent carries no flags, so a
        // new MainActivity is started.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
