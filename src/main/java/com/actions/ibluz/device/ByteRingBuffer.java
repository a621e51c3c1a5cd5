/*
 * Passes bytes from a writer to a blocking reader in fixed-size chunks. write fills a private
 * chunk and, only once it is full, queues it under the lock and signals. read copies the requested
 * count across queued chunks and waits on the condition whenever the current chunk runs out.
 */
package com.actions.ibluz.device;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ByteRingBuffer {
	final Lock lock;
	final Condition notEmpty;
	
	ArrayList <byte[]> chunks;
	
	byte[] currentChunk;
	int available;
	int readOffset;
	/**
	 * Filled by the writer outside the lock, and seen by the reader only after it is queued.
	 */
	byte[] writeChunk;
	int writeOffset;
	
	public ByteRingBuffer()
	{
		lock = new ReentrantLock();
		notEmpty = lock.newCondition();
		currentChunk = null;
		available = 0;
		readOffset = 0;
		writeChunk = null;
		writeOffset = 0;
		
		chunks = new ArrayList<byte[]>();
		chunks.clear();
	}
	
	public final int read(byte[] buffer, int len)  throws InterruptedException
	{
		lock.lock();
		
		int offset = 0;
		int rest = len;
		int skip = 0;
		
		try
		{
			// For example, asking for 10 bytes with 4 available copies those 4, moves to the next
			// chunk, then copies the last 6 after the loop.
			while (available < rest + skip)
			{
				int section = available - skip;
				
				if (section > 0)
				{
					System.arraycopy(currentChunk, readOffset + skip, buffer, offset, section);
					
					offset += section;
					skip = 0;
					rest -= section;
				}
				else if (available > 0)
				{
					skip -= available;
				}
				
				boolean sourceReady = false;
				
				// drop the consumed chunk and wait until another one is queued
				while(!sourceReady)
				{
					// On the first read currentChunk is still null, so nothing is removed before
					// the first queued chunk is taken.
					chunks.remove(currentChunk);
					
					if (chunks.size() > 0)
					{
						currentChunk = chunks.get(0);
						available = currentChunk.length;
						readOffset = 0;
						
						sourceReady = true;
					}
					
					if (!sourceReady)
					{
						// await releases the lock so write can queue a chunk, and the loop
						// rechecks after waking.
						notEmpty.await();
					}
				}
			}
			
			System.arraycopy(currentChunk, readOffset + skip, buffer, offset, rest);
			
		
			// Unread bytes stay in currentChunk for the next read.
			readOffset += rest;
			available -= rest;
		}
		finally
		{
			lock.unlock();
		}
		
		// Always equals len, because read blocks until every requested byte is copied.
		return len;
	}
	
	public final void write(byte[] buffer)
	{
		int len = buffer.length;
		
		System.arraycopy(buffer, 0, writeChunk, writeOffset, len);
		writeOffset += len;
		
		if(writeOffset >= writeChunk.length)
		{
			lock.lock();
			
			chunks.add(writeChunk);
			notEmpty.signal();
			
			lock.unlock();
			
			// A fresh array is needed because the full one now belongs to the reader's queue.
			writeChunk = new byte[writeChunk.length];
			writeOffset = 0;
		}
	}
}
