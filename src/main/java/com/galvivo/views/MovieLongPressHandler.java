package com.galvivo.views;

import android.app.AlertDialog;
import android.content.Context;

import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;

/**
 * The menu a long press on a drama opens: play it.
 */
public class MovieLongPressHandler {

    public static void handle(Context context, DramaBean drama) {
        if (drama == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(drama.getName())
                .setItems(new String[]{"播放"}, (dialog, which) -> PlayDetailActvity.startMovieFromDrama(context, drama))
                .show();
    }
}
