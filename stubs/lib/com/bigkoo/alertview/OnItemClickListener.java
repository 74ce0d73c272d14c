// Stand-in for Bigkoo AlertView's item listener: position counts the buttons from 0, -1 is the cancel button.
package com.bigkoo.alertview;

public interface OnItemClickListener {
	void onItemClick(Object alertView, int position);
}
