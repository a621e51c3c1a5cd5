/*
 * Uploads one image file for an ImageUploadTask and reports the outcome to the queue's listener.
 * The constructor signs the user's id and token into form fields. run checks the file, posts it,
 * decodes the reply and saves the URL and status to the database. It always tells ImageUploadQueue
 * the task is finished, so the next one can start.
 */
package com.iflytek.ichang.upload.image;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.service.MultipartUploader;
import com.iflytek.ichang.upload.service.UploadNetworkException;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ttk.chang.ApiUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

public final class ImageUploadRunnable implements Runnable {

	private MultipartUploader uploader;
	private UploadListener listener;
	private ImageUploadTask task;

	/**
	 * Runs on the thread that calls dispatch, which needs a logged-in user because getCurUser is
	 * dereferenced here.
	 */
	public ImageUploadRunnable(ImageUploadTask task, UploadListener listener) {
		this.task = task;
		this.listener = listener;

		//构造上传请求签名参数
		uploader = new MultipartUploader();
	    HttpRequest request = new HttpRequest("uploadPhoto");

		request.put("uid", UserManager.getInstance().getCurUser().getId());
		request.put("token", UserManager.getInstance().getCurUser().getToken());
		
		List<NameValuePair> nameValuePairs = request.buildSignedPairs();
		for (NameValuePair nameValuePair : nameValuePairs) {
			uploader.addFormField(nameValuePair.getName(), nameValuePair.getValue());
		}
		
	}

	@Override
	public final void run() {
		// Each pass either succeeds and sets this flag or throws, so the loop body runs once.
		boolean anchor = false;
		try {
			File file = new File(task.path);
			// A missing file is reported as a pause, not an error.
			if(!file.exists()) {
				throw new FileNotFoundException();
			}
			task.status = ImageUploadTask.STATUS.IMAGE_UPLOAD_RUNNING;
			if(listener != null) {
				listener.onUploadStart(task.id);
			}
			// Waits half a second after the start callback before sending.
			Thread.sleep(500);
			
			while(!anchor) {
				uploader.addFile("files", file);
				int length = (int) file.length();
				// The range covers the whole file, from byte 0 to its length cast to int.
				uploader.setRange(0, length);
				String response = uploader.upload(ApiUrls.getDoFileUrl());
				if(response == null) {
					throw new UploadNetworkException();
				} else {
					BaseResultJson result = JsonUtils.parseObject(response, BaseResultJson.class);
					if(result == null) {
						throw new UploadNetworkException();
					}
					// Without a salt the body is plain text; a 200 reply without a usable body is an
					// error.
					if(result.status == 200) {
						if(EmptyUtils.isNotEmpty(result.salt) && EmptyUtils.isNotEmpty(result.body)) {
							// The key is the md5 of the salt joined to a fixed string; the body is
							// Base64-decoded, Triple-DES decrypted, and read as UTF-8.
							byte[] b = TripleDesUtils.decrypt(DeviceUtil.md5(result.salt + "YOUR_DECRYPT_KEY"), 
									Base64Utils.decode(result.body.getBytes("utf-8")));
							result.body = new String(b, "utf-8");
						}
							ImageUploadResponse content = JsonUtils.parseObject(result.body, ImageUploadResponse.class);
							if(content == null) {
								throw new UploadNetworkException();
							} else {
								// The same poster URL fills both URL fields; big_url is the one
								// createDynamic later sends.
								task.big_url = content.poster;
								task.small_url = content.poster;
								task.status = ImageUploadTask.STATUS.IMAGE_UPLOAD_SUCCESS;
								task.responseBody = result.body;
								AppComponents.dataManager.updateWhere(task, "id = ?", new String[]{task.id});
								anchor = true;
								if(listener != null) {
									// uploadId is the id UploadHandler passes to DeleteImageTask
									// to find this task.
									task.uploadId = task.id;
									listener.onUploadSuccess(task);
								}
							}
					} else if(result.status == -509) {
						// Status -509 saves the error status and a body of {"status":3}, then
						// fails like any other error.
						task.status = ImageUploadTask.STATUS.IMAGE_UPLOAD_ERROR;
						JSONObject doc = new JSONObject();
						doc.put("status", 3);
						task.responseBody = doc.toJSONString();
						AppComponents.dataManager.updateWhere(task, "id = ?", new String[]{task.id});
						throw new UploadNetworkException();
					} else {
						throw new UploadNetworkException();
					}
				}
			}
		} catch (FileNotFoundException fe) {
			if(listener != null) {
				listener.onUploadPause(task.id);
			}
		} catch (InterruptedException ie) {
			if(listener != null) {
				listener.onUploadError(task.id);
			}
		} catch (UploadNetworkException e) {
			if(listener != null) {
				listener.onUploadError(task.id);
			}
		} catch (UnsupportedEncodingException ue) {
			if(listener != null) {
				listener.onUploadError(task.id);
			}
		} catch (Exception ie) {
			// Any other exception, including a failed decryption, is also reported as an error.
			if(listener != null) {
				listener.onUploadError(task.id);
			}
		} finally {
			// Runs on every outcome, pauses included, so the queue moves past this task.
			ImageUploadQueue.getInstance().onTaskFinished(task.id);
		}
	}
}
