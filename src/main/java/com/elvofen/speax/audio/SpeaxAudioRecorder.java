/*
 * Records microphone audio to a file with one reused MediaRecorder and times each take with
 * Clock.now. startRecording resets and configures the recorder and stamps the start time;
 * stopRecording stamps the stop time; getDuration derives the take length from the two stamps;
 * getAmplitude turns the recorder's peak reading into a 0 to 1 level.
 */
package com.elvofen.speax.audio;

import android.media.MediaRecorder;
import android.os.Build;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.util.AppLog;
import com.umeng.analytics.MobclickAgent;

/***
 * 封装录音的基本操作
 */
public class SpeaxAudioRecorder {

    private MediaRecorder recorder = null;
    /**
     * The raw value of the previous sample, used to ease the level down when a reading comes back
     * as 0.
     */
    private float lastAmplitude = 0;
    private long startTime;
    private long stopTime;
    /**
     * True only between a successful start and the following stopRecording.
     */
    private boolean recording = false;

    public SpeaxAudioRecorder() {
        recorder = new MediaRecorder();
    }

    public void stopRecording() {
        if (null != recorder && recording) {
            try {
                // recording is cleared before stop, so a stop that throws is not retried; its take
                // is broken, so getDuration reports 0 for it.
                stopTime = Clock.now();
                recording = false;
                recorder.stop();
            } catch (Exception e) {
                AppLog.errorException(e);
                startTime = 0;
            }

            AppLog.debug("SpeaxAudioRecorder stopRecorde startTime = %s, stopTime = %s", startTime, stopTime);
        }
    }

    public boolean startRecording(String voiceFile) {
        boolean success = true;
        // Cleared first so that a start that fails leaves getDuration at 0.
        startTime = 0;
        // reset returns the recorder to its initial state; the source, format and encoder must
        // then be set in this order.
        recorder.reset();
        recorder
                .setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder
                .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // HE-AAC is only available from API 16; older versions use plain AAC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recorder
                    .setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setAudioChannels(2);
        recorder.setAudioSamplingRate(44100);
        // Bit rate of 96 kbps; 44.1 kHz stereo sampling is requested.
        recorder.setAudioEncodingBitRate(96000);

        recorder.setOutputFile(voiceFile);
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            startTime = Clock.now();
            // A stopTime of 0 marks a take still in progress, which getDuration measures up to
            // now.
            stopTime = 0;
            AppLog.debug("SpeaxAudioRecorder startRecorde startTime = %s", startTime);
        } catch (Exception e) {
            // The failure is reported to Umeng analytics before being logged.
            MobclickAgent.reportError(AppContext.getAppContext(), e);
            AppLog.errorException(e);
            success = false;
        }
        return success;
    }

    /**
     * For example, start 1000 and stop 4500 give 3500; while still recording it is now minus
     * start; 0 if the start failed or the stop threw.
     */
    public long getDuration() {
        long dur = 0;
        if (startTime > 0) {
            if (stopTime > 0) {
                dur = stopTime - startTime;
            } else {
                dur = Clock.now() - startTime;
            }
        }
        return dur;
    }

    public void release() {
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
    }

    public float getAmplitude() {
        float amp = 1.0f;
        if (null != recorder) {
            // getMaxAmplitude returns the 16-bit peak since the last call, so dividing by 32768
            // maps it to 0 to 1; for example, 16384 gives 0.5.
            float current = recorder.getMaxAmplitude() / 32768.0f;
            AppLog.debug("SpeaxAudioRecorder getAmplitude amp = %s", current);
            amp = current;
            if (amp > 1.0f) {
                amp = 1.0f;
            }
            // A 0 reading right after a non-zero one is halved from the last value (last 0.4 gives
            // 0.2); a second 0 in a row gives 0, because the last raw value is then 0.
            if (amp == 0 && lastAmplitude > 0)
                amp = lastAmplitude / 2;
            // 记录本次采样的原始值
            lastAmplitude = current;
        } else {
            // After release there is no recorder, so the level is 0.
            amp = 0;
        }
        return amp;
    }
}
