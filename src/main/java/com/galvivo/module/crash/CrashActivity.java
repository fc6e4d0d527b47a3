package com.galvivo.module.crash;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Shown after a crash: the error, and a button that restarts the app.
 */
public class CrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button restart = new Button(this);
        restart.setText("重新启动");
        restart.setOnClickListener(v -> CustomActivityOnCrash.restartApplication(this, config));
        root.addView(restart);
        TextView details = new TextView(this);
        details.setText(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent()));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(details);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
