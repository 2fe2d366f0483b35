// Stand-in for the Easemob chat SDK's EMChat: SDK start-up; there is no chat server behind it.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return INSTANCE;
	}

	/** Starts the SDK for this app process: no user logged in, no listeners yet. */
	public void init(Context context) {
		// Only clears this stub's listeners and logged-in user, while the Easemob SDK's init sets
		// up its chat client.
		EMChatManager.getInstance().reset();
	}

	/** The app is ready for events. */
	public void setAppInited() {
	}
}
