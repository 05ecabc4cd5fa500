package com.jalvinor.legalcloud.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvinor.legalcloud.model.UserInfo;

/**
 * Column names here must match those created in DbHelper.createTables. getColumnIndex returns -1
 * for a name that is not in the cursor.
 */
public class DbMapper {

    /**
     * Null input gives null output. The keys written here must stay in step with the ones
     * toUserInfo reads.
     */
    public static ContentValues toContentValues(UserInfo obj){
        if (obj == null) {
            return null;
        }
        ContentValues values  = new ContentValues();
        values.put("uss01", obj.getStatus());
        values.put("umt02", obj.getMemberType());
        values.put("upn03", obj.getPhone());
        values.put("usy04", obj.getSystemType());
        values.put("ucs05", obj.getCommunityStatus());
        values.put("usi06", obj.getSettlementIdentity());
        values.put("upl07", obj.getPurchaseLevel());
        values.put("upl08", obj.getPurchaseLevel2());
        values.put("uwi09", obj.getWechatInsurance());
        values.put("uri10", obj.getRegisterIdentity());
        values.put("ucn11", obj.getCommunityNumber());
        values.put("upf12", obj.getProfile());
        values.put("ulla13", obj.getLanguage());
        values.put("up14", obj.getPersonalId());
        values.put("uct15", obj.getCommerceType());
        values.put("uct16", obj.getCommerceType2());
        values.put("upn17", obj.getPhone2());
        values.put("ulp18", obj.getLegalPhone());
        values.put("ule19", obj.getLegalEmail());
        values.put("ucs20", obj.getCountStatus());
        values.put("urd21", obj.getRegisterDate());
        values.put("ug22", obj.getGoodsType());
        values.put("utoi23", obj.getTotalId());
        values.put("uci24", obj.getAccountId());
        // The column "upi15" shares the suffix 15 with "uct15". The whole name, not the number,
        // identifies the column.
        values.put("upi15", obj.getNodeId());
        return values;
    }

    /**
     * Reads the row the cursor points at now, so the caller must first move it onto a valid row. A
     * null cursor gives null.
     */
    public static UserInfo toUserInfo(Cursor c){
        if (c == null) {
            return null;
        }

        UserInfo info = new UserInfo();
        info.setStatus(c.getInt(c.getColumnIndex("uss01")));
        info.setMemberType(c.getInt(c.getColumnIndex("umt02")));
        info.setPhone(c.getString(c.getColumnIndex("upn03")));
        info.setSystemType(c.getInt(c.getColumnIndex("usy04")));
        info.setCommunityStatus(c.getInt(c.getColumnIndex("ucs05")));
        info.setSettlementIdentity(c.getInt(c.getColumnIndex("usi06")));
        info.setPurchaseLevel(c.getInt(c.getColumnIndex("upl07")));
        info.setPurchaseLevel2(c.getInt(c.getColumnIndex("upl08")));
        info.setWechatInsurance(c.getString(c.getColumnIndex("uwi09")));
        info.setRegisterIdentity(c.getString(c.getColumnIndex("uri10")));
        info.setCommunityNumber(c.getString(c.getColumnIndex("ucn11")));
        info.setProfile(c.getInt(c.getColumnIndex("upf12")));
        info.setLanguage(c.getString(c.getColumnIndex("ulla13")));
        info.setPersonalId(c.getString(c.getColumnIndex("up14")));
        info.setCommerceType(c.getInt(c.getColumnIndex("uct15")));
        info.setCommerceType2(c.getInt(c.getColumnIndex("uct16")));
        info.setPhone2(c.getString(c.getColumnIndex("upn17")));
        info.setLegalPhone(c.getString(c.getColumnIndex("ulp18")));
        info.setLegalEmail(c.getString(c.getColumnIndex("ule19")));
        info.setCountStatus(c.getInt(c.getColumnIndex("ucs20")));
        info.setRegisterDate(c.getString(c.getColumnIndex("urd21")));
        info.setGoodsType(c.getInt(c.getColumnIndex("ug22")));
        info.setTotalId(c.getString(c.getColumnIndex("utoi23")));
        // accountId and nodeId are read as long to match their BIGINT columns.
        info.setAccountId(c.getLong(c.getColumnIndex("uci24")));
        info.setNodeId(c.getLong(c.getColumnIndex("upi15")));

        return info;
    }

    /**
     * Expects a non-null cursor positioned on a row of n_02.
     */
    public static String getNewsTitle(Cursor c) {
        String news = c.getString(c.getColumnIndex("nj01"));
        return news;
    }

    /**
     * Expects a non-null cursor positioned on a row that includes gj01.
     */
    public static String getGoodsName(Cursor c) {
        String news = c.getString(c.getColumnIndex("gj01"));
        return news;
    }

}
