// A device stand-in: a Bluetooth speaker on the far end of the phone's SPP link, speaking the ibluz frames as the
// phone's transceiver writes and reads them (01 FE, a type and a sequence byte, the key big-endian, the length,
// arg1 and arg2 little-endian, the payload padded to 4 bytes). It answers the phone's first request (0x5100) with
// its info (0x4100: a mode report, type 3, the mode at byte 24), and keeps its values by id, the mode at 128. A
// key's high byte is what it asks and its low byte the id, as the phone builds them: 3 sets the id's value to
// arg1, 4 asks for it, and the speaker reports a value as key 5 and the id, with the value in arg1.
package com.actions.ibluz.speaker;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class Speaker implements Closeable {
	/** The name it shows when found. */
	public static final String NAME = "Boom Box Mini";
	private static final int ASK_INFO = 0x5100, INFO = 0x4100;
	private static final int SET = 3, ASK = 4, REPORT = 5;
	private static final int MODE = 128;

	private final DataInputStream in;
	private final OutputStream out;
	private final Map<Integer, Integer> values = new HashMap<Integer, Integer>();
	private final Thread thread = new Thread(this::serve, "speaker");

	/** fromPhone: what the phone writes to its socket; toPhone: what the phone reads from it. */
	public Speaker(InputStream fromPhone, OutputStream toPhone) {
		in = new DataInputStream(fromPhone);
		out = toPhone;
		values.put(MODE, 1);
		thread.setDaemon(true);
		thread.start();
	}

	private void serve() {
		try {
			byte[] head = new byte[16];
			while (true) {
				in.readFully(head);
				int key = (head[4] & 255) << 8 | head[5] & 255;
				int length = (head[6] & 255) | (head[7] & 255) << 8;
				in.readFully(new byte[Math.max(0, length - 16)]);
				answer(key, int32(head, 8));
			}
		} catch (IOException e) {
			System.out.println("[speaker] the link is closed");
		}
	}

	private void answer(int key, int arg1) throws IOException {
		int id = key & 255;
		if (key == ASK_INFO) {
			byte[] info = new byte[28];
			info[0] = 3;
			info[24] = (byte) (int) values.get(MODE);
			System.out.println("[speaker] answers the first request: mode " + values.get(MODE));
			send(INFO, 0, info);
		} else if (key >> 8 == SET) {
			values.put(id, arg1);
			System.out.println("[speaker] " + id + " set to " + arg1);
			send(REPORT << 8 | id, arg1, null);
		} else if (key >> 8 == ASK && values.containsKey(id)) {
			send(REPORT << 8 | id, values.get(id), null);
		} else {
			System.out.println("[speaker] has no value " + id + " (key " + key + ")");
		}
	}

	private void send(int key, int arg1, byte[] payload) throws IOException {
		int length = 16 + (payload == null ? 0 : (payload.length + 3) / 4 * 4);
		byte[] frame = new byte[length];
		frame[0] = 1;
		frame[1] = (byte) 0xFE;
		frame[4] = (byte) (key >> 8);
		frame[5] = (byte) key;
		frame[6] = (byte) length;
		frame[7] = (byte) (length >> 8);
		for (int i = 0; i < 4; i++) {
			frame[8 + i] = (byte) (arg1 >> 8 * i);
		}
		if (payload != null) {
			System.arraycopy(payload, 0, frame, 16, payload.length);
		}
		out.write(frame);
		out.flush();
	}

	private static int int32(byte[] bytes, int at) {
		return (bytes[at] & 255) | (bytes[at + 1] & 255) << 8 | (bytes[at + 2] & 255) << 16 | (bytes[at + 3] & 255) << 24;
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
}
