/*
 * Posts one local image to the server as a multipart upload through xUtils and reports the outcome
 * on the EventBus as an UploadResultEvent, never by return value. Callers get the singleton, call
 * upload with a file path, then subscribe to UploadResultEvent. Success carries the src returned
 * by the server. Failure carries the server's msg, a fixed fallback text or the exception text.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.util.Log;

import com.dorlaro.szbjiaokao.leon.event.UploadResultEvent;
import com.dorlaro.szbjiaokao.leon.result.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 图片上传工具
 */
public class UploadUtils {

    private final String TAG = "upload_utils";

    private static UploadUtils utils;

    public static UploadUtils getInstance(){

        if(null == utils){
            synchronized (UploadUtils.class){
                utils = new UploadUtils();
            }
        }

        return utils;
    }

    /**
     * 图片上传接口
     * */
    public void upload(final String  imgPath){

        // Each call builds a fresh request, so repeated uploads run independently and each posts
        // its own event.
        final RequestParams params = new RequestParams(Const.BASE_URL + "/renren-admin/sys/oss/uploadApp");
        List<KeyValue> list = new ArrayList<>();
        // The server receives the image as a multipart part named "file".
        list.add(new KeyValue("file", new File(imgPath)));
        MultipartBody body = new MultipartBody(list, "UTF-8");
        // Timeouts are in milliseconds: 60*1000 gives a 60 s connect limit, and 180*1000 a 180 s
        // read limit for slow uploads.
        params.setConnectTimeout(60*1000);
        params.setReadTimeout(180*1000);
        params.setMultipart(true);
        params.setRequestBody(body);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("upload_image",result);
                UploadResult uploadResult = GsonUtil.stringToObject(result,UploadResult.class);
                // Success needs both a parsable body and code 0. A body that parses to null yields
                // the fixed failure text instead of a server message.
                if(null != uploadResult && uploadResult.getCode() == 0){
                    //上传成功
                    EventBus.getDefault().post(new UploadResultEvent(true,"上传成功",uploadResult.getData().getSrc()));
                }else{
                    EventBus.getDefault().post(new UploadResultEvent(false,(null == uploadResult) ? "上传失败" : uploadResult.getMsg(),null));

                }
            }

            // Network or HTTP errors post the exception text. onCancelled and onFinished post
            // nothing, so a cancelled upload produces no event at all.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("upload_image",ex.toString());
                //上传失败
                EventBus.getDefault().post(new UploadResultEvent(false,ex.toString(),null));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

}
