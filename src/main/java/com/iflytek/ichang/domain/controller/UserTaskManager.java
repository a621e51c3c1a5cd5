/*
 * Computes the logged-in user's task counts (done, total, and awards ready to claim) and reports
 * them to an ITaskInfoListener. getRealTimeTaskCount first learns whether the user has checked in,
 * either from cache or by request. updateUserTaskCount then fetches the task list, tallies it,
 * stores the counts on the user info and calls the listener. A logged-out user gets 0, 0, 0 at
 * once.
 */
package com.iflytek.ichang.domain.controller;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.ApiUrls;

import java.util.List;

/**
 * 主要用于实时的获取任务信息。
 */

public class UserTaskManager {
	private Context mContext;
	public UserTaskManager(Context context) {
		mContext = context;
	}
	

	/**
	 * A null listener makes this a no-op. A cached check-in skips the sign-info request and goes
	 * straight to the task list.
	 */
	public void getRealTimeTaskCount(final ITaskInfoListener listener) {
		if (listener != null) {
			if (UserManager.getInstance().isLogin()) {
				final User myUserInfo = UserManager.getMyUserInfo();
				if (UserManager.getInstance().isSignedInCache(myUserInfo.getId())) {
					updateUserTaskCount(myUserInfo,true, listener);
				} else {
					// 不在签到，发起签到状态请求。
					UserManager.getInstance().getSignInfo(myUserInfo.getId(),myUserInfo.getToken(),
							new HttpCallback() {
								
								@Override
								public void resultUI(VolleyError error,HttpResponse response) {
									// If the sign-info request fails, the listener is never
									// called.
									if (response.result.isSuccess()) {
										boolean result = response.result.getBody("isSign",boolean.class);
										updateUserTaskCount(myUserInfo,result, listener);
									}
								}
							});
				}
			} else {
				// 没有登录
				listener.onRealTimeTaskCount(0, 0, 0);
			}
		}
	}	

	/** 单独请求任务列表，更新信息 */
	final void updateUserTaskCount(final User user,final boolean isSign, final ITaskInfoListener listener) {
		HttpRequest request = new HttpRequest(ApiUrls.taskListApi);
		request.put("uid", user.getId());
		request.put("token", user.getToken());
		request.setSendRaw(false);
		ApiClient.sendRequest(mContext, request, new HttpCallback() {
			@Override
			public void resultUI(VolleyError error, HttpResponse response) {
				// The listener is called only when the request succeeds with data, the task list
				// is non-empty, and the user is still logged in when the response arrives.
				if(response.result.isSuccess()&&!response.result.isNotData()){
					int taskDoneCount = 0;
					// The total starts at 1 because the check-in counts as a task, and a check-in
					// adds one done. For example, with isSign true and tasks of sing DONE, comment
					// DONE_NOT_GET and user-info DONE, the result is done 2, total 3 and awards 1.
					int taskCount = 1;
					int taskAwardAvailableCount=0;
					//签到也算一个任务
					if(isSign){
						taskDoneCount++;
					}
					
					List<UserTask> userTasks = response.result.getListBody(UserTask.class);
					if (EmptyUtils.isNotEmpty(userTasks)) {
						for (UserTask task : userTasks) {
							switch (task.getUserTaskType()) {
							//如果是这些任务的话积累任务次数
							case USER_TASK_TYPE_SING:
							case USER_TASK_TYPE_COMMENT:
							case USER_TASK_TYPE_SHARE:
							case USER_TASK_TYPE_INVITE:
								taskCount++;
								if(task.getUserTaskStatus() == UserTaskStatus.USER_TASK_STATUS_DONE){
									taskDoneCount++;
								}
								if(task.getUserTaskStatus() == UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET){
									taskAwardAvailableCount++;
								}
								break;
							//未完成时计入任务数，并累计可领取奖励的次数
							case USER_TASK_TYPE_USER_INFO:
								if(task.getUserTaskStatus() != UserTaskStatus.USER_TASK_STATUS_DONE){
									taskCount++;
								}
								if(task.getUserTaskStatus() == UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET){
									taskAwardAvailableCount++;
								}
								break;
							default:
								break;
							}
						}
						if(UserManager.getInstance().isLogin()){//判断是是否登录，再进行下一步。
							UserManager.getMyUserInfo().setTaskCount(taskCount);
							UserManager.getMyUserInfo().setTaskDoneCount(taskDoneCount);
							UserManager.getMyUserInfo().setTaskAwardAvailableCount(taskAwardAvailableCount);
							if (listener != null) {
								listener.onRealTimeTaskCount(taskDoneCount,taskCount,taskAwardAvailableCount);
							}
						}
					}
				}
			}
		});
	}

	public interface ITaskInfoListener {
		/**
		 * 任务数的改变，包括已经完成和总任务数。
		 * 
		 */
		public void onRealTimeTaskCount(int doneTaskCount,int allTaskCount,int taskAwardCount);
	}
}
