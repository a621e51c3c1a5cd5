/*
 * Byte-buffer contract passed to ImHandler.onData, covering int and byte reads and writes, reader
 * and writer positions, compaction and access to the backing array.
 */
package com.iflytek.ichang.im;

public interface ImByteBuffer {
	public int readInt();
	public int readBytes(byte[] buffer, int len);
	public void writeInt(int intLen);
	public void writeBytes(final byte[] buffer, int off, int len);
	
	public int getReaderIndex();
	public void setWriterIndex(int i);
	public void resetReaderIndex();
	
	public int readableBytes();
	public void discardReadBytes();
	
	public void clear();
	
	public int getWriterIndex();
	public byte[] getBuffer();
}
