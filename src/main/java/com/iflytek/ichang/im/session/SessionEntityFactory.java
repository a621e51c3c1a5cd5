package com.iflytek.ichang.im.session;

import com.b.a.a_2;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;

import java.util.HashMap;
import java.util.Map;

public final class SessionEntityFactory {

	public static IMSessionEntity toSessionEntity(MessageEntity record) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("to", record.to);
		body.put("from", record.from);
		body.put("message", a_2.b(record).toString());
		return new IMSessionEntity(
				"chat",
				"chat" , record.id, body);
	}
}
