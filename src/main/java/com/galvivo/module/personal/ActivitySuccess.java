package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.muyue.tool.R;

import org.greenrobot.eventbus.EventBus;

import app.event.CloseEvent;

/**
 * The end of a flow (type 1: a withdrawal applied for): "done" closes it and the screens of the
 * flow (CloseEvent).
 */
public class ActivitySuccess extends BaseActivity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivitySuccess.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent().getIntExtra("type", 0) == 1) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.withdraw_applied);
        }
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            EventBus.getDefault().post(new CloseEvent());
            finish();
        });
    }
}
