/*
 * Growable byte FIFO. append copies bytes after writePos, read copies bytes from readPos and
 * advances it, and compact slides the unread bytes to the front. read never rewinds the positions,
 * so space is reused only through compact; without it the array keeps growing. The mutators lock
 * the instance, while available reads the volatile positions without the lock.
 */
package com.iflytek.ichang.utils;

public final class ByteQueue
{
  /**
   * Bytes in [readPos, writePos) are unread, and every method here keeps readPos <= writePos.
   */
  private byte[] buffer;
  private volatile int readPos;
  private volatile int writePos;

  private ByteQueue(int capacity)
  {
    if (capacity < 0)
      throw new IllegalArgumentException("Buffer capacity may not be negative");
    this.buffer = new byte[capacity];
  }

  public static ByteQueue allocate(int capacity)
  {
    return new ByteQueue(capacity);
  }

  public final synchronized void append(byte[] data, int length)
  {
    if (data == null)
      return;
    // Appends the first length bytes; a null array is ignored silently.
    if ((data.length < 0) || (length < 0) || (0 + length < 0) || (length + 0 > data.length))
      throw new IndexOutOfBoundsException();
    if (length != 0)
    {
      int newWritePos = this.writePos + length;
      if (newWritePos > this.buffer.length)
      {
        // Grows to double the capacity or exactly the needed size, whichever is larger. For
        // example, capacity 4, writePos 3 and length 6 give max(8, 9) = 9. A zero capacity always
        // gets exactly the needed size.
        byte[] grown = new byte[Math.max(this.buffer.length << 1, newWritePos)];
        System.arraycopy(this.buffer, 0, grown, 0, this.writePos);
        this.buffer = grown;
      }
      System.arraycopy(data, 0, this.buffer, this.writePos, length);
      this.writePos = newWritePos;
    }
  }

  /**
   * Returns -1 when empty, 0 when maxCount is 0, and otherwise up to maxCount bytes copied to
   * index 0.
   */
  public final synchronized int read(byte[] dest, int maxCount)
  {
    int count = 0;
    if (dest == null)
      throw new NullPointerException("buffer == null");
    if ((maxCount < 0) || (maxCount > dest.length + 0))
      throw new IndexOutOfBoundsException();
    if (this.readPos >= this.writePos)
    {
      count = -1;
    }
    else if (maxCount != 0)
    {
      // Copies the smaller of the unread count and maxCount. For example, writePos 10, readPos 4
      // and maxCount 8 copy 6 bytes and leave readPos at 10.
      if (this.writePos - this.readPos < maxCount)
        count = this.writePos - this.readPos;
      else
        count = maxCount;
      System.arraycopy(this.buffer, this.readPos, dest, 0, count);
      this.readPos = (count + this.readPos);
    }
    return count;
  }

  public final int available()
  {
    // Reads the two volatile fields separately without the lock, so a concurrent append or read
    // can change the result between them.
    return this.writePos - this.readPos;
  }

  public final synchronized void compact()
  {
    if ((this.readPos > 0) && (this.readPos < this.writePos))
    {
      int count = available();
      System.arraycopy(this.buffer, this.readPos, this.buffer, 0, count);
      this.readPos = 0;
      this.writePos = count;
    }
    else if (this.readPos >= this.writePos)
    {
      // Once everything has been read, both positions return to 0 and the whole array is free
      // again.
      this.readPos = 0;
      this.writePos = 0;
    }
  }
}
