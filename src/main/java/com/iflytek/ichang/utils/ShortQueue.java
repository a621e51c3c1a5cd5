package com.iflytek.ichang.utils;

/**
 * Short counterpart of ByteQueue with the same growth and read rules.
 */
public final class ShortQueue
{
  private short[] buffer;
  private volatile int readPos;
  private volatile int writePos;

  private ShortQueue(int paramInt)
  {
    if (paramInt < 0)
      throw new IllegalArgumentException("Buffer capacity may not be negative");
    this.buffer = new short[paramInt];
  }

  public static ShortQueue allocate(int paramInt)
  {
    return new ShortQueue(paramInt);
  }

  public final synchronized void append(short[] paramArrayOfShort, int paramInt)
  {
    if (paramArrayOfShort == null)
      return;
    if ((paramArrayOfShort.length < 0) || (paramInt < 0) || (0 + paramInt < 0) || (paramInt + 0 > paramArrayOfShort.length))
      throw new IndexOutOfBoundsException();
    if (paramInt != 0)
    {
      int i = this.writePos + paramInt;
      if (i > this.buffer.length)
      {
        short[] arrayOfShort2 = new short[Math.max(this.buffer.length << 1, i)];
        System.arraycopy(this.buffer, 0, arrayOfShort2, 0, this.writePos);
        this.buffer = arrayOfShort2;
      }
      short[] arrayOfShort1 = this.buffer;
      int j = this.writePos;
      System.arraycopy(paramArrayOfShort, 0, arrayOfShort1, j, paramInt);
      this.writePos = i;
    }
  }

  /**
   * Tries to fill the whole array; returns -1 when the queue is empty.
   */
  public final int read(short[] paramArrayOfShort)
  {
    if (paramArrayOfShort == null)
      throw new NullPointerException("buffer == null");
    return read(paramArrayOfShort, paramArrayOfShort.length);
  }

  private synchronized int read(short[] paramArrayOfShort, int paramInt)
  {
    int i = 0;
    if (paramArrayOfShort == null)
      throw new NullPointerException("buffer == null");
    if ((paramInt < 0) || (paramInt > paramArrayOfShort.length + 0))
      throw new IndexOutOfBoundsException();
    if (this.readPos >= this.writePos)
    {
      i = -1;
    }
    else if (paramInt != 0)
    {
      if (this.writePos - this.readPos < paramInt)
        i = this.writePos - this.readPos;
      else
        i = paramInt;
      System.arraycopy(this.buffer, this.readPos, paramArrayOfShort, 0, i);
      this.readPos = (i + this.readPos);
    }
    return i;
  }

  public final int available()
  {
    return this.writePos - this.readPos;
  }

  /**
   * Unlike ByteQueue, this does not reset positions when everything has been read.
   */
  public final synchronized void compact()
  {
    if ((this.readPos > 0) && (this.readPos < this.writePos))
    {
      int i = available();
      System.arraycopy(this.buffer, this.readPos, this.buffer, 0, i);
      this.readPos = 0;
      this.writePos = i;
    }
  }

  /**
   * Resets only writePos; if readPos is above 0, read() returns -1 until writes pass readPos
   * again.
   */
  public final void clear()
  {
    this.writePos = 0;
  }
}
