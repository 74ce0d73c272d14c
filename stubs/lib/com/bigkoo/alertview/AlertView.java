// Stand-in for Bigkoo's AlertView: a plain dialog with title, message, an added view and its buttons in order.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	private final AlertDialog dialog;
	private final LinearLayout layout;

	/**
	 * Destructive then other buttons are positions 0, 1, ...; cancel is -1, first in an alert and
	 * last in an action sheet. An action sheet closes after a pick; an alert closes by itself only
	 * without a listener, otherwise the listener closes it with dismiss().
	 */
	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener listener) {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(layout).create();
		if (cancel != null && style == Style.Alert) {
			addButton(context, cancel, -1, style, listener);
		}
		int position = 0;
		for (String[] labels : new String[][] { destructive, others }) {
			for (int i = 0; labels != null && i < labels.length; i++) {
				addButton(context, labels[i], position++, style, listener);
			}
		}
		if (cancel != null && style == Style.ActionSheet) {
			addButton(context, cancel, -1, style, listener);
		}
	}

	private void addButton(Context context, String label, final int position, final Style style,
			final OnItemClickListener listener) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(AlertView.this, position);
				}
				if (listener == null || style == Style.ActionSheet) {
					dismiss();
				}
			}
		});
		layout.addView(button);
	}

	// adds a view above the buttons
	public void addExtView(View view) {
		layout.addView(view, 0);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
