// Stand-in for the FlycoDialog library's OnBtnClickL: a dialog button was clicked.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
	void onBtnClick();
}
