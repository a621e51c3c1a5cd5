/*
 * Singleton publish-subscribe hub. Observers register under an integer type, and notifyObservers
 * calls every observer of that type in registration order, on the caller's thread.
 */
package com.iflytek.ichang.im.session;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public final class DataObserverHub {

	private static DataObserverHub instance ;
	
	public static DataObserverHub getInstance(){
		if(instance == null){
			instance = new DataObserverHub();
		}
		return instance ;
	}
	
	private SparseArray<List<DataObserver>> observers = new SparseArray<List<DataObserver>>() ;
	
	/**
	 * A type's list is created on first use; adding the same observer twice makes it called twice.
	 */
	public synchronized final void addObserver(int type, DataObserver observer){
		List<DataObserver> observers = this.observers.get(type) ;
		if(observers != null){
			observers.add(observer) ;
		} else {
			observers = new ArrayList<DataObserver>() ;
			observers.add(observer) ;
			this.observers.put(type, observers) ;
		}
	}
	
	public synchronized final void removeObserver(int type,DataObserver observer){
		List<DataObserver> observers = this.observers.get(type) ;
		if(observers != null){
			observers.remove(observer) ;
		}
	}
	
	/**
	 * Observers run while the lock is held, so dataChange must not add or remove observers of the
	 * same type, or the list iteration can fail.
	 */
	public synchronized final void notifyObservers(int type,Object data){
		List<DataObserver> list = observers.get(type) ;
		if(list != null){
			for(DataObserver observer : list){
				observer.dataChange(type,data) ;
			}
		}
	}
	
}
