package com.galvivo.base

import android.app.Application
import android.app.PendingIntent
import app.core.AppContext
import app.core.GlobalState
import app.update.EventMessage
import com.galvivo.net.resp.VersionInfoResp
import com.muyue.tool.R
import config.ServerConfig
import layout.ProcessUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's Application base. It takes the server address (GlobalState.apiBaseUrl) from the
 * string api_base_url and the room socket server's (ServerConfig.socketUrl) from room_socket_url.
 * After onCreate it starts the app in the main process:
 * onProcessStart with the main process's name (the download engine starts there), then
 * onAppStart. It turns the updater's "ready" events
 * (what 4: a new version to download, 5: a downloaded version to install) into the update prompt.
 */
open class BaseApplication : Application() {

    /** Encodes the query of the request URLs that the server wants encoded. */
    interface DecodeManager {
        fun isEncodeUrl(url: String?): Boolean

        fun encode(text: String): String
    }

    companion object {
        /** Null while no URL is encoded. */
        var decodeManager: DecodeManager? = null
    }

    override fun onCreate() {
        super.onCreate()
        // attachBaseContext could only hand AppContext the base context; now the Application
        // itself stands in for it.
        AppContext.init(this)
        GlobalState.apiBaseUrl = getString(R.string.api_base_url)
        ServerConfig.socketUrl = getString(R.string.room_socket_url)
        if (ProcessUtils.isMainProcess(this)) {
            EventBus.getDefault().register(this)
            onProcessStart(packageName)
            onAppStart()
        }
    }

    open fun onAppStart() {
    }

    open fun onProcessStart(mainProcessName: String) {
    }

    open fun isValidKey(key: String?): Boolean = false

    open fun resolveValue(key: String?): String? = null

    open fun getChannelName(): String = ""

    /** The intent a notification opens: the main screen. */
    protected open fun buildMainPendingIntent(): PendingIntent? = null

    /** Shows the update prompt; false when the app shows none. */
    protected open fun showUpdateDialog(action: Int, version: VersionInfoResp): Boolean = false

    /** Whether the updater may start on this version now. */
    open fun shouldStartUpdate(version: VersionInfoResp): Boolean = version.isEnable

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(message: EventMessage) {
        val version = message.data
        if ((message.what == 4 || message.what == 5) && version is VersionInfoResp) {
            showUpdateDialog(message.what, version)
        }
    }
}
