/*
 * Runs one HTTP download for a DownloadTask inside a PrioritizedTask. It writes the response body
 * to a temporary file and renames that file to the final path on success. doInBackground calls
 * runDownload again each time a pass marks the shared DownloadState as finished-for-retry. That
 * happens after a 503, a followed redirect, a retryable network failure or a 200 answer to a range
 * request. Each pass may resume an existing temp file with a Range header, and it checks the
 * stored status and the network before and during reading. Progress and outcomes go to the
 * registered TaskListeners, and other final statuses are also posted to a handler on the main
 * looper.
 */
package com.iflytek.ichang.download.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.iflytek.ichang.download.service.DownloadConfig;
import com.iflytek.ichang.download.service.DownloadException;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.service.NetworkProvider;
import com.iflytek.ichang.download.service.StorageSpaceChecker;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 这个类是用来操作下载的，根据不同状态来执行下载动作， 当然还有暂停，取消，继续下载等
 *
 */
@SuppressWarnings("unchecked")
public class DownloadWorker extends PrioritizedTask<DownloadTask, Integer, Object> {

	//-----信息用变量和常量.------

	static final String TAG = DownloadWorker.class.getSimpleName();
	
	/**
	 * 下载数据模型
	 */
	private final DownloadTask task;
	
	/**
	 * 用于获取存储状态的接口
	 */
	private final StorageSpaceChecker storage;
	
	/**
	 * 用于获取当前时间的接口
	 */
	private final NetworkProvider clock;
 
	/**
	 * Looked up by resNo in checkPausedOrCanceled; once the stored download's status is no longer
	 * pending, the worker cancels itself.
	 */
	private DownloadStore repository;
	
	/**
	 * ui线程Handler用来给界面传输数据
	 */
	private static final TaskHandler uiHandler = new TaskHandler(Looper.getMainLooper());
	
	/**
	 * Compared in notifyProgress so that a repeated percentage while the status is already 190
	 * reaches only TaskPool listeners.
	 */
	int lastProgress = 0;//最后一个下载进度记录

	/**
	 * 构造方法
	 */
	public DownloadWorker(DownloadTask download, StorageSpaceChecker storage,NetworkProvider clock,
			DownloadStore repository, int priority) {
		super(download.resNo, priority);
		this.storage = storage;
		this.clock = clock;
		this.repository = repository;
		this.task = download;
	}

	/**
	 * 获取下载模型
	 */
	public final DownloadTask getTask() {
		return task;
	}

	/**
	 * 开始
	 */
	public final void start(DownloadListener listener) {
		addListener(listener);
		// doInBackground works on the task field rather than on the argument passed here.
		execute(task);
	}

	/**
	 * 重新创建任务
	 */
	@Override
	public final PrioritizedTask recreate(PrioritizedTask task) {
		// Builds a fresh worker over the same task, collaborators and current priority, then
		// copies the listeners of the task passed in, which must be a ListenerAsyncTask for the
		// cast to succeed.
		DownloadWorker worker = new DownloadWorker(this.task, storage, clock, repository, getPriority());
		worker.addListeners((ListenerAsyncTask) task);
		return worker;
	}

	/**
	 * 通知下载出错
	 */
	void notifyError(DownloadTask download, Integer errorCode) {
		// Does nothing for a null or empty list and skips null entries.
		if(listeners != null && !listeners.isEmpty()){
			for (TaskListener<Integer, DownloadTask> listener : listeners) {
				if(listener != null){
					listener.onError(download, errorCode);
				}
			}
		}
	}

	/**
	 * 这个方法就是用来下载的了， 主要就用到HttpClient和HttpGet 通过Url来下载文件
	 */
	@Override
	protected Object doInBackground(DownloadTask... params) {
		// One DownloadState lives across all passes, so the temp path, redirect target, retry
		// counts and byte totals carry from a retried pass into the next.
		DownloadState state = new DownloadState(task);
		DownloadTask result;
        // Each pass clears finished first. Only the TaskException handler in runDownload sets it
        // again, and only while errorCode is below 2, so any other ending stops the loop and
        // returns that pass's result. Example: a first 503 raises errorCode to 1 and loops; a
        // redirect loops without touching errorCode.
        do {
        	state.finished = false;
        	result = runDownload(state);
		} while(state.finished && state.errorCode < 2);
        return result;
    }

	/**
	 * This method actually attempts the download.
	 */
	private DownloadTask runDownload(DownloadState state) {
		// Reported by the outer finally when a pass returns early to retry, and reused for any
		// unexpected Throwable.
		int finalStatus = 491;
        File f = null;
        // The request URL is fileName with spaces turned into %20, replaced by url whenever url is
        // set; blank values are left unchanged.
        String originUrl = StringUtils.isBlank(state.fileName) ? state.fileName : state.fileName.replaceAll(" ", "%20");
        if(state.url != null){
        	originUrl = StringUtils.isBlank(state.url) ? state.url : state.url.replaceAll(" ", "%20");
        }
        String fileentity = originUrl;
        try {
        	// Runs before any network work, so a download already stopped, cancelled or no longer
        	// pending fails at once with 191 or 193.
        	checkPausedOrCanceled();//检测下载是否被删除或暂停
            if(DownloadConfig.debugLogging){
            	Log.v("IchangDownload", "initiating download for "+state.fileName);
            }
            //Connection Timed Out定制超时    
    		BasicHttpParams httpParams = new BasicHttpParams();
    		// 10 s to connect, 30 s between reads and 10 s to obtain a pooled connection.
    		// Automatic redirects are off so that 3xx responses reach the handling below and are
    		// counted by retryCount.
    		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
    		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
    		ConnManagerParams.setTimeout(httpParams, 10 * 1000);
    		HttpClientParams.setRedirecting(httpParams, false);  
            HttpClient client = new DefaultHttpClient(httpParams);
            if(DownloadConfig.debugLogging){
            	Log.i("IchangDownload", "Initiating request for download " + task.uri);
            }
            HttpGet request = new HttpGet(fileentity);
            boolean succeeded;
            
            try {
            	InnerState innerState = new InnerState();
            	int bufferSize = 4096;
            	byte[] data = new byte[bufferSize];
            	
				// If the state names a temp file that exists and is non-empty, the download
				// resumes by appending to it. An empty file is deleted and a missing one is
				// reported as status 190 with 0 bytes, and both start from byte 0.
				if (!TextUtils.isEmpty(state.tempPath)) {
					if(DownloadConfig.debugLogging){
						Log.i("IchangDownload", "have run thread before for url: " + task.uri
								+ ", and state.mFilename: " + state.tempPath);
					}
					f = new File(state.tempPath);
					if (f.exists()) {
						if(DownloadConfig.debugLogging){
							Log.i("IchangDownload", "resuming download for url: " + task.uri
									+ ", and state.mFilename: " + state.tempPath);
						}
						long fileLength = f.length();
						if (fileLength == 0) {
							f.delete();
							if(DownloadConfig.debugLogging){
								Log.i("IchangDownload", "resuming download for resNo: " + task.resNo
										+ ", BUT starting from scratch again: ");
							}
						} else {
							try {
								state.outputStream = new FileOutputStream(state.tempPath, true);
							} catch (FileNotFoundException exc) {
								throw new DownloadException(492,
										"while opening destination for resuming: " + exc.toString(), exc);
							}
							// The file length becomes the Range offset. A known task total is kept
							// as the expected length for the end-of-body check.
							state.downloadedBytes = (int)fileLength;
							if (task.totalBytes != -1) {
								innerState.downloadKey = Long.toString(task.totalBytes);
							}
							// cancelled acts as the resume flag: it adds the Range header, makes
							// 206 the expected status and skips the fresh-file setup below.
							state.cancelled = true;
							if(DownloadConfig.debugLogging){
								Log.i("IchangDownload", "resuming download for resNo: " + task.resNo +
										", state.mCurrentBytes: " + state.downloadedBytes + ", and setting mContinuingDownload to true: ");
							}
						}
					} else {
						state.downloadedBytes = 0;
						updateStatus(190, 0, task.totalBytes);//等待开始
					}
				}
				addRequestHeaders(state, request);

				// A resumed file that already holds every expected byte skips the request and
				// counts as succeeded; example: totalBytes 5000 and a 5000-byte temp file.
				if (state.downloadedBytes == state.totalBytes && state.totalBytes > 0) {//2者相等且不是默认值
					if(DownloadConfig.verboseLogging){
						Log.i("IchangDownload", "Skipping initiating request for download " +
								task.resNo + "; already completed");
					}
				}else{
					checkConnectivity();
					
					HttpResponse response = executeRequest(state, client, request);
					
					/** STATUS HANDLING **/
					int statusCode = response.getStatusLine().getStatusCode();
					// The first two 503s raise errorCode and retry through the TaskException
					// handler; after that a 503 falls through to the generic status mapping.
					if (statusCode == 503 && state.errorCode < 2) {//服务器暂时无法处理
						++state.errorCode;
						throw new TaskException(this);
					}

					//301、302、303、307 重定向
					if (statusCode == 301 || statusCode == 302
							|| statusCode == 303 || statusCode == 307) {
						// retryCount lives on the shared state, so at most five redirects are
						// followed across passes before status 497.
						if (state.retryCount >= 5) {
							throw new DownloadException(
									497,
									"too many redirects");
						}
						Header header = response.getFirstHeader("Location");//返回重定向路径
						// A redirect without Location falls through to the status checks below and
						// ends in a DownloadException.
						if (header != null) {
							URI uri = null;
							try {
								// Location is resolved against task.uri, the task's own address,
								// not against the URL of the current request.
								uri = new URI(task.uri).resolve(new URI(header.getValue()));//获得Location路径并解析 
							} catch (URISyntaxException e) {
								if(DownloadConfig.debugLogging){
									Log.d("IchangDownload", "Couldn't resolve redirect URI " + header.getValue() + " for " + task.uri);
								}
								throw new DownloadException(495,
										"Couldn't resolve redirect URI");
							}
							state.retryCount++;
							// fileName takes every new location, url 301 and 303. Because a
							// non-null url wins when the next pass builds its request, a 302 or
							// 307 also updates url once it is set.
							state.fileName = uri.toString();
							if (statusCode == 301 || statusCode == 303 || state.url != null) {
								state.url = uri.toString();//重定向以跳转
							}
							throw new TaskException(this);
						}
					}

					if(DownloadConfig.debugLogging){
						Log.i("IchangDownload", "recevd_status = " + statusCode +
								", mContinuingDownload = " + state.cancelled);
					}
					
					// A resumed pass requires 206 and a fresh pass requires 200; any other code
					// leads to an error or a retry below.
					int expectedStatus = state.cancelled ? 206 : 200;
					if (statusCode != expectedStatus) {
						if (statusCode == 416) {
							Header header = response.getFirstHeader("Content-Range");
							String headStr = header.getValue();
							if(!TextUtils.isEmpty(headStr) && headStr.lastIndexOf("/") >= 0){
								String totalStr = headStr.substring(headStr.lastIndexOf("/")+1);//获取"/"后面的文件总长度
								if(!TextUtils.isEmpty(totalStr) && Pattern.compile("[0-9]*").matcher(totalStr).matches() &&//判断是否为数字
										Long.parseLong(totalStr) <= state.downloadedBytes){
									throw new DownloadException(600,
											"http error " + statusCode
													+ ", mContinuingDownload: " + state.cancelled);
								}
							}
							throw new IllegalStateException(
									"Http Range request failure: totalBytes = " + state.totalBytes + ", bytes recvd so far: " + state.downloadedBytes);
						}
						int finalError;
						// Client errors keep their HTTP code as the status, other 3xx become 493,
						// and the rest become 494, except the case handled next.
						if (DownloadStatus.isClientError(statusCode)) {
							finalError = statusCode;
						} else if (statusCode >= 300 && statusCode < 400) {
							finalError = 493;
						} else {
							// The server ignored Range and sent the whole body, so the resume flag
							// is cleared and the pass retried without raising errorCode. The
							// TaskException handler deletes the partial file, so the next pass
							// starts over.
							if(state.cancelled && statusCode == 200){
								state.cancelled = false;
								throw new TaskException(this);
							}
							finalError = 494;
						}
						throw new DownloadException(finalError,
								"http error " + statusCode
										+ ", mContinuingDownload: " + state.cancelled);
					}
					
					/** CONTENT HANDLING **/
					if(DownloadConfig.debugLogging){
						Log.v("IchangDownload", "received response for " + task.uri);
					}
					// Header parsing and file creation happen only on a fresh pass; a resumed pass
					// keeps the append stream opened above.
					if(!state.cancelled){
						Header header = response.getFirstHeader("Content-Disposition");//用来通知客户端文件保存的相应名称
						if (header != null) {	
							innerState.url = header.getValue();
						}
						header = response.getFirstHeader("Content-Location");//返回文件真正路径
						if (header != null) {
							innerState.fileName = header.getValue();
						}
						String transferEncoding = null;
						header = response.getFirstHeader("Transfer-Encoding");//文件传送编码方式
						if (header != null) {
							transferEncoding = header.getValue();
						}
						// Content-Length is read only when there is no Transfer-Encoding. When
						// read, it becomes both the expected total and the length checked at end
						// of stream.
						if (null == transferEncoding) {
							header = response.getFirstHeader("Content-Length");//文件长度
							if (header != null) {
								innerState.downloadKey = header.getValue();
								state.totalBytes = task.totalBytes = Long.parseLong(innerState.downloadKey);
							}
						}
						
						if(DownloadConfig.debugLogging){
							Log.v("IchangDownload", "Content-Disposition: " +
									innerState.url);
							Log.v("IchangDownload", "Content-Length: " +
									innerState.downloadKey);
							Log.v("IchangDownload", "Content-Location: " +
									innerState.fileName);
							Log.v("IchangDownload", "Transfer-Encoding: " +
									transferEncoding);
						}
						// The file is created at task.tempPath; a missing parent that cannot be
						// made, or a failed create, gives status 492.
						f = new File(task.tempPath);
						if(!f.exists()){
							File parent = f.getParentFile();
							if (!parent.exists() && !parent.mkdirs()) {
								throw new DownloadException(492,
										"");
							}
							try {
							    f.createNewFile();//根据路径创建空文件
							} catch (IOException e) {
								throw new DownloadException(492,
										"");
							}
						}
						
						// Asks for the declared length, or for 0 bytes when the length is unknown.
						storage.verifySpace(f.getPath(), innerState.downloadKey != null ? Long.parseLong(innerState.downloadKey) : 0);//监测空间容量是否足够
						
						state.tempPath = f.getPath();
						try {
							// Opened without append, so any existing file at task.tempPath is
							// truncated.
							state.outputStream = new FileOutputStream(state.tempPath);//创建FileOutputStream对象
						} catch (FileNotFoundException exc) {
							throw new DownloadException(492,
									"while opening destination file: " + exc.toString(), exc);
						}
						if(DownloadConfig.debugLogging){
							Log.v("IchangDownload", "writing " + task.uri + " to " + state.tempPath);
						}
						
						task.totalBytes = state.totalBytes;
						task.currentBytes = state.downloadedBytes;
						checkConnectivity();
					}
					
					// Fresh and resumed passes both stream the body from here into
					// state.outputStream.
					InputStream entityStream = getContentStream(state, response);
					readBody(state, innerState, data, entityStream);
				}
				
				// Also reached when the request was skipped because the file was already complete.
				succeeded = true;
			} catch (TaskException ex) {
				// Retry path: the partial file is deleted and the count reset, so the next pass
				// fetches from the first byte. While errorCode is below 2 the pass returns null
				// with finished set. The outer finally still reports status 491, but the cleanup
				// it guards is skipped.
				state.downloadedBytes = 0;
				
				task.currentBytes = 0;
				if (!TextUtils.isEmpty(state.tempPath)) {
					f = new File(state.tempPath);
					if (f.exists()) {
						f.delete();
					}
				}
				if (state.errorCode < 2) {//最多两次
					state.finished = true;
					return null;
				}
				succeeded = false;
				
			} finally {
				// Releases the connection on every outcome, before the file is synced.
				request.abort();
			}

			// The body stream was already closed after the last chunk, so a separate append-mode
			// stream is opened only to force the file to disk. Sync and close failures are logged
			// and do not change the outcome.
			if (state.tempPath != null) {//将文件同步到磁盘
				FileOutputStream syncStream = null;
				try {
					syncStream = new FileOutputStream(state.tempPath, true);
					syncStream.getFD().sync();
				} catch (FileNotFoundException ex) {
					Log.w("IchangDownload", "file " + state.tempPath + " not found: " + ex);
				} catch (SyncFailedException ex) {
					Log.w("IchangDownload", "file " + state.tempPath + " sync failed: " + ex);
				} catch (IOException ex) {
					Log.w("IchangDownload", "IOException trying to sync " + state.tempPath + ": " + ex);
				} catch (RuntimeException ex) {
					Log.w("IchangDownload", "exception while syncing file: ", ex);
				} finally {
					if (syncStream != null) {
						try {
							syncStream.close();
						} catch (IOException ex) {
							Log.w("IchangDownload", "IOException while closing synced file: ", ex);
						} catch (RuntimeException ex) {
							Log.w("IchangDownload", "exception while closing file: ", ex);
						}
					}
				}
			}

			// succeeded is false only when a TaskException arrives after errorCode reached 2; that
			// pass ends as status 498.
			finalStatus = succeeded ? 600 : 498;
			if (finalStatus == 600) {
				return task;
			}
			
        } catch (DownloadException ex) {
            String errorMsg = ex.getMessage();
            String msg = "Aborting request for download " + task.uri + ": " + errorMsg;
			if(DownloadConfig.debugLogging){
				Log.w("IchangDownload", msg, ex);
			}
            // The exception carries the final status; 600 comes from the 416 check and counts as
            // success.
            finalStatus = ex.errorCode;
            if (finalStatus == 600) {
                return task;
            }
        } catch (Throwable ex) {//其他异常
            String errorMsg = ex.getMessage();
            String msg = "Exception for url " + task.uri + ": " + errorMsg;
			Log.w("IchangDownload", msg, ex);
		    finalStatus = 491;
        } finally {
        	// Runs on every exit from the pass, including the early retry return and the success
        	// returns, so listeners see the last status and byte counts.
        	updateStatus(finalStatus, state.downloadedBytes, state.totalBytes);
        	
        	// Only a pass that will not be retried closes the output and renames the file to
        	// finalPath on 600. For any other status outside 0 to 3, it stores the status on the
        	// task and posts it to uiHandler.
        	if(!state.finished){//不再重试
	        	closeOutput(state);
				// Removes the temp file for statuses that DownloadStatus treats as client errors,
				// so a later attempt cannot resume from it.
				if (state.tempPath != null && DownloadStatus.isClientError(finalStatus)) {//删除临时文件
					(new File(state.tempPath)).delete();
				}
				if(finalStatus == 600){//文件重命名
					File oldFile = new File(state.tempPath);
					if (oldFile.exists()) {
						File newFile = new File(state.finalPath);
						oldFile.renameTo(newFile);
					}
				}else if(finalStatus < 0 || finalStatus > 3){
					task.status = finalStatus;
					Log.e(TAG, "Errors happen while downloading.");
					Message msg = uiHandler.obtainMessage(1, new TaskMessage(this, task, finalStatus));
					msg.sendToTarget();
				}
				
        	}
        }
        return null;
	}

	private void updateStatus(int status, long currentBytes, long totalBytes) {
		// Status 194, the retry code from classifyError, is stored as 491. Progress is a whole
		// percentage, 0 when the total is unknown or zero; example: 512 of 2048 bytes gives 25.
		// Listeners get it directly, bypassing the lastProgress check in notifyProgress.
		task.status = (status == 194 ? 491 : status);
		task.currentBytes = currentBytes;
		task.totalBytes = totalBytes;
		int progress = (int) (task.totalBytes <= 0 ? 0 : (float) task.currentBytes * 100 / task.totalBytes);
		if(listeners != null && !listeners.isEmpty()){
			for (TaskListener<Integer, DownloadTask> listener : listeners) {
				if(listener != null){
					listener.onProgressUpdate(task, progress);
				}
			}
		}
	}

	/**
	 * 更新下载进度
	 */
	private void maybePublishProgress(DownloadState state) throws DownloadException {
		// Publishes only after more than 4096 new bytes since the last publish and more than 20
		// clock units since the last update. Example: resumeOffset 0 and 8192 bytes read pass the
		// byte test. Each publish also rechecks pause and cancel.
		long now = clock.getCurrentTime();
		if (state.downloadedBytes - state.resumeOffset > 4096L
				&& (now - state.lastUpdateTime) > 20L) {
			task.currentBytes = state.downloadedBytes;//目前已下载的字节
			state.resumeOffset = state.downloadedBytes;
			state.lastUpdateTime = now;
			int progress = (int) (task.totalBytes <= 0 ? 0 : (float) task.currentBytes * 100 / task.totalBytes);
			notifyProgress(progress);
			checkPausedOrCanceled();//检测下载是否暂停或删除
		}
	}

	/**
	 * 关闭文件
	 */
	private static void closeOutput(DownloadState state) {
		// Flushes and closes, only logging a failure. Setting the field to null makes readBody
		// reopen the file in append mode before its next write.
		try {
			if (state.outputStream != null) {
				state.outputStream.flush();
				state.outputStream.close();
				state.outputStream = null;//重置为空，提供上层根据这个部分参数来判断是否要重新建立下载 
			}
		} catch (IOException ex) {
			if(DownloadConfig.debugLogging){
				Log.v("IchangDownload", "exception when closing the file after download : " + ex);
			}
		}
	}

	/**
	 * 读取下载的字节
	 */
	private int readChunk(DownloadState state, byte[] data, InputStream entityStream) throws DownloadException, TaskException {
		// Returns the count read, or -1 at end of stream. classifyError maps an IOException: a
		// retryable network failure becomes a TaskException, anything else a DownloadException
		// with the mapped status.
		try {
			return entityStream.read(data);
		} catch (IOException ex) {
			task.currentBytes = state.downloadedBytes;
			int finalStatus = classifyError(state);
			if(finalStatus == 194){//需要重试
				throw new TaskException(this);
			}
			throw new DownloadException(finalStatus,
					"while reading response: " + ex.toString(), ex);
		}
	}
	
	/**
	 * 从InputStream中读取回来的数据来保存到文件
	 */
	private void readBody(
			DownloadState state, InnerState innerState, byte[] data, InputStream entityStream)
			throws DownloadException, TaskException {
		// A known total of zero skips reading the body entirely, and the pass goes on as
		// succeeded.
		if(task.totalBytes == 0){
			try {
				return;
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		int bytesRead = 0;
		// Every chunk is written and the stream closed, so each write after the first reopens
		// tempPath in append mode. On a fresh pass the first write uses the truncating stream
		// opened in runDownload.
		do {
			bytesRead = readChunk(state, data, entityStream);
			/** READ HANDLING **/
			if (bytesRead != -1) {
				state.receivedData = true;
				try {
					if(state.outputStream == null){
						state.outputStream = new FileOutputStream(state.tempPath, true);
					}
					// Write the data to the destination file.
					storage.ensureSpace(state.tempPath, bytesRead);
					state.outputStream.write(data, 0, bytesRead);
				} catch (IOException ex) {
					if (state.outputStream != null) {
						storage.verifySpace(state.tempPath, bytesRead);
					}
				} finally {
					closeOutput(state);
				}

				state.downloadedBytes += bytesRead;
				maybePublishProgress(state);
				/** PAUSED HANDLING **/
				checkPausedOrCanceled();
			} else {
				task.currentBytes = state.downloadedBytes;//已下载字节数

				// With no expected length, the state's total is reported as it stands.
				if (innerState.downloadKey == null) {
					task.totalBytes = state.totalBytes;
				}
				
				// The bytes counted, including any resume offset, must equal the expected total;
				// example: Content-Length 1000 with the stream ending after 800 bytes is a
				// mismatch.
				boolean lengthMismatched = (innerState.downloadKey != null)
						&& (state.downloadedBytes != Integer.parseInt(innerState.downloadKey));
				
				// A matching count must also match the file on disk; a missing file, a different
				// length or any exception here all become status 495.
				if(!lengthMismatched){//文件是否完整
					try {
						File file = new File(state.tempPath);
						if (!file.exists()) {
							throw new DownloadException(495,
									"closed socket before end of file");
						}

						long fileLength = file.length();
						if (state.downloadedBytes != fileLength) {
							throw new DownloadException(495,
									"closed socket before end of file");
						}
					} catch (Exception e) {
						throw new DownloadException(495,
								"closed socket before end of file");
					}
				}
				

				if (lengthMismatched) {
					if (innerState.downloadKey != null && DownloadConfig.debugLogging) {
						Log.d("handleEndOfStream",
								"state.mCurrentBytes = " + state.downloadedBytes
										+ ",innerState.mHeaderContentLength = "
										+ innerState.downloadKey);
					}
					// A short body is treated like a network error: with a connected network and
					// errorCode below 2 it is retried from scratch, otherwise it fails with the
					// mapped status.
					int finalStatus = classifyError(state);
					if (finalStatus == 194) {// 需要重试
						throw new TaskException(this);
					}
					throw new DownloadException(finalStatus, "closed socket before end of file");
				}
				break;
			}
		} while (true);
	}

	/**
	 * 从HttpResponse中获取输入流.
	 */
	private InputStream getContentStream(DownloadState state, HttpResponse response)
			throws DownloadException, TaskException {
		try {
			HttpEntity entity = response.getEntity();
			return entity.getContent();
		} catch (IOException ex) {
			int finalStatus = classifyError(state);
			if( finalStatus == 194){//需要重试
				throw new TaskException(this);
			}
			throw new DownloadException(finalStatus,
					"while getting entity: " + ex.toString(), ex);
		}
	}
    
	/**
	 * 判断网络状态.
	 */
	private int classifyError(DownloadState state) {
		// Network status 1 allows retries (194) while errorCode is below 2 and then gives 495.
		// Status 3 gives 196; 5 gives 196 when bit 2 of allowedNetworkTypes is set, else 195;
		// anything else gives 195. Example: errorCode 0 with status 1 returns 194 and leaves
		// errorCode at 1.
		int finalStatus;
		switch (task.getNetworkStatus()) {
		case 1:
			if(state.errorCode < 2){
				// errorCode is also raised by the 503 handling, so both draw on the same two
				// retries.
				++state.errorCode;
				finalStatus = 194;
			}else{//最大2次
				Log.w("IchangDownload", "reached max retries for " + task.resNo);
				finalStatus = 495;
			}
			break;
		case 3:
			finalStatus = 196;
			break;
		case 5:
			if((task.allowedNetworkTypes & 2) != 0){
				finalStatus =  196;
			}else{
				finalStatus =  195;
			}
			break;
		default:
			finalStatus = 195;
			break;
		}
		return finalStatus;
	}

	/**
	 * 试着与网络连接。
	 */
	private HttpResponse executeRequest(DownloadState state, HttpClient client,
			HttpGet request) throws DownloadException, TaskException {
		try {
			// An IllegalArgumentException from the client gives 495; an IOException is retried or
			// mapped by classifyError.
			HttpResponse response = client.execute(request);
			return response;
		} catch (IllegalArgumentException ex) {
			throw new DownloadException(495,
					"while trying to execute request: " + ex.toString(), ex);
		} catch (IOException ex) {
			int finalStatus = classifyError(state);
			if(finalStatus == 194){//需要重试
				throw new TaskException(this);
			}
			throw new DownloadException(finalStatus,
					"while trying to execute request: " + ex.toString(), ex);
		}
	}

	/**
	 * 检测网络状态.
	 */
	private void checkConnectivity() throws DownloadException{
		// Only network status 1 passes; the others map as in classifyError but never retry, and
		// the message comes from DownloadTask.getErrorMessage.
		int networkStatus = task.getNetworkStatus();
		if (networkStatus != 1) {
			int finalStatus;
			switch (networkStatus) {
			case 3:
				finalStatus = 196;
				break;
			case 5:
				finalStatus = (task.allowedNetworkTypes & 2) != 0 ? 196 : 195;
				break;
			default:
				finalStatus = 195;
				break;
			}
			String msg = DownloadTask.getErrorMessage(networkStatus);
			throw new DownloadException(finalStatus, msg);
		}
	}

	/**
	 * 添加请求头
	 */
	private void addRequestHeaders(DownloadState state, HttpGet request) {
		// The task's own headers are sent on every request, including each redirect and retry
		// pass.
		for (Pair<String, String> header : task.getRequestHeaders()) {
			request.addHeader(header.first, header.second);
		}
		
		// Open-ended range from the bytes already held; example: 2048 bytes on disk sends
		// "bytes=2048-".
		if (state.cancelled) {
			request.addHeader("Range", "bytes=" + state.downloadedBytes + "-");//恢复下载
			if(DownloadConfig.debugLogging){
				Log.i("IchangDownload", "Adding Range header: " +
						"bytes=" + state.downloadedBytes + "-");
				Log.i("IchangDownload", "  totalBytes = " + state.totalBytes);
			}
		}
	}

	/**
	 * 检测下载是否暂停或删除.
	 */
	private void checkPausedOrCanceled() throws DownloadException {
		// The stored record is reread on every check, so changing its status stops a running
		// download at the next check. Cancellation is tested before pause, so a task that is both
		// cancelled and stopped reports 191.
		if (!DownloadStatus.isPending(repository.getDownload(task.resNo).getStatus())) {//删除
			this.cancel(true);
			LogUtils.logInfo("IchangDownload", "checkPausedOrCanceled--- canceled");
			throw new DownloadException(191,
					"download stopped by owner");
		}

		if (isCancelled()) {//已取消
			LogUtils.logInfo("IchangDownload", "checkPausedOrCanceled--- canceled");
			throw new DownloadException(191,
					"download stopped by owner");
		}

		if (isStopped()) {//暂停
			LogUtils.logInfo("IchangDownload", "checkPausedOrCanceled--- waitted");
			throw new DownloadException(193,
					"download paused by owner");
		}
	}

	/**
	 * 取消任务
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Each non-null listener gets onCancelled, then onFinish.
		task.status = 191;
		if(listeners != null && !listeners.isEmpty()){
			for (TaskListener<Integer, DownloadTask> listener : listeners) {
				if(listener != null){
					listener.onCancelled(task);
					listener.onFinish(task);
				}
			}
		}
	}

	/**
	 * 暂停任务
	 */
	@Override
	protected final void onWaited() {
		// Mirrors onCancelled with status 193 and onWaited.
		super.onWaited();
		task.status = 193;
		if(listeners != null && !listeners.isEmpty()){
			for (TaskListener<Integer, DownloadTask> listener : listeners) {
				if(listener != null){
					listener.onWaited(task);
					listener.onFinish(task);
				}
			}
		}
	}

	/**
	 * 任务之前执行一些操作
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Status 190 is set before any listener hears onStart.
		task.status = 190;
		if(listeners != null && !listeners.isEmpty()){
			for (TaskListener<Integer, DownloadTask> listener : listeners) {
				if(listener != null){
					listener.onStart(task);
				}
			}
		}
	}

	/**
	 * 任务执行之后执行一些操作
	 */
	@Override
	protected void onPostExecute(Object result) {
		// A non-null result is the task runDownload returned on success; only then is status 600
		// set and onSuccess called. Every non-null listener gets onFinish either way.
		DownloadTask download = (DownloadTask)result;
		
		super.onPostExecute(download);
		
		if(listeners != null && !listeners.isEmpty()){
			for (TaskListener<Integer, DownloadTask> listener : listeners) {
				if(listener != null){
					if(download != null){
						task.status = 600;
						listener.onSuccess(task);
					}
					listener.onFinish(task);
				}
			}
		}
	}

	/**
	 * 任务执行中调用的函数
	 */
	@Override
	protected void onProgressUpdate(Integer... params) {
		// Routed through notifyProgress so that published progress gets the same de-duplication.
		notifyProgress(params);
	}

	private void notifyProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		if(listeners != null && !listeners.isEmpty()){
			for (TaskListener<Integer, DownloadTask> listener : listeners) {
				if(listener != null){
					// A repeated percentage while the status is already 190 reaches only TaskPool
					// listeners. Otherwise the value is recorded, the status set to 190 and the
					// listener notified. Because lastProgress and status change inside the loop,
					// later listeners in the same call compare against the updated values.
					if(190 == task.status && lastProgress == progress[0]){
						if(listener instanceof TaskPool){
							listener.onProgressUpdate(task, progress);
						}
					}else{
						lastProgress = progress[0];
						task.status = 190;
						listener.onProgressUpdate(task, progress);
					}
				}
			}
		}
	}
	
	/**
	 * 删除.
	 */
	public final void notifyDelete() {
		// Only listeners that are DownloadListener instances receive onDelete.
		if(!listeners.isEmpty()){
			DownloadListener listener = null;
			for (TaskListener<Integer, DownloadTask> vv : listeners) {
				if(vv instanceof DownloadListener){
					listener = (DownloadListener) vv;
					listener.onDelete(task);
				}
			}
		}
	}

	/**
	 * 停止通知
	 */
	public final void notifyStop() {
		// Same filter as notifyDelete, delivering onStop.
		if(!listeners.isEmpty()){
			DownloadListener listener = null;
			for (TaskListener<Integer, DownloadTask> vv : listeners) {
				if(vv instanceof DownloadListener){
					listener = (DownloadListener) vv;
					listener.onStop(task);
				}
			}
		}
	}

}
