/*
 * Wraps a DatabaseBinder object in a JDK dynamic proxy over the interfaces its class implements,
 * so every interface call first hands the object an open SQLiteDatabase. Each call locks the
 * SimpleSQLManager instance and cancels the pending idle message 101. It then reuses the cached
 * database or opens a writable one, calls onOpen, and runs the real method. A failed call closes
 * the database and returns a default shaped by the return type, and in every case message 101 is
 * posted again for 60 seconds later.
 */
package com.iflytek.ichang.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

/**
 * <p>数据库代理类，通过绑定实现DatabaseBinder实体对象</p>
 * 主要用于在调用前给实体绑定SQLiteDatabase, 更新实体的db属性 </br>
 * 
 * (一)判断实体对象是否实现DatabaseBinder接口<br/>
 * 
 * <p> </p>
 */
 public final class DatabaseProxy implements InvocationHandler {

	/**
	 * 必须实现接口DatabaseBinder才能进行绑定
	 */
	private Object target;

	/**
	 * Cached across calls. After closeDatabase it still points at the closed instance, which the
	 * isOpen check on the next call replaces.
	 */
	private SQLiteDatabase database;

	private Context context;

	// 当生成代理的时候，需要handler带入；每次调用前后移除并重新发送延迟消息
	private Handler handler = null;
	

	/**
	 * 获取数据库需借助于Context
	 * 
	 * @param ctx
	 */
	public DatabaseProxy(Context ctx, Handler handler) {
		context = ctx;
		this.handler = handler;
	}

	/**
	 * <p>创建代理绑定的实体</p>
	 * @param target
	 * @return
	 */
	public final Object createProxy(Object target) {
		// Only one target is kept, so a second createProxy call redirects every proxy made from
		// this handler to the new target.
		if (!(target instanceof DatabaseBinder)) {
			throw new RuntimeException("请实现:DatabaseHandler接口");
		}
		this.target = target;
		return Proxy.newProxyInstance(target.getClass().getClassLoader(),
				target.getClass().getInterfaces(), this);
	}

	/**
	 * <p>绑定已打开的数据库后调用对应的实体方法</p>
	 */
	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		// one call at a time, and never while the idle close (message 101) runs on its thread
		synchronized (SimpleSQLManager.getInstance(context)) {
			return invokeBound(method, args);
		}
	}

	private Object invokeBound(Method method, Object[] args) {
		Object ret = null;
		try {

			if (null != handler) {
				// 调用前移除尚未执行的延迟消息
				handler.removeMessages(101);
			}

			DatabaseBinder binder = ((DatabaseBinder) target);

			/*
			 * 复用已打开的数据库实例
			 */
			if (database == null || !database.isOpen()) {
				database = null;
			}
			if (database != null) {
				binder.onOpen(database);
				ret = method.invoke(target, args);
			} else {
				// If the manager cannot supply an open database, the method is not run and its
				// default value is returned.
				database = SimpleSQLManager.getInstance(context).getWritableDatabase();
				if (null != database && database.isOpen()) {
					binder.onOpen(database);
					ret = method.invoke(target, args);
				} else {
					ret = defaultReturnValue(method);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from the target arrive wrapped in InvocationTargetException; closing the
			// database here means the next call reopens it.
			SimpleSQLManager.getInstance(context).closeDatabase();
			ret = defaultReturnValue(method);
		} finally {
			if (null != handler) {
				// 调用结束后重新发送延迟消息
				handler.sendEmptyMessageDelayed(101, 60000L);
			}
		}
		return ret;
	}

	/**
	 * <p>数据库不可用时方法的默认返回值</p>
	 */
	private static Object defaultReturnValue(Method method) {
		// Proxy unboxes the returned object when the return type is primitive, so returning null
		// there would throw NullPointerException in the caller. Primitives and their wrappers
		// therefore get false or zero, and all other types get null.
		Object ret = null;
		// 如果是返回值void 则直接返回null即可
		Type type = method.getGenericReturnType();
		if (null != type) {
			if (type != void.class && type != Void.class) {
				// 是否是boolean的类型
				if (type == boolean.class || type == Boolean.class) {
					ret = false;
				}
				// 数值类型返回0
				else if (type == int.class || type == Integer.class
						|| type == long.class || type == Long.class
						|| type == double.class || type == Double.class
						|| type == float.class || type == Float.class
						|| type == short.class || type == Short.class
						|| type == byte.class || type == Byte.class) {
					// The boxed zero matches the declared return type, so it unboxes correctly.
					if (type == long.class || type == Long.class) {
						ret = 0L;
					} else if (type == double.class || type == Double.class) {
						ret = 0d;
					} else if (type == float.class || type == Float.class) {
						ret = 0f;
					} else if (type == short.class || type == Short.class) {
						ret = (short) 0;
					} else if (type == byte.class || type == Byte.class) {
						ret = (byte) 0;
					} else {
						ret = 0;
					}
				}
			}
		}
		return ret;
	}

}
