/*
 * Writes a JSON payload of thousands of UTF-8 bytes into a HeapByteBuffer with a capacity of only
 * 16. It then reads the length prefix and the payload back, and checks that a read past the end
 * returns -1.
 */
package com.iflytek.ichang.im;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An IM frame: 4-byte big-endian length, then the UTF-8 JSON payload. */
public class HeapByteBufferTest {

	@Test
	public void framesAndReadsBackAPayloadLargerThanTheBuffer() throws Exception {
		StringBuilder json = new StringBuilder("{\"namespace\":\"chat\",\"body\":\"");
		while (json.length() < 5000) {
			json.append("合唱");
		}
		byte[] payload = json.append("\"}").toString().getBytes("UTF-8");
		ImByteBuffer frame = HeapByteBuffer.allocate(16);
		frame.writeInt(payload.length);
		frame.writeBytes(payload, 0, payload.length);

		// The writer index is the 4 length bytes plus every payload byte, which shows the buffer
		// grew past its first 16 bytes.
		assertEquals(payload.length + 4, frame.getWriterIndex());
		assertEquals(payload.length, frame.readInt());
		frame.resetReaderIndex();
		byte[] read = new byte[payload.length];
		assertEquals(payload.length, frame.readBytes(read, read.length));
		assertEquals(new String(payload, "UTF-8"), new String(read, "UTF-8"));
		// With the payload already read, nothing is left, and readBytes reports that with -1.
		assertEquals(-1, frame.readBytes(read, read.length));
	}
}
