/*
 * Reads byte blocks from several RandomAccessFiles registered under integer keys; the file under
 * key 1 is the primary, and its file pointer sets the read position for every other key. Callers
 * add files, call selectPrimary, optionally set offset, maxLength and the key-2 target offset, and
 * then call read. A read from the primary is a plain sequential read. A read from any other key
 * positions that file from the primary's pointer and the key's stored offset, pads a short read
 * with zeros, and returns -1 once it is past the data.
 */
package com.iflytek.ichang.karaoke;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * 按偏移量从多个文件中读取数据
 *
 */
public final class MultiFileReader {
	public HashMap<Integer, RandomAccessFile> files = new HashMap<Integer, RandomAccessFile>();
	public HashMap<Integer, Long> offsets = new HashMap<Integer, Long>();

	private RandomAccessFile currentFile;
	private long offset;
	private long maxLength;
	private RandomAccessFile selectedFile;

	/**
	 * 保存指定文件
	 * 
	 * @param key
	 *            文件的键
	 * @param file
	 *            文件
	 */
	public final void addFile(int key,
			RandomAccessFile file) {
		this.files.put(key, file);
		// Every new key starts at offset 0; only key 2's entry is changed later, by
		// setTargetOffset.
		this.offsets.put(key, 0L);
		return;
	}

	public void selectPrimary() {
		// read dereferences currentFile whenever another key is read, so this must run before any
		// such read.
		currentFile = files.get(1);
		if (currentFile == null)
			throw new RuntimeException("请先putIo!");

		return;
	}

	public void setOffset(long offset) {
		this.offset = offset;

		return;
	}
	public void setMaxLength(long maxLength) {
		this.maxLength = maxLength;

		return;
	}

	public void setTargetOffset(long targetOffset) {
		// The stored value is key 1's offset plus targetOffset, e.g. 0 + (-4096) gives -4096 for
		// key 2.
		if (this.files.get(2) == this.currentFile)
			throw new RuntimeException("不能移动TargetIo!");
		this.offsets
				.put(2, Long.valueOf(((Long) this.offsets
						.get(1)).longValue() + targetOffset));
	}

	public int read(int key, byte[] buffer) throws IOException {
		return read(key, buffer, buffer.length);
	}

	private synchronized int read(int key, byte[] buffer,
			int length) throws IOException {
		Long fileOffset = this.offsets.get(key);
		this.selectedFile = this.files.get(key);

		// An unregistered key gives -1 without touching any file.
		if ((fileOffset == null) || (this.selectedFile == null)) {
			length = -1;
		} else {
			if (this.selectedFile == this.currentFile) {
				length = this.selectedFile.read(buffer, 0,
						length);
			} else {
				long pointer = this.currentFile.getFilePointer();

				long currentFileStartPos;
				// The start position is the primary's pointer less a positive offset, e.g. pointer
				// 10000 with offset 4000 gives 6000.
				if (this.offset > 0L) {
					currentFileStartPos = pointer - this.offset;
				} else {
					currentFileStartPos = pointer;
				}
				long fileLen = this.selectedFile.length();

				// With a negative key offset, the position in the selected file is start minus
				// fileOffset, e.g. 6000 - (-4096) = 10096.
				if (fileOffset < 0L) {
					// The whole block fits before the end of the selected file.
					if (currentFileStartPos - fileOffset + length < fileLen) {
						// 文件未读完
						this.selectedFile.seek(currentFileStartPos - fileOffset);
						int read = this.selectedFile.read(buffer, 0,
								length);

						if (read == -1) {
							length = -1;
						} else if (read != length) {
							fillZero(buffer, read, length
									- read);
						}
					} else if (currentFileStartPos - fileOffset < fileLen) {
						// 文件未读完
						this.selectedFile.seek(currentFileStartPos - fileOffset);
						// Only the bytes left before the end of the file are requested (fileLen -
						// position), and the rest of the block is zero-filled below.
						int read = this.selectedFile
								.read(buffer, 0,
										(int) (fileLen - (currentFileStartPos - fileOffset.longValue())));
						if (read == -1) {
							// At end of file but still inside maxLength, the block is returned as
							// silence instead of ending the stream.
							if (currentFileStartPos - fileOffset < this.maxLength) {
								fillZero(buffer, 0, length);
							} else {
								length = -1;
							}
						} else if (read != length) {
							fillZero(buffer, read, length
									- read);
						}
					} else if (currentFileStartPos - fileOffset < this.maxLength) {
						fillZero(buffer, 0, length);
					} else {
						length = -1;
					}
				} else {
					// If the selected file's pointer is not where start minus fileOffset puts it,
					// the primary is moved forward by fileOffset and the start position is taken
					// from there.
					if (currentFileStartPos - fileOffset.longValue() != this.selectedFile
							.getFilePointer()) {
						// 位置不一致时重新定位当前文件
						currentFileStartPos = this.currentFile.getFilePointer()
								+ fileOffset.longValue();
						this.currentFile.seek(currentFileStartPos);
						if (this.offset > 0L) {
							currentFileStartPos -= this.offset;
						}
					}
					if (currentFileStartPos - fileOffset + length < fileLen) {
						// 文件未读完
						this.selectedFile.seek(currentFileStartPos - fileOffset);
						length = this.selectedFile.read(buffer, 0,
								length);
					} else if (currentFileStartPos - fileOffset < fileLen) {
						// 文件未读完
						int read = this.selectedFile
								.read(buffer, 0,
										(int) (fileLen - (currentFileStartPos - fileOffset.longValue())));
						if (read == -1) {
							length = -1;
						} else if (read != length) {
							fillZero(buffer, read, length
									- read);
						}
					} else {
						length = -1;
					}
				}
			}
		}
		return length;
	}

	// 从 start 开始把 count 个字节置零
	private static void fillZero(byte[] buffer, int start,
			int count) {
		if (count > 0) {
			// count becomes the exclusive end index; a count of zero or less leaves the buffer
			// untouched.
			count += start;
			while (start < count) {
				buffer[start] = 0;
				start++;
			}
		}
		return;
	}
}
