/*
 * Bare Android service whose onBind returns null, so no client can bind to it.
 */
package com.sylalin.app.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


public class BaseMessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
