/*
 * Serves the instant-messaging binder interface: every bind returns a new LibHandlerStub over this
 * service's context, intents sent to it are ignored, and destroying it ends the process it runs
 * in.
 */
package com.ixnefen.app.utanim;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.ixnefen.app.sdk.utancommon.log.L;

public class IMService extends IntentService {

	public IMService() {
		super("utan_IMService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.d("IM服务开启。。。 pid=" + android.os.Process.myPid());
	}
	
	@Override
    public IBinder onBind(Intent intent) {
		L.d("onBind, pid=" + android.os.Process.myPid());
        return new LibHandlerStub(this);
    }


	@Override
	public boolean onUnbind(Intent intent) {
		L.d("onUnbind, pid=" + android.os.Process.myPid());
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		 super.onDestroy();
		 // Kills the process after teardown, so everything loaded in that process, including
		 // static client state, goes with it.
		 android.os.Process.killProcess(android.os.Process.myPid());
	}

}
