/*
 * Publishes a photo dynamic in one multipart request. doInBackground signs the title, description,
 * id and user credentials into form fields, posts all image files at once, and stores the decoded
 * reply on the PhotoDynamic. Uploader progress becomes a percentage published to the callback.
 * onPostExecute reports success or failure from the boolean result, and any exception during the
 * send counts as failure.
 */
package com.iflytek.ichang.upload.task;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.upload.service.MultipartUploader;
import com.iflytek.ichang.upload.service.UploadNetworkException;
import com.iflytek.ichang.upload.service.UploadProgressListener;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ttk.chang.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @ClassName: DynamicUploadTask
 * @Description: 动态上传任务
 */
public final class DynamicUploadTask extends IChangAsyncTask implements UploadProgressListener {

	/**
	 * Optional; every callback checks it for null first.
	 */
	private UploadCallback listener;
	private MultipartUploader uploader;
	private PhotoDynamic dynamic;

	@Override
	protected final Object doInBackground(Object[] params) {
		// Only the first PhotoDynamic passed to execute is used.
		return upload((PhotoDynamic[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is never null, since upload returns only true or false.
		if ((Boolean) result) {
			if (listener != null) {
				listener.onUploadSuccess(dynamic);
			}

		} else {
			if (listener != null) {
				listener.onUploadFailed(dynamic);
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[]) values;
		// Stores the percentage on the dynamic before the callback reads it.
		dynamic.setProcess(progress[0]);
		if (listener != null) {
			listener.onUploadProcess(dynamic);
		}
	}

	public DynamicUploadTask(UploadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final void onPreExecute() {

	}

	/**
	 * Gives this task's cancel flag to the uploader through the progress-listener interface.
	 */
	@Override
	public final boolean isUploadCancelled() {
		return isCancelled();
	}

	@Override
	public final void onProgress(long totalLength, long delta) {
		// Scales delta against totalLength to a value out of 100; delta 250 of 1000 gives 25.
		int progress = (int) (100.0F * delta / totalLength);
		publishProgress(new Integer[] { progress });
	}

	/**
	 * Returns false when there is no dynamic, no file path, a cancellation, a zero total size or
	 * any exception, and true only after uploadFiles returns.
	 */
	private Boolean upload(PhotoDynamic... photodynamic) {
		if (EmptyUtils.isEmpty(photodynamic)) {
			return false;
		}
		dynamic = photodynamic[0];
		List<String> files = dynamic.getUploadFilePath();
		if (EmptyUtils.isEmpty(files)) {
			return false;
		}
		// Cancellation is checked here, before the request is built, and again just before the
		// send.
		if (isCancelled()) {
			return false;
		}

		uploader = new MultipartUploader();

		// 构造创建动态请求
		HttpRequest request = new HttpRequest(ApiUrls.dynamicPubApi);

		String title = dynamic.title;
		// An all-whitespace title is sent as an empty string.
		if (StringUtils.isAllWhitespace(title)) {
			title = "";
		}
		request.put("title", title);
		request.put("content", dynamic.desc);
		request.put("sn", dynamic.dynamicId);
		request.put("uid", UserManager.getInstance().getCurUser().getId());
		request.put("token", UserManager.getInstance().getCurUser().getToken());

		List<NameValuePair> nameValuePairs = request.buildSignedPairs();
		for (NameValuePair nameValuePair : nameValuePairs) {
			uploader.addFormField(nameValuePair.getName(), nameValuePair.getValue());
		}

		uploader.setProgressListener(this);

		try {

			int size = EmptyUtils.size(files);
			File[] fs = new File[size];
			// Adds up the file sizes; File.length is 0 for a missing file, so if every file is
			// missing the total is 0 and nothing is sent.
			long totalLength = 0;
			for (int i = 0; i < size; i++) {
				fs[i] = new File(files.get(i));
				totalLength += fs[i].length();
			}

			if (!EmptyUtils.isEmpty(files) && totalLength > 0) {
				// Sets status 2 and progress 0 and fires onUploadStart inside doInBackground,
				// before any bytes go out.
				dynamic.setStatus(2);
				dynamic.setProcess(0);
				if (listener != null) {
					listener.onUploadStart(dynamic);
				}

				if (isCancelled()) {
					return false;
				}
				uploadFiles(totalLength, fs);
				return true;
			}

			return false;
		} catch (Exception e) {

			return false;
		}
	}

	/**
	 * Throws UploadNetworkException on a null, unparsable, non-200, undecryptable or empty response;
	 * upload() turns any throw into failure.
	 */
	private void uploadFiles(long totalLength, File... files) throws Exception {
		String response = null;
		boolean success = false;
		BaseResultJson result = null;
		// Without a salt the body is plain text; a 200 reply without a usable body is an error.
		do {
			// All files go under one "files" field, with a range that spans their combined size.
			uploader.addFile("files", files);
			uploader.setRange(0, totalLength);
			response = uploader.upload(ApiUrls.getDoFileUrl());
			if (response == null) {
				throw new UploadNetworkException();
			} else {
				result = JsonUtils.parseObject(response, BaseResultJson.class);
				if (result == null) {
					throw new UploadNetworkException();
				}
				if (result.status != 200) {
					throw new UploadNetworkException();
				}
				if (EmptyUtils.isNotEmpty(result.salt) && EmptyUtils.isNotEmpty(result.body)) {
					String key = result.salt + "YOUR_DECRYPT_KEY";
					key = DeviceUtil.md5(key);
					byte[] b = TripleDesUtils.decrypt(key, Base64Utils.decode(result.body.getBytes("utf-8")));
					// A null decrypt result counts as a failed response.
					if (b == null) {
						throw new UploadNetworkException();
					} else {
						result.body = new String(b, "utf-8");
					}
				}
					// save content
					PublicDynamicInfo content = JsonUtils.parseObject(result.body, PublicDynamicInfo.class);
					if (content == null) {
						throw new UploadNetworkException();
					} else {
						// Stores the parsed reply on the dynamic; success then ends the loop, and
						// every other path leaves by throwing, so the loop runs once.
						dynamic.setDynamicInfo(content);
						success = true;
					}
			}
		} while (!success);
	}
}
