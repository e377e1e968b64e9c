/*
 * Decodes a received WebSocket frame on the async task's background thread and hands the resulting
 * packet to a callback in the post-execute step.
 */
package com.baidu.net;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.asyncTask.CommonCallBack;

public class UnPackTask extends CommonAsyncTask<Void, Void, WebSocketPacket> {
	private byte[] mData = null;
	private CommonCallBack<WebSocketPacket> mCallBack = null;
	
	public UnPackTask(byte[] data, CommonCallBack<WebSocketPacket> callBack)
	{
		setPriority(4);
		mData = data;
		mCallBack = callBack;
	}
	
	@Override
	protected WebSocketPacket doInBackground(Void... params)
	{
		return NetManager.decode(mData);
	}
	
	@Override
	protected void onPostExecute(WebSocketPacket wsPacket)
	{
		mCallBack.call(wsPacket);
	}
}
