/*
 * A themed Dialog with a title, a message and up to three buttons, built through the nested
 * Builder. The setter calls only store text and listeners. create() inflates layout dialog1, fills
 * in the text and passes each button to setButton. setButton hides a button whose text is null;
 * otherwise it forwards clicks to the listener with the dialog and the matching DialogInterface
 * button constant. Clicking does not dismiss the dialog, so listeners must do that themselves.
 */
package com.android.manpianyi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.manpianyi.R;

/**
 * 自定义提示框：标题、内容，以及确定、取消、关闭按钮
 */
public class MyDialog1 extends Dialog {

	/**
	 * theme is a style resource; create passes R.style.MyDialog1.
	 */
	public MyDialog1(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 按钮只在设置了文字时显示；点击时把创建的对话框交给监听器
	 */
	public static class Builder {
		/**
		 * Used in create both to construct the dialog and to inflate its layout.
		 */
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private String closeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener closeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Null text hides this button. Text with a null listener shows a button that does nothing
		 * when clicked.
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setCloseButton(String closeButtonText,
				DialogInterface.OnClickListener listener) {
			this.closeButtonText = closeButtonText;
			this.closeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog and view from the builder's current values. The caller
		 * still has to call show().
		 */
		public MyDialog1 create() {
			final MyDialog1 dialog = new MyDialog1(context, R.style.MyDialog1);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog1, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// The which value each listener receives is BUTTON_POSITIVE for the positive button,
			// BUTTON_NEGATIVE for the negative one and BUTTON_NEUTRAL for the close button.
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.button_close),
					closeButtonText, closeButtonClickListener, DialogInterface.BUTTON_NEUTRAL);
			// 两个按钮都有时才显示中间的分隔线
			if (positiveButtonText == null || negativeButtonText == null) {
				// For example, with only positive text set the line is hidden; with both positive
				// and negative text set it stays visible.
				layout.findViewById(R.id.text_line).setVisibility(View.GONE);
			}
			return dialog;
		}

		private void setButton(final MyDialog1 dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only null hides the button, and a hidden button gets no click listener.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// The click only forwards to the listener; nothing here dismisses the dialog.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a null listener the click is ignored.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
