/*
 * Keeps type and status as the raw strings the server sends and maps them to the nested enums on
 * demand by scanning each enum's values in order. Strings that match no constant, and null, fall
 * back to the UNKNOWN constants; the enum setters write the constant's value back into the string
 * field.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * One entry of the task centre: what to do, its reward and whether it is done.
 */
public class UserTask implements Serializable {
	/** 任务类型, one of UserTaskType's values */
	public String type;
	/** 任务状态, one of UserTaskStatus's values */
	public String status;
	/** 任务名称 */
	public String show;
	/** 任务描述 */
	public String desc;
	/** 奖励金币 */
	public int gold;
	/** 明日签到奖励金币 */
	public int goldTomorrow;

	public UserTaskType getUserTaskType() {
		for (UserTaskType t : UserTaskType.values()) {
			// Compares from the constant side, so a null type matches nothing; e.g. "share" gives
			// USER_TASK_TYPE_SHARE, while "Share" gives USER_TASK_TYPE_UNKNOWN because the match
			// is case-sensitive.
			if (t.getValue().equals(type)) {
				return t;
			}
		}
		return UserTaskType.USER_TASK_TYPE_UNKNOWN;
	}

	public void setUserTaskType(UserTaskType taskType) {
		// A null taskType throws NullPointerException; storing any constant's value reads back as
		// that same constant.
		this.type = taskType.getValue();
	}

	public UserTaskStatus getUserTaskStatus() {
		for (UserTaskStatus s : UserTaskStatus.values()) {
			if (s.getValue().equals(status)) {
				return s;
			}
		}
		return UserTaskStatus.USER_TASK_STATUS_UNKNOWN;
	}

	public void setUserTaskStatus(UserTaskStatus taskStatus) {
		this.status = taskStatus.getValue();
	}

	/**
	 * Bypasses the enum, so any string is stored; getUserTaskStatus then reports
	 * USER_TASK_STATUS_UNKNOWN unless it equals "0", "1" or "2".
	 */
	public void setTaskStatus(String status) {
		this.status = status;
	}

	public enum UserTaskType {
		USER_TASK_TYPE_UNKNOWN(""), USER_TASK_TYPE_SIGN("sign"), USER_TASK_TYPE_SING("sing"),
		USER_TASK_TYPE_COMMENT("comment"), USER_TASK_TYPE_SHARE("share"), USER_TASK_TYPE_INVITE("invite"),
		USER_TASK_TYPE_USER_INFO("userInfo");

		private final String value;

		UserTaskType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum UserTaskStatus {
		USER_TASK_STATUS_UNKNOWN(""), USER_TASK_STATUS_UNDONE("0"), USER_TASK_STATUS_DONE_NOT_GET("1"),
		USER_TASK_STATUS_DONE("2");

		private final String value;

		UserTaskStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
