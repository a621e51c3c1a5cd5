package com.iflytek.ichang.utils;

/**
 * Growable byte FIFO; data is read from readPos up to writePos, and the space already read is
 * reclaimed only by compact().
 */
public final class ByteQueue
{
  private byte[] buffer;
  private volatile int readPos;
  private volatile int writePos;

  private ByteQueue(int paramInt)
  {
    if (paramInt < 0)
      throw new IllegalArgumentException("Buffer capacity may not be negative");
    this.buffer = new byte[paramInt];
  }

  public static ByteQueue allocate(int paramInt)
  {
    return new ByteQueue(paramInt);
  }

  public final synchronized void append(byte[] paramArrayOfByte, int paramInt)
  {
    if (paramArrayOfByte == null)
      return;
    // Appends the first paramInt bytes; a null array is ignored silently.
    if ((paramArrayOfByte.length < 0) || (paramInt < 0) || (0 + paramInt < 0) || (paramInt + 0 > paramArrayOfByte.length))
      throw new IndexOutOfBoundsException();
    if (paramInt != 0)
    {
      int i = this.writePos + paramInt;
      if (i > this.buffer.length)
      {
        // Capacity at least doubles; for example, from 4 bytes with 6 pending it grows to 8.
        byte[] arrayOfByte2 = new byte[Math.max(this.buffer.length << 1, i)];
        System.arraycopy(this.buffer, 0, arrayOfByte2, 0, this.writePos);
        this.buffer = arrayOfByte2;
      }
      byte[] arrayOfByte1 = this.buffer;
      int j = this.writePos;
      System.arraycopy(paramArrayOfByte, 0, arrayOfByte1, j, paramInt);
      this.writePos = i;
    }
  }

  /**
   * Returns -1 when empty, 0 when paramInt is 0, and otherwise up to paramInt bytes copied to
   * index 0.
   */
  public final synchronized int read(byte[] paramArrayOfByte, int paramInt)
  {
    int i = 0;
    if (paramArrayOfByte == null)
      throw new NullPointerException("buffer == null");
    if ((paramInt < 0) || (paramInt > paramArrayOfByte.length + 0))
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
      System.arraycopy(this.buffer, this.readPos, paramArrayOfByte, 0, i);
      this.readPos = (i + this.readPos);
    }
    return i;
  }

  /**
   * Not synchronized, so the value may be stale while another thread is appending or reading.
   */
  public final int available()
  {
    return this.writePos - this.readPos;
  }

  /**
   * Moves unread bytes to the front; when nothing is left unread, both positions reset to 0.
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
    else if (this.readPos >= this.writePos)
    {
      this.readPos = 0;
      this.writePos = 0;
    }
  }
}
