/*
 * Converts a UserInfo to and from u_01 column values, and reads the single text column of n_02 and
 * g_04 rows. toContentValues builds the values that LocalStore.saveUser inserts. toUserInfo and
 * the two text getters read whichever row the caller's cursor points at, so the caller does the
 * positioning. Every key used here must match a column name in DbHelper's schema.
 */
package com.jalvinor.legalcloud.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvinor.legalcloud.model.UserInfo;

public class DbMapper {

    /**
     * A null user gives null. No "id" key is put, so SQLite assigns the autoincrement id when the
     * row is inserted.
     */
    public static ContentValues toContentValues(UserInfo obj){
        if (obj == null) {
            return null;
        }
        ContentValues values  = new ContentValues();
        values.put("uss01", obj.getSendMsgStatus());
        values.put("umt02", obj.getMarketingType());
        values.put("upn03", obj.getPrivateNo());
        values.put("usy04", obj.getShareYxId());
        values.put("ucs05", obj.getCheckStatus());
        values.put("usi06", obj.getSourceId());
        values.put("upl07", obj.getPasswordLevel());
        values.put("upl08", obj.getPasswordLength());
        values.put("uwi09", obj.getWbId());
        values.put("uri10", obj.getRegisterIp());
        values.put("ucn11", obj.getCustomerName());
        values.put("upf12", obj.getParentFlag());
        values.put("ulla13", obj.getLastLoginAt());
        values.put("up14", obj.getPassword());
        values.put("uct15", obj.getServerType());
        values.put("uct16", obj.getCustomerType());
        values.put("upn17", obj.getPublicNo());
        values.put("ulp18", obj.getLoginPhone());
        values.put("ule19", obj.getLoginEmail());
        values.put("ucs20", obj.getCustomerStatus());
        values.put("urd21", obj.getRegisterDate());
        values.put("ug22", obj.getGender());
        values.put("utoi23", obj.getOpenId());
        // The two ids go into the BIGINT columns uci24 and upi15. LocalStore.updateUserField
        // matches the user's row on uci24.
        values.put("uci24", obj.getCustomerId());
        values.put("upi15", obj.getParentId());
        return values;
    }

    /**
     * The cursor must already be on a row (LocalStore calls moveToFirst) and must include every
     * column read here. getColumnIndex returns -1 for a column that is not in the cursor, and
     * reading at -1 fails, which is why loadUser queries with a null projection. A null cursor
     * gives null.
     */
    public static UserInfo toUserInfo(Cursor c){
        if (c == null) {
            return null;
        }

        UserInfo info = new UserInfo();
        info.setSendMsgStatus(c.getInt(c.getColumnIndex("uss01")));
        info.setMarketingType(c.getInt(c.getColumnIndex("umt02")));
        info.setPrivateNo(c.getString(c.getColumnIndex("upn03")));
        info.setShareYxId(c.getInt(c.getColumnIndex("usy04")));
        info.setCheckStatus(c.getInt(c.getColumnIndex("ucs05")));
        info.setSourceId(c.getInt(c.getColumnIndex("usi06")));
        info.setPasswordLevel(c.getInt(c.getColumnIndex("upl07")));
        info.setPasswordLength(c.getInt(c.getColumnIndex("upl08")));
        info.setWbId(c.getString(c.getColumnIndex("uwi09")));
        info.setRegisterIp(c.getString(c.getColumnIndex("uri10")));
        info.setCustomerName(c.getString(c.getColumnIndex("ucn11")));
        info.setParentFlag(c.getInt(c.getColumnIndex("upf12")));
        info.setLastLoginAt(c.getString(c.getColumnIndex("ulla13")));
        info.setPassword(c.getString(c.getColumnIndex("up14")));
        info.setServerType(c.getInt(c.getColumnIndex("uct15")));
        info.setCustomerType(c.getInt(c.getColumnIndex("uct16")));
        info.setPublicNo(c.getString(c.getColumnIndex("upn17")));
        info.setLoginPhone(c.getString(c.getColumnIndex("ulp18")));
        info.setLoginEmail(c.getString(c.getColumnIndex("ule19")));
        info.setCustomerStatus(c.getInt(c.getColumnIndex("ucs20")));
        info.setRegisterDate(c.getString(c.getColumnIndex("urd21")));
        info.setGender(c.getInt(c.getColumnIndex("ug22")));
        info.setOpenId(c.getString(c.getColumnIndex("utoi23")));
        // customerId and parentId are read as long to match their BIGINT columns.
        info.setCustomerId(c.getLong(c.getColumnIndex("uci24")));
        info.setParentId(c.getLong(c.getColumnIndex("upi15")));

        return info;
    }

    /**
     * There is no null check, so the cursor must be non-null, on a row, and must include nj01.
     */
    public static String getNewsJson(Cursor c) {
        return c.getString(c.getColumnIndex("nj01"));
    }

    /**
     * The cursor must be on a row and include gj01. LocalStore.loadGoods projects only that
     * column.
     */
    public static String getGoodsJson(Cursor c) {
        return c.getString(c.getColumnIndex("gj01"));
    }

}
