// Stand-in for the Easemob chat SDK's CmdMessageBody: the body of a command ("CMD", pass-through) message.
package com.easemob.chat;

public class CmdMessageBody {
	/** The command, e.g. "ordercatch". */
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return "cmd:\"" + action + "\"";
	}
}
