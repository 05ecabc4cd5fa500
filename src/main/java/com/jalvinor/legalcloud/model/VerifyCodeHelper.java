/*
 * Checks a phone number, binds the code sent to that phone and keeps the send button disabled
 * while the countdown runs. The constructor reads the saved end time and, if it lies ahead,
 * restores the code and its phone and resumes the countdown for the time left. Every failed check
 * shows a toast before returning false.
 */
package com.jalvinor.legalcloud.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;

/**
 * 短信验证码辅助类：检查手机号，保存服务器发来的验证码，在发送按钮上倒计时，
 * 倒计时的结束时间和验证码、手机号存在 prefKey 下，界面重建后继续。
 */
public class VerifyCodeHelper {
	private static final long COUNTDOWN = 60 * 1000;

	private final String prefKey;
	private final Button sendButton;
	private final Context context;
	private final CharSequence buttonText;
	private String phone;
	private String codePhone;
	private String code;
	private CountDownTimer timer;

	public VerifyCodeHelper(String prefKey, Button sendButton, EditText phoneEdit) {
		this.prefKey = prefKey;
		this.sendButton = sendButton;
		this.context = sendButton.getContext();
		// Saved so that onFinish can put the original label back after the countdown text.
		this.buttonText = sendButton.getText();
		// Only the text at construction is read; later edits reach the helper only through
		// setPhone.
		this.phone = phoneEdit.getText().toString();
		// An unset key reads 0, so left is negative and nothing is restored; an end time 20 s
		// ahead resumes the countdown at 20 s.
		long left = prefs().getLong(prefKey, 0) - System.currentTimeMillis();
		if (left > 0) {
			code = prefs().getString(prefKey + "_code", null);
			codePhone = prefs().getString(prefKey + "_phone", null);
			startCountDown(left);
		}
	}

	private SharedPreferences prefs() {
		// One file shared by all helpers: prefKey keeps each screen's entries apart, so two
		// screens using the same key share a countdown.
		return context.getSharedPreferences("verify_code", Context.MODE_PRIVATE);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	private boolean isPhoneValid(String phone) {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, R.string.hint_null_phone, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The pattern comes from a string resource, and String.matches requires the whole number
		// to match it.
		if (!phone.matches(context.getString(R.string.reg_phone))) {
			Toast.makeText(context, R.string.hint_invalid_phone, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 不能发送验证码时返回 true：手机号不对，或正在倒计时
	 */
	public boolean isPhoneInvalid() {
		// A bad phone shows its toast and returns true; a running countdown returns true with no
		// toast.
		return !isPhoneValid(phone) || isCountingDown();
	}

	/**
	 * 手机号正确、验证码就是发给这个手机号的那一个时返回 true
	 */
	public boolean verify(String phone, String code) {
		if (!isPhoneValid(phone))
			return false;
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(context, R.string.hint_null_verify_code, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The code must equal the last one saved and the phone must be the one it was sent to, so
		// changing the number after sending fails even with the right code.
		if (this.code == null || !this.code.equals(code) || !phone.equals(codePhone)) {
			Toast.makeText(context, R.string.hint_invalid_verify_code, Toast.LENGTH_SHORT).show();
			return false;
		}
		this.phone = phone;
		return true;
	}

	/**
	 * 保存服务器发来的验证码并开始倒计时
	 */
	public void setVerifyCode(String code) {
		this.code = code;
		// Binds the code to the current phone, so setPhone must come before this call.
		this.codePhone = phone;
		// commit writes synchronously, so the end time is stored before the countdown starts.
		prefs().edit().putLong(prefKey, System.currentTimeMillis() + COUNTDOWN).putString(prefKey + "_code", code)
				.putString(prefKey + "_phone", phone).commit();
		startCountDown(COUNTDOWN);
	}

	private void startCountDown(long millis) {
		// Cancelling the earlier timer keeps two timers from updating the button at once.
		if (timer != null)
			timer.cancel();
		sendButton.setEnabled(false);
		timer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long left) {
				sendButton.setEnabled(false);
				// left / 1000 truncates, so 59999 ms shows 59.
				sendButton.setText(context.getString(R.string.verify_code_countdown, (int) (left / 1000)));
			}

			@Override
			public void onFinish() {
				// Clearing the field is what makes isCountingDown false again.
				timer = null;
				sendButton.setEnabled(true);
				sendButton.setText(buttonText);
			}
		}.start();
	}

	public boolean isCountingDown() {
		return timer != null;
	}

	/**
	 * 离开界面时停止倒计时（结束时间仍保存着）
	 */
	public void release() {
		if (timer != null)
			timer.cancel();
		timer = null;
	}
}
