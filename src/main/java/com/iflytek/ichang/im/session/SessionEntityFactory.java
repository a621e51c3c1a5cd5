/*
 * Wraps a message as a chat session entity holding the to and from ids and the whole message as
 * JSON, with the message id as entity id so a send result finds the stored message.
 */
package com.iflytek.ichang.im.session;

import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;

import java.util.HashMap;
import java.util.Map;

public final class SessionEntityFactory {

	public static IMSessionEntity toSessionEntity(MessageEntity record) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("to", record.to);
		body.put("from", record.from);
		body.put("message", JSON.toJSON(record).toString());
		return new IMSessionEntity(
				"chat",
				"chat" , record.id, body);
	}
}
