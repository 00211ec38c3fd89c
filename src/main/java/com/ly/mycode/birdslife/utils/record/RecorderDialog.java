/*
 * Builds a recording dialog in code and drives a MediaRecorder through it. The action button
 * toggles: while recorder is null, a tap starts recording into a new AMR file in a cache folder.
 * Otherwise it stops, releases the recorder and calls the listener set by setOnSeletListener. A
 * dismissal while recording is still active stops the recorder and deletes the partial file.
 * builder must run before show, dismiss or any tap, because it creates the views and the dialog
 * they use.
 */
package com.ly.mycode.birdslife.utils.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * 录音对话框：点“开始录音”开始录，点“完成”停止并回调 setOnSeletListener 给的监听，
 * 录好的文件在 file 里（由监听方关闭对话框）。点“取消”或关闭对话框时丢掉正在录的内容。
 */
public class RecorderDialog {
    /** 录好的语音文件 */
    public File file;

    /**
     * Recording state: non-null only between a successful startRecord and the next stopRecord.
     * Both the action button and the dismiss listener branch on it.
     */
    private Context context;
    private Dialog dialog;
    private TextView tipTv;
    private Chronometer timeTv;
    private TextView actionTv;
    private MediaRecorder recorder;
    private View.OnClickListener onSeletListener;

    public RecorderDialog(Context context) {
        this.context = context;
    }

    public RecorderDialog builder() {
        // 16dp converted to pixels. For example, density 2.0 gives 32 px on three sides and 16 px
        // at the bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad / 2);

        tipTv = new TextView(context);
        tipTv.setText("点击开始录音");
        tipTv.setTextColor(Color.parseColor("#333333"));
        layout.addView(tipTv);

        timeTv = new Chronometer(context);
        timeTv.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(timeTv);

        LinearLayout btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelTv = new TextView(context);
        cancelTv.setText("取消");
        cancelTv.setGravity(Gravity.CENTER);
        cancelTv.setTextColor(Color.parseColor("#666666"));
        cancelTv.setPadding(0, pad / 2, 0, pad / 2);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dismiss listener, which discards a recording that is still
                // running.
                dismiss();
            }
        });
        btnLayout.addView(cancelTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        actionTv = new TextView(context);
        actionTv.setText("开始录音");
        actionTv.setGravity(Gravity.CENTER);
        actionTv.setTextColor(Color.parseColor("#3399FF"));
        actionTv.setPadding(0, pad / 2, 0, pad / 2);
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed start leaves recorder null, so the next tap tries to start again
                // instead of stopping.
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                    // stopRecord has already cleared recorder, so if the listener dismisses the
                    // dialog, the dismiss path leaves the finished file in place.
                    onSeletListener.onClick(v);
                }
            }
        });
        btnLayout.addView(actionTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(btnLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Outside taps do not close the dialog, but the back key still dismisses it through the
        // same discard path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                // 没点完成就关掉：停止录音并删掉半截文件
                if (recorder != null) {
                    stopRecord();
                    // The file is deleted only on this path; a completed recording is left for the
                    // listener.
                    file.delete();
                    file = null;
                }
            }
        });
        return this;
    }

    private void startRecord() {
        // Falls back to the internal cache when external storage is unavailable. Names follow the
        // form voice_<millis>.amr, so they differ for each millisecond.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // Without the microphone permission setAudioSource already throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Changing the order makes the calls throw.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            tipTv.setText("无法录音，请检查录音权限");
            return;
        }
        tipTv.setText("正在录音...");
        actionTv.setText("完成");
        // The chronometer counts from now, so it shows the elapsed recording time.
        timeTv.setBase(SystemClock.elapsedRealtime());
        timeTv.start();
    }

    private void stopRecord() {
        timeTv.stop();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录得太短时 stop 会失败，文件照样保留
            e.printStackTrace();
        }
        // Release runs even if stop threw, so the native recorder is freed and the state returns
        // to idle.
        recorder.release();
        recorder = null;
    }

    public void setOnSeletListener(View.OnClickListener onSeletListener) {
        this.onSeletListener = onSeletListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
