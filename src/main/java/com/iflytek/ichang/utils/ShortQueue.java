/*
 * Growable FIFO of short values that uses the same position scheme as ByteQueue. append writes
 * after writePos, read copies from readPos into the start of the caller's array, and compact moves
 * the unread values to the front. The public read asks for as many values as the array holds and
 * returns -1 when nothing is unread.
 */
package com.iflytek.ichang.utils;

public final class ShortQueue
{
  private short[] buffer;
  private volatile int readPos;
  private volatile int writePos;

  private ShortQueue(int capacity)
  {
    if (capacity < 0)
      throw new IllegalArgumentException("Buffer capacity may not be negative");
    this.buffer = new short[capacity];
  }

  public static ShortQueue allocate(int capacity)
  {
    return new ShortQueue(capacity);
  }

  public final synchronized void append(short[] data, int length)
  {
    if (data == null)
      return;
    if ((data.length < 0) || (length < 0) || (0 + length < 0) || (length + 0 > data.length))
      throw new IndexOutOfBoundsException();
    if (length != 0)
    {
      int newWritePos = this.writePos + length;
      if (newWritePos > this.buffer.length)
      {
        // Takes the larger of doubled capacity and the exact need, so the copy below always fits.
        short[] grown = new short[Math.max(this.buffer.length << 1, newWritePos)];
        System.arraycopy(this.buffer, 0, grown, 0, this.writePos);
        this.buffer = grown;
      }
      System.arraycopy(data, 0, this.buffer, this.writePos, length);
      this.writePos = newWritePos;
    }
  }

  public final int read(short[] dest)
  {
    if (dest == null)
      throw new NullPointerException("buffer == null");
    return read(dest, dest.length);
  }

  /**
   * Returns 0 for a zero maxCount, and otherwise the smaller of the unread count and maxCount. For
   * example, readPos 2, writePos 5 and a 10-element array copy 3 values and move readPos to 5.
   */
  private synchronized int read(short[] dest, int maxCount)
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
    // Reads the two volatile positions without the lock.
    return this.writePos - this.readPos;
  }

  public final synchronized void compact()
  {
    // Unlike ByteQueue.compact, this is the only branch, so a fully read queue keeps its
    // positions.
    if ((this.readPos > 0) && (this.readPos < this.writePos))
    {
      int count = available();
      System.arraycopy(this.buffer, this.readPos, this.buffer, 0, count);
      this.readPos = 0;
      this.writePos = count;
    }
  }

  public final void clear()
  {
    this.writePos = 0;
  }
}
