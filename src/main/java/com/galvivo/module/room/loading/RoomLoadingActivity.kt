package com.galvivo.module.room.loading

import android.content.Context
import android.content.Intent
import com.galvivo.base.BaseActivity

/**
 * The page shown while a new room is made on the server, before the room opens. Its work comes
 * with the room area.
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
    }
}
