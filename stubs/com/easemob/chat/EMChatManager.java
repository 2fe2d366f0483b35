// Stand-in for the Easemob chat SDK's EMChatManager. There is no chat server: login succeeds for any user
// and is remembered; registered listeners are kept. A test or a try hands a command message to them with
// deliverCmdMessage, as the server would.
package com.easemob.chat;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final String TAG = "EMChatManager";
	private static final EMChatManager INSTANCE = new EMChatManager();

	private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
	private final List<List<EMNotifierEvent.Event>> filters = new ArrayList<List<EMNotifierEvent.Event>>();
	private String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String username, String password, EMCallBack callBack) {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			if (callBack != null) {
				callBack.onError(1, "invalid user name or password");
			}
			return;
		}
		synchronized (this) {
			currentUser = username;
		}
		Log.d(TAG, "logged in as " + username);
		// The callback runs at once on the calling thread, while the Easemob SDK reports a login
		// later, from its own thread, after its server answers.
		if (callBack != null) {
			callBack.onSuccess();
		}
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** The listener gets only the given kinds of event. */
	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.add(listener);
		filters.add(Arrays.asList(events));
	}

	synchronized void reset() {
		listeners.clear();
		filters.clear();
		currentUser = null;
	}

	// ---- for tests and tries: what the chat server would push ----

	/**
	 * Hands a command message (body action, string or int attributes) to every listener registered for
	 * EventNewCMDMessage, on the calling thread. Returns how many listeners got it.
	 */
	public int deliverCmdMessage(String action, Map<String, ?> attributes) {
		EMMessage message = new EMMessage(new CmdMessageBody(action));
		if (attributes != null) {
			for (Map.Entry<String, ?> attribute : attributes.entrySet()) {
				Object value = attribute.getValue();
				if (value instanceof Integer) {
					message.setAttribute(attribute.getKey(), (Integer) value);
				} else if (value != null) {
					message.setAttribute(attribute.getKey(), value.toString());
				}
			}
		}
		List<EMEventListener> targets = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (int i = 0; i < listeners.size(); i++) {
				if (filters.get(i).contains(EMNotifierEvent.Event.EventNewCMDMessage)) {
					targets.add(listeners.get(i));
				}
			}
		}
		for (EMEventListener listener : targets) {
			listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, message));
		}
		return targets.size();
	}
}
