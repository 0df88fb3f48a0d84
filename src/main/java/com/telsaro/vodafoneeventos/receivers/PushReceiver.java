/*
 * Forwards each received push broadcast to PushHandlerService while a wake lock keeps the device
 * awake.
 */
package com.telsaro.vodafoneeventos.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.telsaro.vodafoneeventos.services.PushHandlerService;

/**
 * Receives the GCM push broadcasts and hands them to PushHandlerService, holding a wake lock
 * until the service calls completeWakefulIntent.
 */
public class PushReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// setClass changes only the target component of the received intent, so all the GCM extras
		// reach PushHandlerService as they arrived.
		startWakefulService(context, intent.setClass(context, PushHandlerService.class));
	}
}
