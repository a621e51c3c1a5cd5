/*
 * Records which byte spans of a resource are present. The TreeMap keeps start to end (exclusive)
 * pairs sorted by start, and addRange merges a new span with any spans it overlaps or touches. It
 * also carries a completion flag and string attributes, and it is Serializable.
 */
package com.iflytek.b.range;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public final class RangeSet implements Serializable {
	private boolean complete=false;
	
	private Map<String, String> attributes=new HashMap<String, String>();

	private Map<String, Object> extras = new HashMap<String, Object>();
	
	/**
	 * Maps a range start (inclusive) to its end (exclusive).
	 */
	private Map<Long, Long> ranges = new TreeMap<Long, Long>();

	public final Map<String, String> getAttributes() {
		return attributes;
	}

	public final Map<Long, Long> getRanges() {
		return ranges;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final void markComplete() {
		this.complete = true;
	}

	/**
	 * Returns 0 whenever more than one range is stored; with one range {0→30} it returns 30.
	 */
	public final long getTotalLength(){
		long total=0;
		if (ranges.size()>1){
			return total;
		}
		for (Entry<Long, Long> entry: ranges.entrySet()){
			total+=entry.getValue()-entry.getKey();
		}
		
		return total;
	}

	/**
	 * Adds a new range.
	 * 
	 * @param start
	 *            inclusive
	 * @param end
	 *            exclusive
	 */
	public final void addRange(long start, long end) {
		if (end<=start){
			return ;
		}
		// For example, with {0→10, 20→30}, adding 10→20 takes the touching case for 0→10 (start
		// becomes 0), then the head-overlap case for 20→30 (end becomes 30), and stores {0→30}.
		Iterator<Entry<Long, Long>> it=ranges.entrySet().iterator();
		boolean covered=false;
		while (it.hasNext()){
			Entry<Long, Long> entry=it.next();
			// A new span that lies wholly inside an existing one changes nothing.
			if (start>=entry.getKey() && entry.getValue()>=end){
				//new range fall into an old range
				covered=true;
				break;
			}else if (start<=entry.getKey() && entry.getValue()<=end){
				//old range fall into new range
				it.remove();
			}else if (entry.getKey() >= start && end>=entry.getKey() && entry.getValue()>=end){
				//new range will cover head of old range
				end=entry.getValue();
				it.remove();
			}else if (entry.getValue()>start && end>=entry.getValue()){
				//new range will cover tail of old range
				start=entry.getKey();
				it.remove();
			}else if (entry.getValue()==start){
				//can merge to head of one range
				start=entry.getKey();
				it.remove();
			}
		}
		if (!covered) {
			ranges.put(start, end);
		}
	}
}
