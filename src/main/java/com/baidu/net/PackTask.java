/*
 * Encodes a WebSocketPacket into bytes with NetManager.encode in the task's background step. The
 * resulting bytes are handed to the callback in onPostExecute.
 */
package com.baidu.net;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.asyncTask.CommonCallBack;

public class PackTask extends  CommonAsyncTask<Void, Void, byte[]>{

    private CommonCallBack<byte[]> mCallBack = null;
    private WebSocketPacket mPacket = null;

    public PackTask(WebSocketPacket packet, CommonCallBack<byte[]> callback) {
        setPriority(4);
        mCallBack = callback;
        mPacket = packet;
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        return NetManager.encode(mPacket);
    }

    @Override
    protected void onPostExecute(byte[] packData) {
        mCallBack.call(packData);
    }
}
