/*
 * A growable byte array with separate write and read positions that implements ImByteBuffer.
 * Writes append at writerIndex and grow the array first when needed, and readBytes consumes from
 * readerIndex. readInt always decodes the first four bytes as a big-endian int, and
 * resetReaderIndex moves reading past that prefix. discardReadBytes moves unread data to the
 * front.
 */
package com.iflytek.ichang.im;

/***
 * buffer扩容包装实现.
 * 
 */
public final class HeapByteBuffer implements ImByteBuffer {
	private byte[] buffer;
	private volatile int writerIndex, readerIndex;
	/**
	 * 创建对象
	 * @param capacity
	 * @return
	 */
	public static ImByteBuffer allocate(int capacity) {
		return new HeapByteBuffer(capacity);
	}
	private HeapByteBuffer(int capacity) {
		if (capacity < 0){
			throw new IllegalArgumentException("Buffer capacity may not be negative");
		}
		this.buffer = new byte[capacity];
	}
	private void ensureCapacity(int newCount){
		// Grows to at least double: an array of 4096 holding 4000 bytes and given a 200-byte write
		// gets newCount 4200, so the new array is 8192; from capacity 0 the new array is exactly
		// newCount. Only bytes below writerIndex are copied.
		byte[] newBuffer = new byte[Math.max(buffer.length << 1, newCount)];
		// 把原有的数据拷贝到新的ByteBuffer中
		System.arraycopy(buffer, 0, newBuffer, 0, writerIndex);
		this.buffer = newBuffer;
	}
	/* (non-Javadoc)
	 * @see com.iflytek.ichang.im.ImByteBuffer#writeBytes(byte[], int, int)
	 */
	@Override
	public final void writeBytes(final byte[] body, int head, int tail) {
		if( body != null ){
			// head is the source offset and tail the byte count; head + tail < 0 catches int
			// overflow. A null body is ignored without error.
			if (head < 0 || head > body.length || tail < 0
					|| head + tail < 0 || head + tail > body.length) {
				throw new IndexOutOfBoundsException();
			}
			if (tail == 0) {
				return;
			}
			int newCount = this.writerIndex + tail;
			if (newCount > buffer.length) {
				ensureCapacity(newCount);
			}
			// 把新数据拷贝到新分配的byte数组中
			System.arraycopy(body, head, this.buffer, this.writerIndex, tail);
			this.writerIndex = newCount;
		}
	}

	@Override
	public final void writeInt(int integer) {
		int newCount = this.writerIndex + 4;
		if (newCount > buffer.length) {
			ensureCapacity(newCount);
		}
		// Big-endian order: 258 is stored as 0, 0, 1, 2.
		this.buffer[writerIndex + 0] = (byte) ((integer >> 24) & 0xFF);
		this.buffer[writerIndex + 1] = (byte) ((integer >> 16) & 0xFF);
		this.buffer[writerIndex + 2] = (byte) ((integer >> 8) & 0xFF);
		this.buffer[writerIndex + 3] = (byte) ((integer >> 0) & 0xFF);
		this.writerIndex = newCount;
	}
	private int byteAt(int i){
		// Masking turns bytes into 0..255 so the shifts in readInt don't sign-extend; positions at
		// or past writerIndex give -1.
		return (i < writerIndex) ? buffer[i] & 0xff : -1;
	}
	@Override
	public final int readInt() {
		// readInt ignores readerIndex and needs at least four written bytes.
		if(writerIndex - 0 - 4 < 0){
			throw new IndexOutOfBoundsException(String.format("index: %d, length: %d (expected: range(0, %d))",
					new Object[]{0, 4, buffer.length}));
		}
		return ((byteAt(0) << 24) + (byteAt(1) << 16) + (byteAt(2) << 8) + (byteAt(3) << 0));
	}
	@Override
	public final int readBytes(byte[] buffer, int endOffset) {
		int refad = 0;
		if (buffer == null) {
			throw new NullPointerException("buffer == null");
		}
		if (((refad | endOffset) < 0)
				|| (endOffset > buffer.length - refad)) {
			throw new IndexOutOfBoundsException();
		}
		// if index is beyond the writerIndex we return -1 to indicate
		// EOF (like InputStream.read returns -1)
		if (readerIndex >= writerIndex) {
			return -1;
		}
		// we return 0 as per the contract for InputStream
		if (endOffset == 0) {
			return 0;
		}
		// Copies at most endOffset bytes into the start of the destination; with 3 unread bytes
		// and endOffset 8 it copies 3 and returns 3.
		int copylen =
				(this.writerIndex - this.readerIndex) < endOffset ? (this.writerIndex - this.readerIndex)
						: endOffset;
				System.arraycopy(this.buffer, this.readerIndex, buffer, 0, copylen);
				this.readerIndex += copylen;
				return copylen;
	}
	@Override
	public final int getReaderIndex() {
		return this.readerIndex;
	}
	@Override
	public final void resetReaderIndex() {
		this.readerIndex = 4;// 跳过len前四位
	}
	@Override
	public final int readableBytes() {
		return this.writerIndex - this.readerIndex;
	}
	@Override
	public final void discardReadBytes() {
		// With readerIndex 10 and writerIndex 30, the 20 unread bytes move to index 0 and
		// writerIndex becomes 20; once everything is read, both indexes go back to 0.
		if( this.readerIndex > 0 ){
			if( this.readerIndex < this.writerIndex ){
				int len = readableBytes();
				System.arraycopy(this.buffer, this.readerIndex, this.buffer, 0, len);
				this.readerIndex = 0;
				this.writerIndex = len;
				return;
			}
		}
		this.readerIndex = 0;
		this.writerIndex = 0;
		return;
	}
	@Override
	public final void clear() {
		// Only writerIndex is reset; readerIndex keeps its value.
		this.writerIndex = 0;
	}
	@Override
	public final int getWriterIndex() {
		return this.writerIndex;
	}
	@Override
	public final byte[] getBuffer() {
		return this.buffer;
	}
	@Override
	public final void setWriterIndex(int i) {
		if( i < 0 || i > buffer.length ){
			throw new IndexOutOfBoundsException();
		}
		this.writerIndex = i;
	}
}
