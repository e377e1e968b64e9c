/*
 * Holds a method name and its argument array, carried in Message.obj from EventCenter to
 * EventHandler for the reflective call.
 */
package com.baidu.common.event;

public class InvokeArgument {

	private final String mMethodName;
	private final Object[] mMethodArgs;

	public InvokeArgument(String methodName, Object[] args) {
		mMethodName = methodName;
		mMethodArgs = args;
	}

	public String getMethodName() {
		return mMethodName;
	}

	public Object[] getMethodArgs() {
		return mMethodArgs;
	}
}
