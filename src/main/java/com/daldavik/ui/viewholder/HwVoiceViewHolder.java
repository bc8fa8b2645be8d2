/*
 * Shows a voice message as its length in seconds. A tap decodes the Base64 sound into a cache file
 * and plays it. One player is shared by every voice row, so starting a voice ends the one before
 * it.
 */
package com.daldavik.ui.viewholder;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.View;

import com.daldavik.R;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.model.message.WorkerMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A voice message (RC:VcMsg) of the staff chat history: its length; a tap plays it.
 */
public class HwVoiceViewHolder extends WorkerMsgViewHolder {

    /**
     * Static and shared by all instances, so at most one voice plays at a time, whichever row
     * started it.
     */
    private static MediaPlayer player;

    public HwVoiceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int getContentViewId() {
        return R.id.message_voice;
    }

    @Override
    protected void updateContent(final Context context, final WorkerMsg message) {
        // Example: a duration of 5 shows as [语音] 5" after the label.
        setText(R.id.message_voice, "[语音] " + message.getContent().getDuration() + "\"");
        findViewByIdEfficient(R.id.message_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(context, message);
            }
        });
    }

    /**
     * Writes the Base64 AMR sound to a cache file and plays it, stopping any voice still playing.
     */
    private static void play(Context context, WorkerMsg message) {
        // Releasing before creating a new player frees the previous player's resources. It also
        // keeps a voice that is still playing from overlapping the new one.
        if (player != null) {
            player.release();
            player = null;
        }
        try {
            // The name comes from the message timestamp, so replaying the same message overwrites
            // its earlier file.
            File file = new File(context.getCacheDir(), "voice_" + message.getTimestamp() + ".amr");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Malformed Base64 makes decode throw IllegalArgumentException, which the catch
                // below turns into a toast.
                out.write(Base64.decode(message.getContent().getContent(), Base64.DEFAULT));
            }
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            // prepare runs synchronously on the main thread, because play is called from the
            // click.
            player.prepare();
            player.start();
        } catch (IOException | IllegalArgumentException e) {
            new ToastUtil().Toast("语音无法播放", context);
        }
    }
}
