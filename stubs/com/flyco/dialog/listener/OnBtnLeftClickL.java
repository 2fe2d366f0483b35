// Stand-in for the FlycoDialog library's OnBtnLeftClickL: a dialog button was clicked.
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {
	void onBtnLeftClick();
}
