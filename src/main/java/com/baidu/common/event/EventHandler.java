/*
 * Handler subclass that turns each Event-derived interface it implements into a message group and,
 * when a message arrives, invokes the matching interface method on itself by reflection.
 * Construction scans the class hierarchy, asks EventCenter for a group id per qualifying
 * interface, and caches that interface's methods under the group id plus the method name. register
 * adds the handler to those groups and enables handling; before it and after unregister, incoming
 * messages are dropped. In single-receiver dispatch, a false Boolean result passes the call on to
 * the next older handler in the group.
 */
package com.baidu.common.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.google.gson.internal.LinkedTreeMap;
import com.baidu.common.helper.CommonHelper;
import com.baidu.common.helper.LogHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 事件基础消息类，请继承该类以接受事件
 * new EventHandler(this)
 * or
 * new EventHandler(context,Looper.getMainLooper())
 * 
 */
public class EventHandler extends Handler {

	/**
	 * 扩展的缓存 key:消息组id+methodName
	 */
	protected Map<String, Method> mEventCallbacks = new LinkedTreeMap<>();

	/**
	 * Maps a group id back to its interface class, so a forwarded call can name the event to
	 * EventCenter.
	 */
	protected SparseArray<Class<Event>> mEventCache = new SparseArray<>();

	private Set<Class<? extends Event>> mEvents = new LinkedHashSet<>();

	private WeakReference<Context> mContext;

	//Handler ID
	private int mId = -1;

	//判断其handler监听事件是否注册
	private boolean isFinished = true;

	/**        mId
	*  handler1 <--> handler2
	*  handler3 <--> handler4
	*  handler5 <--> handler6
	* <br>handler1.notify
	*      ↓       ↑
	* <br>handler2.response
	*              ↓
	* <br>handler2.notify
	*      ↓       ↑
	* <br>
	*            handler4.response
	*              ↓
	* <br>handler4.notify
	*      ↓       ↑
	* <br>
	*            handler6.response
	*              ↓
	* <br>handler6.notify
	*      ↓       ↑
	* <br>handler5.response
	*              ↓
	* <br>handler5.notify
	*      ↓       ↑
	* <br>handler3.response
	*              ↓
	* <br>handler3.notify
	*      ↓       ↑
	* <br>handler1.response
	*              ↓
	* <br>
	* 
	*/

	public EventHandler(Context context) {
		super();
		init(context);
	}

	public EventHandler(Context context, Looper looper) {
		super(looper);
		init(context);
	}

	private void init(Context context) {
		mContext = new WeakReference<>(context);
		// getClass() is the runtime subclass, so the scan starts from the concrete handler type
		// and works upward.
		buildMessage(getClass());
	}

	public Context getContext() {
		return mContext == null ? null : mContext.get();
	}

	public int getHandlerID() {
		return mId;
	}

	public void setHandlerID(int id) {
		mId = id;
	}

	private void buildMessage(Class c) {
		// Recursion stops at EventHandler and Object, so only interfaces declared on subclasses
		// are scanned; each superclass is visited by the call at the end.
		if (c != EventHandler.class && c != Object.class) {
			//find the list of interface
			Class<?>[] interfaces = c.getInterfaces();
			if (interfaces != null && interfaces.length > 0) {
				String name;
				Method[] declaredMethods;
				Class<?>[] interfaceSupers;
				int methodCode;
				for (Class interfaceClazz : interfaces) {
					interfaceSupers = interfaceClazz.getInterfaces();
					if (interfaceSupers != null && interfaceSupers.length != 0) {
						//finded super interface EVENT must be first
						if (interfaceSupers[0] != Event.class) {
							continue;
						}
						name = interfaceClazz.getSimpleName();
						if (!name.startsWith("Event")) {
							throw new RuntimeException("the interface[" + name
									+ "] must start width 'Event' to show is's message");
						}
						methodCode = EventCenter.getInstance().requestMessageGroup(interfaceClazz);
						//the eventCache must not null
						mEventCache.put(methodCode, interfaceClazz);

						//add the methods to mEventCallbacks
						declaredMethods = interfaceClazz.getMethods();
						for (int i = 0; i < declaredMethods.length; i++) {
							Method method = declaredMethods[i];
							// The key is the decimal group id followed by the method name; group 3
							// with onLogin gives "3onLogin". Overloaded names within one interface
							// produce the same key and throw here.
							if (mEventCallbacks.get(methodCode+method.getName()) != null) {
								throw new IllegalArgumentException("Event callback method's id can't be repeat");
							}
							mEventCallbacks.put(methodCode+method.getName(), method);
						}

						//add the event to events
						mEvents.add(interfaceClazz);
					}
				}
			}
			buildMessage(c.getSuperclass());
		}

	}

	/**
	 * 广播事件
	 * 
	 * @param event
	 *            广播事件
	 * @param methodName
	 *            方法名
	 * @param args
	 *            参数
	 */
	public final void notifyAll(Class<? extends Event> event, String methodName, Object... args) {
		// Sends to every other registered handler of the group, excluding this one by id; TYPE_ALL
		// means their return values are ignored.
		EventCenter.getInstance().notifyAllButOne(event, methodName, mId, args);
	}

	@Override
	public void handleMessage(Message msg) {
		/**
		 * 接收到事件请求，是否自己处理,默认是自己处理
		 * <p>不会阻止其他注册该事件的handler收事件
		 */
		if (isFinished) {
			return;
		}

		int msgId = msg.what;
		InvokeArgument args = (InvokeArgument) msg.obj;

		Method method = mEventCallbacks.get(msgId + args.getMethodName());

		int type = msg.arg1;

		if (method != null) {
			Object result;
			try {
				if (msg.obj == null) {
					//如果没有参数用null自动填补参数
					result = method.invoke(this,
							new Object[] { null });
				} else {
					result = method.invoke(this,
							args.getMethodArgs());
				}
			} catch (Exception e) {
				//接口签名异常
				if (CommonHelper.isDebug()) {
					// In debug builds a failed reflective call is rethrown; otherwise it is
					// treated as a null result, which ends any chain.
					throw new RuntimeException("参数接口异常", e);
				} else {
					result = null;
				}
			}

			// In single-receiver dispatch, false hands the same method and arguments to the
			// nearest handler with a lower id, while true or a non-Boolean result stops
			// forwarding.
			if (type == EventCenter.TYPE_ONE
					&& result != null && result instanceof Boolean) {
				if (!((Boolean)result)) {//当返回结果为错误类型，转发下一个接收者
					Class<Event> event = mEventCache.get(msgId);
					EventCenter.getInstance().notifyTailButOne(event,
							args.getMethodName(), mId, args.getMethodArgs());
				} else {
					//当指定事件的接收者处理事件时，记录并标记此事件为已终止
					msg.obj = null;
				}
			} else {
				// 当不存在多个event接收者时，需要将event标记为已终止，已备回收
				msg.obj = null;
			}

		} else {
			//use the handleMessage
            LogHelper.w("EventHandler", "message[id:" + msg.what + "] no callback method handler");
			// Method names with no cached callback fall through to the plain Handler behaviour
			// after a warning.
			super.handleMessage(msg);
		}
	}

	/**
	 * 注册
	 */
	public void register() {
		// Must come after construction, because the groups it joins are created while the
		// constructor scans the interfaces.
		EventCenter.getInstance().register(mEvents, this);
		isFinished = false;
	}

	/**
	 * 反注册
	 */
	public void unregister() {
		EventCenter.getInstance().unregister(mEvents, this);
		isFinished = true;
	}

}
