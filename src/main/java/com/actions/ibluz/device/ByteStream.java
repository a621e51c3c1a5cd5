/*
 * Declares a blocking byte stream with raw reads and writes, a flush, and short and int reads,
 * where reads may wait and be interrupted.
 */
package com.actions.ibluz.device;

import java.io.IOException;

public interface ByteStream {
	public int read(byte[] buffer, int size) throws IOException, InterruptedException;
	
	public void write(byte[] buffer) throws IOException;
	
	public void flush() throws IOException;
	
	public short readShort() throws IOException, InterruptedException;
	
	public int readInt() throws IOException, InterruptedException;
}
