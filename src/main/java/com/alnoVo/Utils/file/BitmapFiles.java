/*
 * Saves a bitmap to a file as JPEG, stepping the quality down to keep it near 50 KB, deletes a
 * file, and reads a whole file into a byte array. The three static helpers share no state and can
 * be called in any order.
 */
package com.alnoVo.Utils.file;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFiles 
{
    /**
     * 将一个bitmap图片保存到文件中
     * @param    bitmap    Bitmap图像文件
     * @param    file  存入的文件
     * @return   保存成功 - true, 失败 - false
     */
    public static boolean saveBitmap(Bitmap bitmap,File file)
    {    	
		File myCaptureFile = file;
		boolean success = false;
		if(bitmap != null && file != null)
		{    	
            FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(myCaptureFile);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The first pass at full quality gives the size the loop tests. It is compressed
                // into memory so the file is written only once.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;   
                // 逐步降低质量，直到不超过50k
                while (baos.toByteArray().length / 1024 > 50 && options != 10) {   
                    baos.reset(); // 重置baos即清空baos   
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 30;   
                }
                fos.write(baos.toByteArray());
				fos.close();
                baos.close();
				success = true;
			}
			catch (Exception e)
			{
				Log.e("wxj", "saveImage error:" + e);				
			}
			finally
			{
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}
        
		return success;
    }
    
	// delete file
	public static boolean deleteFile(File file) {
        boolean issuccess = false;
		if(file != null){
			if(file.exists()){
				// Returns true whenever the file existed, whatever delete() reports. A null or
				// missing file gives false.
				file.delete();
	            issuccess = true;
			}else{
				issuccess = false;
			}
		}else{
			issuccess = false;
		}
		return issuccess;
	}

	/**
     * 按照指定的文件路径，转为字节数组bytesArray返回。
     * @param filePath 指定的文件路径
     */
    public static byte[] readFileBytes(String filePath) throws IOException {
        File file = new File(filePath);
        if (filePath == null || filePath.equals("")) {
            throw new NullPointerException("无效的文件路径");
        }
        // The buffer is sized from the file length and one read() must fill it. Fewer bytes read
        // throws IOException, and an empty file gives an empty array.
        long len = file.length();
        byte[] bytesArray = new byte[(int) len];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                new FileInputStream(file));
        int r = bufferedInputStream.read(bytesArray);
        if (r != len) {
            throw new IOException("读取文件不正确");
        }
        bufferedInputStream.close();
        return bytesArray;
    }
}
