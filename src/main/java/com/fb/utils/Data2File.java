/*
 * Saves app data to files and reads it back, and copies downloaded streams to disk. Lists are
 * written with Java serialization to fixed paths, either under /data/data/com.fb or under
 * ConstantValues' FREEBAO_PATH plus /freebao/json/. Each public save method first calls createFile
 * and then overwrites the file through the private object writer. Each get method checks that the
 * file exists and then deserializes it, returning null when it is absent or unreadable. APK
 * downloads go through saveApkFile, which prepares the directory and file and then hands off to
 * the progress-reporting stream writer.
 */
package com.fb.utils;

import android.util.Log;

import com.fb.data.ApkFileInfo;
import com.fb.data.ConstantValues;
import com.fb.data.SocialShareInfo;
import com.fb.listener.IDownloadProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保存数据到文件
 */
public class Data2File {
    /**
     * Log tag for the path logging in the save methods; saveData2File(InputStream, String,
     * Boolean) logs under "test" instead.
     */
    private static final String TAG = "Data2File";

    /**
     * Relative folder appended to FREEBAO_PATH; every .dat cache below lives in it.
     */
    private static final String jsonPath = "/freebao/json/";
    /**
     * Filled with the circle id by String.format, so id 42 gives "circle_42.dat".
     */
    private static final String circleInfor = "circle_%1s.dat";

    /**
     * Copies the APK download stream to outputPath in 1024-byte chunks, reporting (expected
     * length, bytes written so far) to the listener after each chunk. The expected size comes from
     * ApkFileInfo, so it must be set before this runs. IO errors are thrown to the caller rather
     * than turned into false.
     */
    private static boolean saveData2File(InputStream is, String outputPath, IDownloadProgress listener) throws FileNotFoundException, IOException{

        //新的写入APK文件大小
        int length = ApkFileInfo.getInstance().getLength();

        //获取已经写入的APK文件长度
        File file = new File(outputPath);
        // An existing file whose size equals the expected size is taken as already downloaded:
        // progress is reported as complete and the stream is not read.
        long length2 = file.length();
        if(length2 == length){
            //update downloadBar
            listener.updateProgress(length, length);
            return true;
        }

        //  定义一个输出流
        FileOutputStream os = new FileOutputStream(outputPath);
        // The output stream opened above truncates the file, so a partial file of a different size
        // is rewritten from byte zero.
        try {

        // 定义一个缓冲区
        byte[] buff = new byte[1024];

        //  初始化计数器
        int len = 0;

        // Running total of bytes written, used as the progress value.
        int count = 0;

        /**
         * 每次从InputStream中读取出1024个字节
         * 并将其写入OutputStream
         */
        //  当输入流不为空
        while(is != null){
            // 从输入流读取字节
            len = is.read(buff);

            // read returns -1 at end of stream; any non-positive result ends the copy.
            if(len > 0){
                // For a 2500-byte stream the listener sees 1024, 2048 and then 2500.
                count += len;
                os.write(buff,0,len);
                //update downloadBar
                listener.updateProgress(length, count);
            }else{
                break;
            }
        }

        // 刷新缓冲区，确保字节全部发送出去
        os.flush();
        } finally {
        // 关闭OutputStream
        os.close();
        }

        return true;
    }

    /**
     * Serializes one object to fileName and returns true only if writing and flushing succeed; any
     * exception is printed and gives false. Every caller in this class passes isAppend false, so
     * each save replaces the file with a single serialized object.
     */
    private static Boolean saveData2File(Object obj, String fileName,Boolean isAppend){
        Boolean ret = false;
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            File file = new File(fileName);
            //true append, false rewrite
            fos = new FileOutputStream(file, isAppend);
            out = new ObjectOutputStream(fos);
            out.writeObject(obj);
            out.flush();
            // Set only after flush, so a failure part way through leaves ret false.
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Copies a raw stream into fileName in 4096-byte chunks, appending or overwriting according to
     * isAppend. It returns false if the file cannot be created or any IO fails. The input stream
     * is left open for the caller to close.
     */
    public static Boolean saveData2File(InputStream in, String fileName, Boolean isAppend) {
        Log.d("test", "save file:" + fileName);
        Boolean status = false;
        if(createFile(fileName) == true){
            int len = 4096;
            byte[] b = new byte[len];
            int l = 0;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName,isAppend);
                while (true) {
                    l = in.read(b, 0, len);
                    if (l== -1)
                        break;
                    fos.write(b, 0, l);
                }
                fos.flush();
                status = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.d("test", "save file OK:" + status);

        return status;
    }

    /**
     * Reads a single serialized object and returns it uncast. A missing file, an IO error or an
     * unknown class all give null, so callers must handle null before casting.
     */
    private static Object getDataFromFile(String filePath){
        Object ret = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        File file = new File(filePath);
        if(file.exists()){
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                ret = ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Returns true if the file already exists or is created, and false only when createNewFile
     * throws. Parent directories are not created, so the folder must already exist or the save
     * methods return false.
     */
    private static Boolean createFile(String pathFile){
        File file = new File(pathFile);
        Boolean ret = true;
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    private static Boolean isFileExist(String file){
        File f = new File(file);
        if(f.exists() == false){
            return false;
        }else{
            return true;
        }
    }

    /**
     * A missing file counts as deleted and gives true; otherwise the result of File.delete is
     * returned.
     */
    public static Boolean deleteFile(String file){
        if(isFileExist(file) == true){
            File f = new File(file);
            return f.delete();
        }
        return true;
    }

    /**
     * Stores the share list in the app-private directory, replacing any earlier copy.
     */
    public static Boolean saveSocialShareInfo2File(ArrayList<SocialShareInfo> data){
        String fileName = "/data/data/com.fb/socialShareInfo";
        Log.d(TAG, fileName);
        Boolean ret = false;
        if(createFile(fileName)){
            ret = saveData2File(data, fileName,false);
        }
        return ret;
    }

    /**
     * Returns null when nothing was saved; the caller casts the result to the list type it saved.
     */
    public static Object getSocialShareInfo2File(){
        String fileName = "/data/data/com.fb/socialShareInfo";

        Object outInfo = null;
        if(isFileExist(fileName)){
            outInfo = getDataFromFile(fileName);
        }

        return outInfo;
    }

    public static Boolean saveCircleInfo2File(ArrayList<HashMap<String, Object>> data){
        String fileName = "/data/data/com.fb/circleInfo";
        Log.d(TAG, fileName);
        Boolean ret = false;
        if(createFile(fileName)){
            ret = saveData2File(data, fileName,false);
        }
        return ret;
    }

    public static Object getCircleInfo2FromFile(){
        String fileName = "/data/data/com.fb/circleInfo";

        Object outInfo = null;
        if(isFileExist(fileName)){
            outInfo = getDataFromFile(fileName);
        }

        return outInfo;
    }

    public static Boolean saveCircleList2File(ArrayList<HashMap<String, Object>> data){
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + "circlelist.dat";
        Log.d(TAG, fileName);
        Boolean ret = false;
        if(createFile(fileName)){
            ret = saveData2File(data, fileName,false);
        }
        return ret;
    }

    public static Object getCircleListFromFile(){
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + "circlelist.dat";

        Object outInfo = null;
        if(isFileExist(fileName)){
            outInfo = getDataFromFile(fileName);
        }

        return outInfo;
    }

    /**
     * Each circle id has its own file, so details for different circles do not overwrite each
     * other.
     */
    public static Boolean saveCircleDetail2File(ArrayList<HashMap<String, Object>> data, int id){
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + String.format(circleInfor, id);
        Log.d(TAG, fileName);
        Boolean ret = false;
        if(createFile(fileName)){
            ret = saveData2File(data, fileName,false);
        }
        return ret;
    }

    public static Object getCircleDetailFromFile(int id){
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + String.format(circleInfor, id);

        Object outInfo = null;
        if(isFileExist(fileName)){
            outInfo = getDataFromFile(fileName);
        }

        return outInfo;
    }

    public static Boolean saveRecommendList2File(ArrayList<HashMap<String, Object>> data){
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + "recommend.dat";
        Log.d(TAG, fileName);
        Boolean ret = false;
        if(createFile(fileName)){
            ret = saveData2File(data, fileName,false);
        }
        return ret;
    }

    public static Object getRecommendListFromFile(){
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + "recommend.dat";

        Object outInfo = null;
        if(isFileExist(fileName)){
            outInfo = getDataFromFile(fileName);
        }

        return outInfo;
    }

    /**保存数据到文件*/
    public static boolean saveFans2File(ArrayList<HashMap<String, Object>> data){
        // Same flow as the other save methods but returns a primitive boolean.
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + "fans.dat";
        Log.d(TAG, fileName);
        if(createFile(fileName)){
            return saveData2File(data, fileName,false);
        }
        return false;
    }

    /**从文件中获取数据*/
    public static Object getFansFromFile(){
        String fileName = ConstantValues.getInstance().FREEBAO_PATH + jsonPath + "fans.dat";

        Object outInfo = null;
        if(isFileExist(fileName)){
            outInfo = getDataFromFile(fileName);
        }

        return outInfo;
    }

    /**
     * Writes the APK to a fixed temp path under external storage. The doubled separator between
     * the base path and "/freebao" is collapsed by File.
     */
    public static boolean saveApkFile(InputStream is, IDownloadProgress listener) throws FileNotFoundException, IOException {
        String outputPath = EnvironmentUtils.getExternalFilesMounted() + File.separator + "/freebao/temp/free_bao_apk.apk";

        File file = new File(outputPath);
        String parentPath = file.getParent();
        File destDir = new File(parentPath);
        // The temp folder is created first so that createNewFile does not fail for a missing
        // parent.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Any exception thrown while copying is passed on to the caller.
        return saveData2File(is, outputPath, listener);
    }
}
