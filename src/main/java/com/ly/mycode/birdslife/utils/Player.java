/*
 * Owns one MediaPlayer, created once in the constructor. Each playUrl reuses it through reset
 * until stop releases it.
 */
package com.ly.mycode.birdslife.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

/**
 * 语音播放：playUrl 开始播放时发消息 0，播完（或放不了）时发消息 1，交给调用方的 Handler 改图标。
 * playUrl 会同步准备音源，调用方放在子线程里调。
 */
public class Player implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int MSG_PLAYING = 0;
    public static final int MSG_FINISHED = 1;

    private Handler handler;
    private MediaPlayer mediaPlayer;

    public Player(Handler handler) {
        this.handler = handler;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * @param url 网络地址或本地文件路径
     */
    public void playUrl(String url) {
        // After stop the field is null, so playUrl returns without sending any message.
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
            return;
        }
        try {
            // reset puts the player back to idle, so setDataSource is allowed even after an
            // earlier play.
            mp.reset();
            mp.setDataSource(url);
            mp.prepare();
            mp.start();
            handler.sendEmptyMessage(MSG_PLAYING);
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_FINISHED);
        }
    }

    /**
     * 停止并释放播放器，之后这个 Player 不再使用
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.sendEmptyMessage(MSG_FINISHED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.sendEmptyMessage(MSG_FINISHED);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and send a second finished message.
        return true;
    }
}
