/*
 * Starts camera and gallery picks that return a result. TakePhoto makes sure the photo directory
 * exists, creates an empty JPEG named by timestamp there, gives the camera a FileProvider URI for
 * it and returns the file's path. GetPhotoFromAlbum opens an image picker. In both, flag comes
 * back as the request code in onActivityResult.
 */
package com.jalnorel.cungualliance.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jalnorel.cungualliance.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

public class TakePhotoUtil {
    private static String path_photo;
    /**
     * 调用相机
     * @param context
     */
    public  static String TakePhoto(Activity context, int flag){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir =new File(AppConfig.PATH_PHOTO);
        if(!dir.exists()){
            dir.mkdirs();
        }
        String time=System.currentTimeMillis()+"";
        FileOutputStream bos;
        // The file is named by the current millisecond, for example 1500.jpg, so two calls in the
        // same millisecond share one file.
        File myimagefile= new File(dir,time+".jpg");//设定文件名
        String path_photo= AppConfig.PATH_PHOTO+time+".jpg";
        if(!myimagefile.exists()) {
            try {
                //设定文件名，并创建
                myimagefile.createNewFile();
                bos = new FileOutputStream(myimagefile);
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
                log.e(e+"");
            }
        }
        //如果保存路径，需要使用兼容包
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",myimagefile));
        context.startActivityForResult(intent,flag);
        return path_photo;
    }
/**
 * 调用相册：
 * 如果要获取各种视频或者音频资源，就更改数据类型即可
 * 如：image/*为所有照片类型
 * 如：video/*为所有视频类型
 * */
    public  static void GetPhotoFromAlbum(Activity activity,int flag){
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent,flag);
    }


}
