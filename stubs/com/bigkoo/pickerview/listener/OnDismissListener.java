// Stand-in for the pickerview library's OnDismissListener: the picker closed (after a choice or not).
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
	void onDismiss(Object o);
}
