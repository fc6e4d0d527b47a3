package com.galvivo.module.room.loading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.base.model.proto.ChatRoomProto
import com.galvivo.base.BaseActivity
import com.galvivo.module.room.detail.RoomDetailActvity
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.utils.ApiCallback
import com.galvivo.request.utils.HistoryRequester
import com.galvivo.request.utils.RoomRequester
import com.galvivo.views.widgets.ToastUtil
import com.muyue.tool.R
import session.AppSession

/**
 * The page shown while a room is made or joined on the server, before the room opens: it makes
 * the new room (a title was given) or loads the room of the id, then its drama, keeps the room and
 * its password in the session and opens the room screen. A failure says why and closes the page.
 */
class RoomLoadingActivity : BaseActivity() {

    companion object {
        /** A new room with this title, description, drama, cover, owner and password. */
        fun start(context: Context, title: String, description: String, dramaId: Long, cover: String?,
                  userId: String?, password: String) {
            context.startActivity(Intent(context, RoomLoadingActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("description", description)
                    .putExtra("dramaId", dramaId)
                    .putExtra("cover", cover)
                    .putExtra("userId", userId)
                    .putExtra("password", password))
        }

        /** The room roomId of this drama, entered with this password ("" for none). */
        fun start(context: Context, dramaId: Long, roomId: Long, password: String) {
            context.startActivity(Intent(context, RoomLoadingActivity::class.java)
                    .putExtra("dramaId", dramaId)
                    .putExtra("roomId", roomId)
                    .putExtra("password", password))
        }
    }

    /** The same start as the companion's, for the callers that name it Launcher. */
    object Launcher {
        @JvmStatic
        fun start(context: Context, dramaId: Long, roomId: Long, password: String) {
            Companion.start(context, dramaId, roomId, password)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_room_loading

    override fun initView(savedInstanceState: Bundle?) {
        val password = intent.getStringExtra("password") ?: ""
        val title = intent.getStringExtra("title")
        val loaded = object : ApiCallback<ChatRoomProto.ChatRoomVO>() {
            override fun onSuccess(data: ChatRoomProto.ChatRoomVO) {
                enter(data, password, title != null)
            }

            override fun onFailure(e: Throwable) {
                fail(e)
            }
        }
        if (title != null) {
            RoomRequester.create(ChatRoomProto.ChatRoomCreateReq.newBuilder()
                    .setRoomName(title)
                    .setDescription(intent.getStringExtra("description") ?: "")
                    .setVideoId(intent.getLongExtra("dramaId", 0))
                    .setVideoCover(intent.getStringExtra("cover") ?: "")
                    .setCreatorId(intent.getStringExtra("userId")?.toIntOrNull() ?: 0)
                    .setPassword(password)
                    .build(), loaded)
        } else {
            RoomRequester.detail(intent.getLongExtra("roomId", -1), loaded)
        }
    }

    private fun enter(room: ChatRoomProto.ChatRoomVO, password: String, create: Boolean) {
        AppSession.getInstance().roomId = room.id.toString()
        AppSession.getInstance().roomPwd = password
        AppSession.getInstance().room = room
        HistoryRequester.getInstance().load(room.videoId.toInt(), object : ApiCallback<DramaBean>() {
            override fun onSuccess(data: DramaBean) {
                RoomDetailActvity.startDetailWithParams(this@RoomLoadingActivity, room.videoId.toString(),
                        data.name, create, room.videoCover)
                finish()
            }

            override fun onFailure(e: Throwable) {
                fail(e)
            }
        })
    }

    private fun fail(e: Throwable) {
        ToastUtil.show(e.message ?: "进入房间失败")
        finish()
    }
}
