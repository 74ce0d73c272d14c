/*
 * The body is empty because AlertDialog dismisses itself after any button click.
 */
package com.daldelor.couponk;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog (返回, 关闭), leaving everything unchanged.
 */
class CloseClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int i) {
	}
}
