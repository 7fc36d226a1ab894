// Stand-in for org.npci.upi.security.services.CLRemoteResultReceiver (NPCI UPI common library, not served)
package org.npci.upi.security.services;

import android.os.Bundle;
import android.os.ResultReceiver;

public class CLRemoteResultReceiver {
	private final ResultReceiver mReceiver;

	public CLRemoteResultReceiver(ResultReceiver receiver) {
		mReceiver = receiver;
	}

	public void send(int resultCode, Bundle resultData) {
		mReceiver.send(resultCode, resultData);
	}
}
