package com.demo.playvideo.Ui.Activityes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.R;

/**
 * The player's two settings: ask to resume (SHOW_RESUME) and auto rotation (AUTO_ROTATED). The
 * player reads "0" as on, which is also the value of an unset key.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindSwitch((Switch) findViewById(R.id.switch_resume), "SHOW_RESUME");
        bindSwitch((Switch) findViewById(R.id.switch_auto_rotate), "AUTO_ROTATED");
    }

    private void bindSwitch(Switch setting, final String key) {
        setting.setChecked(preferences.getSettings(this, key).equals("0"));
        setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.saveSettings(getApplicationContext(), key, isChecked ? "0" : "1");
            }
        });
    }
}
