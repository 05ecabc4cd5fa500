/*
 * Holds the logged-in user in a static field that is filled lazily from LocalStore, writes changes
 * back there, and gates actions on login by showing a toast, opening the Login screen, or both.
 * getUser and checkLogin reload from LocalStore whenever the field is null, so a user saved in an
 * earlier run shows up again. logout clears both the field and the stored copy.
 */
package com.jalvinor.legalcloud.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalvinor.legalcloud.database.LocalStore;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.ui.Login;

public class SessionManager {

    private static UserInfo currentUser;

    public static UserInfo getUser() {

        if (null == currentUser)
            currentUser = LocalStore.loadUser();

        return currentUser;
    }

    public static void setUser(UserInfo u) {
        setUser(u, true);
    }

    public static void setUser(UserInfo u, boolean save) {

        // The in-memory user changes even when save is false, so getUser returns u while
        // LocalStore keeps the previous value.
        currentUser = u;

        if (save) {
            LocalStore.saveUser(u);
        }
    }

    public static void putValue(String key, String value) {
        LocalStore.updateUserField(key, value);
    }

    // 默认显示提示信息 Toast
    // USE_CASE: checkLogin(context) 或 checkLogin(context, true)
    public static boolean checkLogin(Context ctx) {
        return checkLogin(ctx, 0, true);
    }

    // 默认显示提示信息
    public static boolean checkLogin(Context ctx, int type) {
        return checkLogin(ctx, type, true);
    }

    // type 0: 未登录时跳转登录页; type 1: 未登录时仅提示
    // USE_CASE: checkLogin(context, 0, false) 或 checkLogin(context, 1)
    public static boolean checkLogin(Context ctx, int type, boolean showToast) {
        boolean checkResult = false;

        if (null == currentUser) {
            currentUser = LocalStore.loadUser();
        }

        // Any type other than 0 or 1, or a null ctx, shows nothing, and the result is false either
        // way. Type 1 shows its toast whatever showToast says.
        if (null == currentUser) {
            if (type == 0) {
                if (ctx != null) {
                    if (showToast)
                        Toast.makeText(ctx, "请先登录后再操作", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(ctx, Login.class);
                    ctx.startActivity(intent);
                }
            } else if (type == 1) {
                if (ctx != null) {
                    Toast.makeText(ctx, "未登录", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            checkResult = true;
        }

        return checkResult;
    }

    public static boolean checkLogin(Context ctx, boolean showToast) {
        return checkLogin(ctx, 0, showToast);
    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    public static boolean logout() {
        // setUser(null) also passes null to LocalStore.saveUser before clearUser runs. The
        // returned flag is only clearUser's result.
        setUser(null);
        return LocalStore.clearUser();
    }
}
