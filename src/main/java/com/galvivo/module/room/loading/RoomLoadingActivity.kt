package com.galvivo.module.room.loading

import android.content.Context
import android.content.Intent
import com.galvivo.base.BaseActivity

/**
 * The page shown while a room is made or joined on the server, before the room opens. Its work
 * comes with the room area.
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
}
