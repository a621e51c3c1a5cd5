package com.iflytek.ichang.download.manager;

/**
 * 异步任务进度/回调监听器
 */
public interface TaskListener<Progress, Entity> {

	/**
	 * 异步任务开始执行回调
     * @param entity 数据实体
	 */
	void onStart(Entity entity);
	
	/**
	 * 异步任务已经进入线程池等待执行回调
     * @param entity 数据实体
	 */
	void onWaited(Entity entity);

    /**
     * 异步任务运行进度更新回调
     * @param entity 数据实体
     * @param progress 进度参数
     */
    void onProgressUpdate(Entity entity, Progress... progress);
	
    /**
     * 异步任务结束回调
     * @param result 
     */
    void onFinish(Entity result);
	
	/**
	 * 异步任务正常完成回调
     * @param entity 数据实体
	 */
	void onSuccess(Entity entity);
	
	/**
	 * 异步任务取消完成回调
     * @param entity 数据实体
	 */
	void onCancelled(Entity entity);
	
	/**
	 * 异步任务错误情况回调
	 *
     * @param entity 数据实体
     * @param state 错误码
	 */
	void onError(Entity entity, int state);
}
