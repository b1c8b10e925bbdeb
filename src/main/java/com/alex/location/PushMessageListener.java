/*
 * Callback receiving a PushMessage and a boolean flag.
 */
package com.alex.location;

import com.alex.e.bean.misc.PushMessage;

public interface PushMessageListener {
	void onReceived(PushMessage message, boolean ignored);
}
