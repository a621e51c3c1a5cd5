/*
 * Uploads one file as a form in the background: signed request pairs become form fields,
 * doUploadFile posts the file and decrypts the reply, and onPostExecute reports through
 * HttpUploadHandler. Only a non-blank decrypted body with status 200 counts as success; anything
 * else ends in onStatus with the last known status.
 */
package com.iflytek.ichang.upload.http;

import android.os.Handler;
import android.os.Message;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.http.FormParams;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpTransferListener;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TripleDesUtils;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public final class HttpUploadTask extends IChangAsyncTask {
    /**
     * Written by HttpUploadCallback to rate-limit progress messages.
     */
    long lastProgressTime;
    private String url;
    HttpUploadListener listener;
    private String filePath;
    private FormParams params;
    Handler handler = new HttpUploadHandler(this);
    private HttpTransferListener callback = new HttpUploadCallback(this);
    /**
     * Stays -1 unless a response was decrypted, when it takes that response's status field; -1 in
     * onStatus therefore means no usable response.
     */
    private int status = -1;

    public HttpUploadTask(String filepath, String url, HttpRequest params, HttpUploadListener listener) {
        this.filePath = filepath;
        this.url = url;
        this.listener = listener;

        this.params = new FormParams();
        // Each signed name/value pair becomes a form field, in list order.
        List<NameValuePair> pairs = params.buildSignedPairs();
        for (NameValuePair pair : pairs) {
            this.params.addFormField(pair.getName(), pair.getValue());
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return doUploadFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String json = (String) result;
        // A thrown network exception and a failed decryption both leave status at -1, so either
        // one ends in this failure branch.
        if (StringUtils.isAllWhitespace(json) || status != 200) {
            notifyFailure();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = json;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    }

    final void notifyFailure() {
        Message msg = handler.obtainMessage();
        // arg1 carries the status seen so far; HttpUploadHandler passes it to onStatus.
        msg.arg1 = status;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * 上传文件
     * 
     * @return 返回的上传结果(Json字符串)
     */
    private String doUploadFile() {
        String result = null;
        // Registered before execute so this request's transfer events reach the throttled
        // callback.
        params.addProgressListener(callback);

        File file = new File(filePath);
        if (file.exists()) {
            params.addFile("files", file);
        } else {
            notifyFailure();
        }

        /*
         * 上传
         */
        byte[] res;
        try {
            res = params.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (null != res && res.length > 0) {
            /*
             * 解析结果
             */
            String resJson = new String(res);
            BaseResultJson json = JsonUtils.parseObject(resJson, BaseResultJson.class);
            // Replies missing salt or body are not decrypted, so result stays null and status
            // stays -1.
            if (null != json && EmptyUtils.isNotEmpty(json.salt) && EmptyUtils.isNotEmpty(json.body)) {
                /*
                 * 解密
                 */
                String desKey = DeviceUtil.md5(json.salt + "SALT_PLACEHOLDER");
                // The triple-DES key is the md5 of the reply's salt joined with a fixed suffix;
                // the body is Base64-decoded from its UTF-8 bytes before decryption, and the
                // plaintext is read back as UTF-8.
                try {
                    byte[] body = TripleDesUtils.decrypt(desKey, Base64Utils.decode(json.body.getBytes("utf-8")));
                    json.body = new String(body, "utf-8");
                    status = json.status;
                    result = json.body;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
