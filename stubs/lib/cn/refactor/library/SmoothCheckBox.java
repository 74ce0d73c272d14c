// Stand-in for andyxialm's SmoothCheckBox: a plain CheckBox whose listener receives the SmoothCheckBox.
package cn.refactor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A plain CheckBox, without the library's animated check mark drawing.
 */
public class SmoothCheckBox extends CheckBox {
	public interface OnCheckedChangeListener {
		void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				listener.onCheckedChanged(SmoothCheckBox.this, isChecked);
			}
		});
	}
}
