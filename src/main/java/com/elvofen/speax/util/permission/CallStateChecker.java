package com.elvofen.speax.util.permission;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.elvofen.speax.util.AppLog;

/**
 * Tells whether the microphone can record before a call starts or an anchor goes on duty: 1 when
 * a recorder opens and starts, 0 otherwise (permission refused, or the device held elsewhere).
 */
public class CallStateChecker {

    /**
     * A low rate is enough here, because no audio is read; the recorder only has to open and
     * start.
     */
    private static final int SAMPLE_RATE = 8000;

    public static int check(Context context) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 1024));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return 0;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return 0;
            }
            // The recorder is stopped before release, so the microphone is free for the call that
            // follows.
            record.stop();
            return 1;
        } catch (Exception e) {
            AppLog.errorException(e);
            return 0;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
