package com.galvivo.module.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.galvivo.SplashActivity
import com.galvivo.base.BaseActivity
import com.muyue.tool.R

/**
 * Shown when the app's server can't be reached: a notice and a button that starts the app over.
 */
class ServerErrorActivity : BaseActivity() {

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, ServerErrorActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_server_error

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }
}
