/*
 * UploadTask stores the saved state of one upload: byte counts, progress, a status code from
 * STATUS, ids and the server's result body. getBodyValue and getBodyIntValue read resultBody
 * through one shared cached JSONObject. They return null or -1 when the body or the key is absent.
 * equals and hashCode depend on uploadId alone. clone is shallow, so the copy shares uploadWorks
 * and the cached JSON.
 */
package com.iflytek.ichang.domain.studio;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.domain.ITimeStampEntity;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ttk.chang.R;

@TypeName(value = "upload_task")
public class UploadTask implements ViewIdProvider,ITimeStampEntity,NotConfuseInter,Cloneable{
	
	public static final String RESULT_WORKS_DYNAMIC_KEY = "dynamic";
	public static final String RESULT_COVERID_KEY = "coverId";
	public static final String RESULT_TIP_BOX = "tipBox";
	
	@FieldSettings 
	public int coverType;
	
	@FieldSettings
	public long totalBtyes;
	
	@FieldSettings
	public long currentBtyes = 0;
	
	@FieldSettings
	public int progress;
	
	@FieldSettings
	public int status;
	
	@FieldSettings
	public String uuid;
	
	/**
	 * uploadId is the only field that equals and hashCode compare, so two tasks with the same
	 * uploadId count as one in sets and maps.
	 */
	@FieldSettings
	@FieldOption(enabled=false)
	public String uploadId;
	
	@FieldSettings
	public long timeStamp;
	
	@FieldSettings
	public long processStartTime;
	
	
	public String resultBody;
	
	public Works uploadWorks = null;
	
	@FieldSettings
	public int snsSettings = 0;
	
	@FieldSettings
	public String worksDir;
	
	@FieldSettings
	public String worksName;
	
	/**resultBody解析后的缓存**/
	private JSONObject jsonObject;
	
	
	/**
	 * status holds one of these values, from 0 to 6.
	 */
	public static interface STATUS{
		public static final int WAIT_UPLOAD = 0;        //等待上传
		public static final int UPLOAD_PENDING = 1;     //等待开始上传
		public static final int UPLOADING = 2;          //正在上传
		public static final int UPLOAD_SUCCESSED = 3;   //上传成功
		public static final int UPLOAD_FAILED = 4;      //上传失败
		public static final int UPLOAD_PAUSE = 5;       //暂停上传
		public static final int PROCESS_FAILED = 6;     //后处理失败
	}
	
	@Override
	public UploadTask clone() {
		UploadTask mUploadTask = null;
		try {
			mUploadTask = (UploadTask)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// The fallback returns a new task with default field values, not a copy of this one.
			mUploadTask = new UploadTask();
		}
		return mUploadTask;
	}
	
	@Override
	public int getViewId() {
		return R.layout.item_works_upload;
	}
	
	
	/**通过key获取body中的值**/
	public String getBodyValue(String key){
		String result = null;
		if(null != resultBody){
			// The parsed body is built once and cached; the lock keeps two threads from both
			// parsing. Changing resultBody afterwards does not refresh the cache.
			synchronized (this) {
				if(null == jsonObject)
					jsonObject = JSONObject.parseObject(resultBody);
			}
			if(jsonObject.containsKey(key))
				result = jsonObject.getString(key);
		}
		return result;
	}
	
	/**通过key获取body中的值**/
	public int getBodyIntValue(String key){
		// -1 means the body or the key is missing, so a stored value of -1 reads the same as a
		// missing one.
		int result = -1;
		if(null != resultBody){
			synchronized (this) {
				if(null == jsonObject)
					jsonObject = JSONObject.parseObject(resultBody);
			}
			if(jsonObject.containsKey(key))
				result = jsonObject.getInteger(key);
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		 // Adding 31 keeps the hash consistent with equals: a null uploadId hashes to 31.
		 return (this.uploadId == null? 0 :this.uploadId.hashCode()) + 31;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UploadTask other = (UploadTask) obj;
		if (uploadId == null) {
			if (other.uploadId != null)
				return false;
		} else if (!uploadId.equals(other.uploadId))
			return false;
		return true;
	}

	@Override
	public long getTimeStamp() {
		return timeStamp;
	}
}
