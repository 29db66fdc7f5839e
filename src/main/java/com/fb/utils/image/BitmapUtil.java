package com.fb.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.fb.utils.FuncUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class BitmapUtil {

    /**
     * Fits the bitmap to the screen width keeping its aspect ratio, unless that would exceed
     * maxHeight, in which case it fits to maxHeight instead. Example: a 500x1000 bitmap on a
     * 1080-wide screen gives newHeight 2160; with maxHeight 1200 it becomes 600x1200. An
     * OutOfMemoryError while scaling returns the original bitmap.
     */
    public static Bitmap zoomImage(Context context, Bitmap bitmap, int maxHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Bitmap bitmapResult=null;
        try {
            // Width and height are floats, so the ratio keeps its fraction until the final cast.
            int newHeight = (int) (FuncUtil.getScreenWidth(context)/width*height);
            if(maxHeight < newHeight){
                bitmapResult = Bitmap.createScaledBitmap(bitmap, (int)(maxHeight/height*width), maxHeight, true);
            }else{
                bitmapResult= Bitmap.createScaledBitmap(bitmap, FuncUtil.getScreenWidth(context), newHeight, true);
            }
            return bitmapResult;
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }
    
    public static boolean checkImageExist(String imageUrl){
        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("null")){
            return false;
        }
         
        // The URL itself is the key for both lookups; memory is tried first, and the disk cache
        // only on a miss, where the file must also still exist.
        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(imageUrl);
        if (bitmap != null){
            return true;
        }else{
            File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (imageFile != null && imageFile.exists()){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据原图url，按照传入的参数，动态取阿里巴巴缩略图
     */
    public static String getThumb(String oriUrl, int width, int height) {
    	
    	if (TextUtils.isEmpty(oriUrl) || oriUrl.equals("null")){
    		return oriUrl;
    	}
    	
    	if (oriUrl.startsWith("file://")){
            return oriUrl;
        }
    	final String flag = "alicdn.com/imgextra";
    	String result = oriUrl;
    	// The size segment is taken to lie between the first ".jpg_" and the last ".jpg", so the
    	// last ".jpg" must come after the first ".jpg_".
    	if (oriUrl.contains(flag) && oriUrl.indexOf(".jpg_") >= 0 && oriUrl.lastIndexOf(".jpg") > oriUrl.indexOf(".jpg_")){
    	    
    	    int index1 = oriUrl.indexOf(".jpg_") + 5;
    	    int index2 = oriUrl.lastIndexOf(".jpg");
    	    String temp = oriUrl.substring(index1, index2);
    	    
    	    String sizes[] = temp.split("x");
    	    if (sizes.length == 2){
    	        int originWidth = 0, originHeight = 0, size = 0;
    	        try{
    	            originWidth = Integer.parseInt(sizes[0]);
    	            originHeight = Integer.parseInt(sizes[1]);
    	            size = Math.min(originWidth, originHeight);
                    // The square edge is the smaller of the original's short side and the
                    // request's long side, rounded down to a multiple of 100, with 100 as the
                    // floor. Example: original 800x600 and request 350x200 give min(600, 350) =
                    // 350, so 300. A value of 80 becomes 100.
                    size = Math.min(size, Math.max(width, height))/100 != 0 ?
                            Math.min(size, Math.max(width, height))/100*100 : 100;
                    // Keeps everything up to and including ".jpg_", inserts e.g. "300x300", then
                    // keeps the last ".jpg" onwards.
                    result = oriUrl.substring(0, index1) + size + "x" + size +  
                            oriUrl.substring(index2, oriUrl.length());
    	        	
    	        }catch(NumberFormatException e){
    	        	result = oriUrl;
    	        }
    	    }
    	}
    	return result;
    }
    
    /**
     * 只处理阿里巴巴缩略图，否则返回一个固定size
     * 根据url中的宽高，按照400的宽或高，等比例缩放得到大小
     */
    public static Point getThumbSize(String oriUrl) {
        final int maxSize = 400;
        int defaultSize = maxSize;
        Point result = new Point(defaultSize, defaultSize);
        String flag = "alicdn.com/imgextra";
        
        if (TextUtils.isEmpty(oriUrl) || oriUrl.equals("null")){
            return result;
        }
        
        if (oriUrl.startsWith("file://")) {
            return result;
        }
        
        if (oriUrl.contains(flag) && oriUrl.indexOf(".jpg_") >= 0 && oriUrl.lastIndexOf(".jpg") > oriUrl.indexOf(".jpg_")){
            int index1 = oriUrl.indexOf(".jpg_") + 5;
            int index2 = oriUrl.lastIndexOf(".jpg");
            String temp = oriUrl.substring(index1, index2);
            
            String sizes[] = temp.split("x");
            if (sizes.length == 2){
                int originWidth = 0, originHeight = 0;
                try{
                    originWidth = Integer.parseInt(sizes[0]);
                    originHeight = Integer.parseInt(sizes[1]);
                    // The longer side becomes 400 and the other is scaled by integer division, so
                    // 600x800 gives 300x400. Both numbers are parsed before result is touched, so
                    // a NumberFormatException leaves the default.
                    if (originHeight >= originWidth){
                        result.y = maxSize;
                        result.x = originWidth*maxSize/originHeight;
                    }else{
                        result.x = maxSize;
                        result.y = originHeight*maxSize/originWidth;
                    }
                }catch(NumberFormatException e){
                	
                }
            }
        }
        return result;
    }
	/**
	 * Drops the size segment to get the unsized URL: "a.jpg_300x300.jpg" keeps "a" and the last
	 * ".jpg" and becomes "a.jpg". Unlike getThumb, it does not check that the removed part is
	 * numeric.
	 */
	public static String getOrg(String oriUrl) {

		if (TextUtils.isEmpty(oriUrl) || oriUrl.equals("null")) {
			return oriUrl;
		}
		if (oriUrl.startsWith("file://")) {
			return oriUrl;
		}
		final String flag = "alicdn.com/imgextra";
		String result = oriUrl;
		if (oriUrl.contains(flag) && oriUrl.indexOf(".jpg_") >= 0 && oriUrl.lastIndexOf(".jpg") > oriUrl.indexOf(".jpg_")) {
			int index1 = oriUrl.indexOf(".jpg_");
			int index2 = oriUrl.lastIndexOf(".jpg");
			result = oriUrl.substring(0, index1)
					+ oriUrl.substring(index2, oriUrl.length());
		}
		return result;
	}
}
