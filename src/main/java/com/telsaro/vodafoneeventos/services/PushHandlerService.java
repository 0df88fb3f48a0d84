/*
 * Handles each push intent on the IntentService worker thread by handing it to GestorPush and
 * logging any exception. The finally block calls PushReceiver.completeWakefulIntent, so that step
 * runs whether processing succeeds or fails.
 */
package com.telsaro.vodafoneeventos.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.telsaro.vodafoneeventos.gcm.GestorPush;
import com.telsaro.vodafoneeventos.receivers.PushReceiver;

public class PushHandlerService extends IntentService {
	private static final String LOG_TAG = PushHandlerService.class.getName();
	public PushHandlerService() {
		super(PushHandlerService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			GestorPush.getInstance().procesarMensajeRecibido(this, intent);
		} catch (Exception ex) {
			Log.e(LOG_TAG, "Error al procesar mensaje push: " + ex);
		} finally {
			PushReceiver.completeWakefulIntent(intent);
		}
	}

}
