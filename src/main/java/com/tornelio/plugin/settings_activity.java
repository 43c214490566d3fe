/*
 * Switches the app between the light and dark style and redraws this screen in the chosen one. The
 * radio group reports the choice to setStyleLight. That method records it in Configs.isStyleLight,
 * writes the matching night bit into the application's resources and then recreates the activity.
 * The recreated activity's onCreate loads the theme from that bit before anything is inflated.
 */
package com.tornelio.plugin;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.comm.ColorTheme;
import com.tornelio.plugin.dataConfig.Configs;

/**
 * The hidden style screen of the my-centre tab: picks the light or the dark style. ColorTheme
 * takes the style from the night bit of the application's configuration, so the choice is written
 * there; this screen is then made again in the new style, and every screen opened afterwards
 * loads it too.
 */
public class settings_activity extends ActivityBase implements View.OnClickListener {
    /**
     * Built during field initialisation, with this activity passed before onCreate has run.
     */
    private ColorTheme newTheme = new ColorTheme(this);
    private RadioGroup rg_style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, so the views are inflated with the
        // chosen theme.
        newTheme.loadTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.iv_back).setOnClickListener(this);
        rg_style = findViewById(R.id.rg_style);
        ((RadioButton) findViewById(Configs.isStyleLight ? R.id.rb_style_light : R.id.rb_style_dark)).setChecked(true);
        // Attached after the current style is checked, so showing it does not switch anything.
        rg_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setStyleLight(checkedId == R.id.rb_style_light);
            }
        });
    }

    private void setStyleLight(boolean light) {
        Configs.isStyleLight = light;
        Resources resources = getApplicationContext().getResources();
        // The configuration is copied, so only the settings passed to updateConfiguration take
        // effect.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Clears only the night bits and keeps every other uiMode bit. For example, a normal
        // screen in night mode with light true keeps its type bits and gets UI_MODE_NIGHT_NO.
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (light ? Configuration.UI_MODE_NIGHT_NO : Configuration.UI_MODE_NIGHT_YES);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Recreation runs onCreate again, which reloads the theme and re-checks the radio button
        // from Configs.isStyleLight.
        recreate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
