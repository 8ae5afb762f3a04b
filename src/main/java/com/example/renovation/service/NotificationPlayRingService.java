/*
 * Plays a notification sound on a schedule spread over three minutes, then stops itself. onCreate
 * computes the gap between plays and loads the sound. Each start command reschedules the next
 * MSG_PLAY_NEXT message, and handleMessage counts plays, plays the sound and chains the next
 * message until the count reaches total. A TYPE_FOREGROUND_PLAY start also plays once at once. The
 * handler, playCount and soundPool are shared by these paths.
 */
package com.example.renovation.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.example.renovation.R;
import com.example.renovation.utils.Logger;

public class NotificationPlayRingService extends Service {
    /**
     * 播放总的时间：3分钟
     */
    private static final int TOTAL_DURATION_MS = 3 * 60 * 1000;
    private static final int MSG_PLAY_NEXT = 1;
    /**
     * 播放类型
     * 普通播放
     */
    public static final int TYPE_PLAY = 1;
    /**
     * 前台播放：程序在前台时才执行的推送
     */
    public static final int TYPE_FOREGROUND_PLAY = 2;
    /**
     * run play总次数
     */
    private int total = 9;
    /**
     * 每一次播放间隔，因时间固定，总的播放次数确定，仅此值会变化
     */
    private int interval;

    private int playCount = 0;

    private SoundPool soundPool;
    private int soundId;
    private int reservedValue;

    @Override
    public void onCreate() {
        super.onCreate();
        computeInterval();
        initSoundPool();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_NEXT) {
                playCount++;
                Logger.getInstance().info("播放，当前播放次数为===" + playCount);
                // Trace with total 9: messages 1 to 8 each play once; the ninth only stops the
                // service.
                if (playCount >= total) {
                    Logger.getInstance().info("播放完毕");
                    stopSelf();
                } else {
                    playRing();
                }
                //循环播放，范围1到total-2（左闭右闭）
                if (playCount < total - 1) {
                    // Counts 1 to 7 wait one interval, and count 8 also adds the remainder
                    // TOTAL_DURATION_MS % total, so the nine waits add up to the full duration.
                    handler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, interval);
                } else if (playCount == total - 1) {
                    //最后一次，计算提前时间量
                    handler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, interval + TOTAL_DURATION_MS % total);
                } else {
                    Logger.getInstance().info("播放完毕，共播放次数为===" + playCount);
                    stopSelf();
                }
            }
        }
    };

    /**
     * 计算每一次播放间隔
     */
    private void computeInterval() {
        // Integer division; leftover milliseconds go to the last wait instead. With total 9 the
        // gap is 180000 / 9 = 20000 ms and the remainder is 0.
        interval = TOTAL_DURATION_MS / total;
    }

    private void initSoundPool() {
        soundPool = new SoundPool(10, AudioManager.STREAM_NOTIFICATION, 5);
        // load returns at once while the sample loads in the background, so an early play may fail
        // and be retried in playRing.
        soundId = soundPool.load(this, R.raw.push_ring, 1);
    }

    int playRetryCount;

    /**
     * 播放音乐
     */
    private void playRing() {
        if (soundPool == null) {
            initSoundPool();
            Logger.getInstance().info("重新初使化");
        }
        Logger.getInstance().info("音乐播放===" + System.currentTimeMillis());
        int result = soundPool.play(soundId, 1, 1, 0, 0, 1);
        //播放失败时延时重试
        if (result == 0 && playRetryCount++ < 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playRing();
                }
            }, 300);
        }
    }

    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.stop(1);
            soundPool.release();
        }
        if (handler != null) {
            // Drops pending play messages and retry runnables, so nothing plays after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as TYPE_PLAY.
        int playType = intent == null ? TYPE_PLAY : intent.getIntExtra("type_play", TYPE_PLAY);
        if (playType == TYPE_FOREGROUND_PLAY) {
            Logger.getInstance().info("应用在前台，播放音乐....");
            playRing();
        }
        // The pending message is removed so repeated starts keep one chain; a finished count
        // restarts at 0, an unfinished one carries on.
        handler.removeMessages(MSG_PLAY_NEXT);
        if (playCount >= total) {
            playCount = 0;
        }
        if (playCount < total - 1) {
            handler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, interval);
            Logger.getInstance().info("发送延时消息，当前播放次数为===" + playCount + "---延时时间为===" + interval);
        } else {
            handler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, interval + TOTAL_DURATION_MS % total);
            Logger.getInstance().info("发送延时消息，最后一次，当前播放次数为===" + playCount + "---延时时间为==="
                    + interval + (TOTAL_DURATION_MS % total));
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
