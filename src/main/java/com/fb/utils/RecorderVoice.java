/*
 * Records microphone audio into AMR-NB files and plays files back, keeping all state in static
 * fields shared by every caller. startRecording opens a fresh MediaRecorder writing to a new path
 * from getFilename, and stopRecording stops and releases it, so the two are meant to be called in
 * pairs. playRecording reuses the single static MediaPlayer for each file it plays.
 */
package com.fb.utils;

import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

import com.fb.data.ConstantValues;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Summary:录音
 */
public class RecorderVoice {
    public static final String AUDIO_RECORDER_FOLDER = "send";
    public static final String AUDIO_RECORDER_FILE_EXT_3GP = ".amr";
    public static MediaPlayer player = new MediaPlayer();
    public static Handler handler = new Handler();
    public static Intent intent;
    public static Long startTime, m, s;
    public static String recorderFileName;
    public static AudioRecord mAudioRecord;
    public static int mAudioBufferSize;
    public static int mAudioBufferSampleSize;
    public static OutputStream os;
    public static DataOutputStream dos;
    public static Runnable run;
    public static BufferedOutputStream bos;
    public static MediaRecorder recorder;
    protected static final String TAG = "AudioRecord";
    public static boolean inRecordMode = false, isRecording = false;
    public static String filepath;
    public static File file;

        /**
         * monitors any errors with the recording
         */

        static MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
            }
        };


        /**
         * monitors any information about the recording
         */

        static MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
            }
        };

        /**
         * used to start a new recording
         */
        public static void startRecording(){
            // Releasing a recorder still held lets startRecording be called again without leaving
            // the previous instance alive.
            if (null != recorder){
                recorder.release();
            }
            recorder = new MediaRecorder();
            // recorderFileName keeps this path so callers can find the finished file after
            // stopRecording.
            recorderFileName = getFilename();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recorderFileName);
            LogUtil.logI("录制: "+recorderFileName);
            recorder.setOnErrorListener(errorListener);
            recorder.setOnInfoListener(infoListener);
            // If prepare or start fails, the error is printed and recorder is released and set to
            // null. recorderFileName still names the intended path.
            try{
                recorder.prepare();
                recorder.start();
                System.out.println("recorderFileName"+recorderFileName);
            }catch(IllegalStateException ise){
                ise.printStackTrace();
                recorder.release();
                recorder = null;
            }catch(IOException ioe){
                ioe.printStackTrace();
                recorder.release();
                recorder = null;
            }
        }

        /**
         * used to stop the current recording
         */
        public static void stopRecording(){
            // Calling stopRecording with no active recorder, including after a failed start, does
            // nothing.
            if (null != recorder){
                try{
                    recorder.stop();
                    System.out.println("stop");
                }catch(RuntimeException re){
                    re.printStackTrace();
                }finally{
                    recorder.release();
                    recorder= null;
                }
            }

        }



        /**
         * returns file path string for a new recording based on the time
         * @return
         */
        public static String getFilename() {
            FileUtils.getRootPath();

            // The directory is FREEBAO_PATH followed by "/freebao/voice/send", created with any
            // missing parents; mkdirs fails quietly if it cannot create them.
            filepath =ConstantValues.getInstance().FREEBAO_PATH+"/freebao/voice/";
            File file = new File(filepath,AUDIO_RECORDER_FOLDER);
            if(!file.exists()){
                file.mkdirs();
            }

            // The file name is the current time in milliseconds with no extension. The result also
            // overwrites the static filepath, so filepath holds the full file path after the call
            // rather than the directory.
            return (filepath = file.getAbsolutePath() + "/" + System.currentTimeMillis());
        }

        /**
         * plays the most recent recording
         */
        //path为文件路径
        public void playRecording(String path){
            // reset returns the shared player to its idle state so it accepts a new data source
            // even while an earlier file is playing; any exception is printed and playback simply
            // does not start.
            try{
                player.reset();
                player.setDataSource(path);
                player.prepare();
                player.start();
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }catch(SecurityException e){
                e.printStackTrace();
            }catch(IllegalStateException e){
                e.printStackTrace();
            }catch(IOException e){
                e.printStackTrace();
            }
        }

}
