/*
 * Watches TXUGCRECORDEVENT broadcasts and, for three error event ids, stops the camera recording,
 * clears the recording flag and reports a -1 failure straight to the recorder's listener, without
 * going through its handler.
 */
package com.tencent.rtmp.ugc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class RecordEventReceiver extends BroadcastReceiver {
    final TXUGCRecord recorder;

    RecordEventReceiver(TXUGCRecord recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("TXUGCRECORDEVENT")) {
            // A missing eventId defaults to 0, which matches none of the handled ids, so that
            // broadcast is ignored.
            int eventId = intent.getIntExtra("eventId", 0);
            // These error events end an active recording with a failure result
            if ((eventId == -1301 || eventId == -1302 || eventId == -1311) && recorder.mVideoRecordListener != null && recorder.mRecording) {
                if (recorder.mCameraRecord != null) {
                    recorder.mCameraRecord.stopRecord(false);
                }

                recorder.mRecording = false;
                TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
                Bundle eventParam = intent.getBundleExtra("eventParam");
                if (eventParam != null) {
                    result.descMsg = eventParam.getString("EVT_DESCRIPTION", "record video failed");
                } else {
                    result.descMsg = "record video failed";
                }

                result.retCode = -1;
                recorder.mVideoRecordListener.onRecordComplete(result);
            }
        }

    }
}
