/*
 * Shared dispatcher that keeps a group id and a list of EventHandlers for each Event interface
 * class. It delivers calls by posting Messages whose what is the group id, obj an InvokeArgument
 * and arg1 the dispatch type. A group must first be created by requestMessageGroup, which
 * EventHandler calls while scanning its interfaces; register only appends to groups that already
 * exist. Group ids and handler ids come from one counter, so they never repeat and later
 * registrations get larger ids. The broadcast methods reach every listed handler, while the tail
 * methods reach one handler, searching from the end of the list.
 */
package com.baidu.common.event;

import android.os.Message;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件内核控制,仅供内部调用
 * 
 */
public class EventCenter {

	private static volatile EventCenter sInstance = new EventCenter();

	/**
	 * Entries are added once per event class and never removed; their handler lists are
	 * copy-on-write, so the notify loops can iterate while register or unregister changes them.
	 */
	private Map<Class<? extends Event>, EventEntity> mEventCache = new ConcurrentHashMap<>();

	//id allocator
	private final AtomicInteger mIdAllocator = new AtomicInteger(0);

	// ALL consumer handler
	final static int TYPE_ALL = 0;

	// One consumer handler
	final static int TYPE_ONE = 1;

	/**
	 * 反注册，将1组事件从这个消息处理类中移除
	 * 
	 * @param events
	 *            注册事件分组
	 * @param eventHandler
	 *            事件处理绑定方法
	 */
	void unregister(Set<Class<? extends Event>> events, EventHandler eventHandler) {
		if (events == null || events.isEmpty()) {
			return;
		}
		// List changes share the class lock with group creation in requestMessageGroup.
		synchronized (EventCenter.class) {
			EventEntity handler;
			for (Class<? extends Event> clazz : events) {
				//remove the handler from the handler queue
				handler = mEventCache.get(clazz);
				if (handler != null) {
					handler.handlers.remove(eventHandler);
				}
			}
		}
	}

	/**
	 * 注册,将1组事件及这个消息处理类放入
	 * 
	 * @param events
	 *            注册事件分组
	 * @param eventHandler
	 *            事件处理绑定方法
	 */
	void register(Set<Class<? extends Event>> events, EventHandler eventHandler) {
		if (events == null || events.isEmpty()) {
			return;
		}
		synchronized (EventCenter.class) {
			EventEntity entity;
			for (Class<? extends Event> clazz : events) {
				//registered the event field, and add the eventHandler to handle queue
				entity = mEventCache.get(clazz);
				// Events without a group are skipped silently, so a handler must have been
				// constructed, which creates its groups, before it registers.
				if (entity != null) {
					// A fresh id is assigned for every group joined, so a handler listening to two
					// groups ends with the id from the last group visited; the exclusion and tail
					// checks compare against that single id.
					eventHandler.setHandlerID(mIdAllocator.getAndIncrement());
					entity.handlers.add(eventHandler);
				}
			}
		}
	}

	/**
	 * 向所有类广播事件
	 * 
	 * @param event
	 *            广播事件
	 * @param methodName
	 *            广播消息
	 * @param args
	 *            消息参数
	 */
	public void notifyAll(Class<? extends Event> event, String methodName, Object... args) {
		EventEntity entity = mEventCache.get(event);
		if (entity != null) {
			int id = entity.id;
			for (EventHandler handler : entity.handlers) {
				Message message = handler.obtainMessage();
				message.what = id;
				message.obj = new InvokeArgument(methodName, args);
				// TYPE_ALL tells EventHandler to ignore the callback's return value and not
				// forward the call.
				message.arg1 = TYPE_ALL;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 向其他类广播事件
	 * 
	 * @param event
	 *            广播事件
	 * @param methodName
	 *            广播消息
	 * @param args
	 *            消息参数
	 */
	void notifyAllButOne(Class<? extends Event> event, String methodName,
			int id, Object... args) {
		EventEntity entity = mEventCache.get(event);
		if (entity != null) {
			int msgid = entity.id;
			for (EventHandler handler : entity.handlers) {
				// Skips the handler whose id matches the sender's, so the caller does not receive
				// its own broadcast.
				if (id != handler.getHandlerID()) {
					Message message = handler.obtainMessage();
					message.what = msgid;
					message.obj = new InvokeArgument(methodName, args);
					message.arg1 = TYPE_ALL;
					handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * 责任链调用最末的事件
	 * 
	 * @param event
	 *            广播事件
	 * @param methodName
	 *            广播消息
	 * @param args
	 *            消息参数
	 */
	void notifyTail(Class<? extends Event> event, String methodName,
			Object... args) {
		EventEntity entity = mEventCache.get(event);
		if (entity != null) {
			int id = entity.id;
			int len = entity.handlers.size();
			if (len != 0) {
				// The last element is the most recently registered handler; TYPE_ONE lets a false
				// Boolean result from it pass the call further down the chain.
				EventHandler handler = entity.handlers
						.get(--len);
				Message message = handler.obtainMessage();
				message.what = id;
				message.obj = new InvokeArgument(methodName, args);
				message.arg1 = TYPE_ONE;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 调用倒数第二个响应者以下的事件
	 * 
	 * @param event
	 *            广播事件
	 * @param methodName
	 *            广播消息
	 * @param args
	 *            消息参数
	 */
	void notifyTailButOne(Class<? extends Event> event, String methodName,
			int id, Object[] args) {
		EventEntity entity = mEventCache.get(event);
		if (entity != null) {
			int msgId = entity.id;
			int len = entity.handlers.size();
			EventHandler handler;
			// Walks back from the tail and stops at the first handler whose id is below the
			// caller's. With ids [2, 5, 9], caller 9 reaches 5, caller 5 reaches 2, and caller 2
			// reaches no one, which ends the chain.
			while (len > 0) {
				handler = entity.handlers.get(--len);
				if (handler.getHandlerID() < id) {
					Message message = handler.obtainMessage();
					message.what = msgId;
					message.obj = new InvokeArgument(methodName, args);
					message.arg1 = TYPE_ONE;
					handler.sendMessage(message);
					break;
				}
			}
		}
	}

	public static EventCenter getInstance() {
		return sInstance;
	}

	//requestMessageGroup
	int requestMessageGroup(Class<? extends Event> interfaceClazz) {
		EventEntity entity = mEventCache.get(interfaceClazz);
		// Double-checked creation: the unlocked read serves existing groups, and the second read
		// under the lock prevents two threads from creating the same group with different ids.
		if (entity == null) {
			synchronized (EventCenter.class) {
				entity = mEventCache.get(interfaceClazz);
				if (entity == null) {
					entity = new EventEntity();
					entity.id = mIdAllocator.getAndIncrement();
					entity.handlers = new CopyOnWriteArrayList<>();
					mEventCache.put(interfaceClazz, entity);
				}
			}
		}
		return entity.id;
	}

	static class EventEntity {
		int id = 0;
		CopyOnWriteArrayList<EventHandler> handlers;
	}
}
