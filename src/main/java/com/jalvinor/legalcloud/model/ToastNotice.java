/*
 * Carries a message and a display mode, and shows the message as a short Android toast when the
 * mode allows it. showResult always asks for the toast to be shown. showMessage returns true in
 * every case, so the return value does not tell callers whether a toast appeared.
 */
package com.jalvinor.legalcloud.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.Serializable;

import org.json.JSONObject;

public class ToastNotice implements Serializable {

    private String message; //消息内容
    private int mode; //消息提示方式：0关闭提示，其他值显示提示

    public String getMessage() {
        return message;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean showResult(Context context, JSONObject json) {
        return showMessage(context, true, json);
    }

    /**
     * A toast appears only when mode is non-zero, show is true, the message is non-empty and
     * context is non-null. With mode 0, for example, nothing is ever shown.
     */
    public boolean showMessage(Context context, boolean show, JSONObject json) {

        switch (mode) {
            case 0:
                break;
            default:
                if (show == true && !TextUtils.isEmpty(message) && context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    public int getMode() {
        return this.mode;
    }

}
