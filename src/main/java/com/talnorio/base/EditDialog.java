/*
 * Dialog with a title, one text field and OK and cancel buttons, built from the edit_dialog layout
 * in the constructor. Callers set the title, hint and starting text, then attach each button with
 * setOkListener or setCancleListener. Each of those sets the label, makes the button visible and
 * hands the field's current text to the listener on click.
 */
package com.talnorio.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnorio.R;

/**
 * 带一个输入框的对话框（新建、重命名、输入密码）
 */
public class EditDialog extends Dialog {
	private TextView tv_title;
	private EditText et_content;
	private Button btn_ok;
	private Button btn_cancel;

	/**
	 * Receives the dialog and the text as typed, not trimmed.
	 */
	public interface onClickListener {
		void onClick(DialogInterface dialog, String text);
	}

	public EditDialog(Context context, int theme) {
		this(context, theme, false);
	}

	/**
	 * @param passwordMode 为true时输入内容以密码方式显示
	 */
	public EditDialog(Context context, int theme, boolean passwordMode) {
		super(context, theme);
		setContentView(R.layout.edit_dialog);
		tv_title = (TextView) findViewById(R.id.text1);
		et_content = (EditText) findViewById(R.id.content);
		btn_ok = (Button) findViewById(R.id.commit);
		btn_cancel = (Button) findViewById(R.id.cancel);
		if (passwordMode) {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/**
	 * Only a String argument reaches this overload; Dialog's own setTitle(CharSequence) does not
	 * touch tv_title or its visibility.
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}

	public void setHint(String hint) {
		et_content.setHint(hint);
	}

	public void setContent(String content) {
		et_content.setText(content);
		// Puts the cursor after the last character so the user can keep typing.
		et_content.setSelection(et_content.getText().length());
	}

	public void setOkListener(String text, onClickListener listener) {
		// A button that never gets a listener keeps whatever visibility the layout gives it.
		bind(btn_ok, text, listener);
	}

	public void setCancleListener(String text, onClickListener listener) {
		bind(btn_cancel, text, listener);
	}

	// 按钮点击时把输入框的内容交给监听器，是否关闭对话框由监听器决定
	private void bind(Button button, String text, final onClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(EditDialog.this, et_content.getText().toString());
			}
		});
	}
}
