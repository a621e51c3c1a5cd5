/*
 * Bounded queue of outgoing packets whose head is read out in pieces of at most 80 bytes. offer
 * and removeHead change the list under the lock and load a new head, which notifies the listener.
 * readChunk and isEmpty work on the loaded head without taking the lock.
 */
package com.actions.ibluz.device;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class PacketQueue {

	final Lock lock;
	
	ArrayList<byte[]> packets;
	
	private byte[] head;
	private int remaining;
	private int offset;
	
	private PacketQueueListener listener;
	
	public PacketQueue(PacketQueueListener listener)
	{
		lock = new ReentrantLock();
		head = null;
		remaining = 0;
		offset = 0;
		
		packets = new ArrayList<byte[]>();
		packets.clear();
		
		this.listener = listener;
	}
	
	public final boolean offer(byte[] buffer)
	{
		lock.lock();
		
		boolean result = false;
	
		int size = packets.size();
		
		// Holds at most 10 packets, so an 11th offer returns false and the packet is not queued.
		if (size < 10)
		{
			packets.add(buffer);
			
			// Only a packet entering an empty queue becomes the head here; later ones wait for
			// removeHead.
			if(size == 0)
			{
				loadHead();
			}
			
			result = true;
		}
		
		lock.unlock();
		
		return result;
	}
	
	private void loadHead()
	{
		head = packets.get(0);
		remaining = head.length;
		offset = 0;
			
		if (listener != null)
		{
			listener.onHeadChanged();
		}
	}
	
	public final void removeHead()
	{
		lock.lock();
		
		packets.remove(0);
		
		if(packets.size() > 0)
		{
			loadHead();
		}
		
		lock.unlock();
	}
	
	private static final int CHUNK_SIZE = 80;
	
	public final byte[] readChunk()
	{
		// A 200-byte head yields chunks of 80, 80 and 40, after which isEmpty is true.
		int size = (remaining > CHUNK_SIZE) ? CHUNK_SIZE : remaining;
		
		byte[] chunk = new byte[size];
		
		System.arraycopy(head, offset, chunk, 0, size);

		remaining -= size;
		offset += size;
		
		return chunk;
	}
	
	public final boolean isEmpty()
	{
		// Reports whether the head is fully read, not whether the queue holds packets.
		return (remaining == 0);
	}
}
