// Stand-in for the FlycoDialog library's OnBtnRightClickL: a dialog button was clicked.
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {
	void onBtnRightClick();
}
