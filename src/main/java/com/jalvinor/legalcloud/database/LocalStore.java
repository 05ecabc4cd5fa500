/*
 * Stores a user, a news text, and package and goods texts per type in DbHelper's tables, all
 * through static synchronized methods, so one call finishes before the next one starts. Each call
 * that touches storage gets the helper's database, runs one read or change, and closes it before
 * returning. Saves replace what is there: the user and news tables are emptied, and package or
 * goods rows of the same type are deleted, before one row is inserted. Loads return the first
 * matching row's value, or null when there is none.
 */
package com.jalvinor.legalcloud.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.model.UserInfo;

public class LocalStore {

    /**
     * Reassigned at the start of each call and closed at its end, so it does not keep an open
     * handle between calls.
     */
    private static SQLiteDatabase database;

    public synchronized static UserInfo loadUser() {
        database = DbHelper.getInstance().getReadableDatabase();
        // A null projection returns every column, which toUserInfo needs because it reads all of
        // u_01's fields.
        Cursor cursor = database.query("u_01", null, null, null, null, null, null);
        UserInfo userInfo = null;
        // An empty table leaves userInfo null. saveUser keeps at most one row, so the first row is
        // the only user.
        if (cursor != null && cursor.moveToFirst()) {
            userInfo = DbMapper.toUserInfo(cursor);
        }
        // The UserInfo is fully copied out of the cursor before this close, so it does not depend
        // on the cursor afterward.
        database.close();

        return userInfo;
    }

    public synchronized static String loadGoods(int type) {

        database = DbHelper.getInstance().getReadableDatabase();
        // type is an int, so the selection is plain text such as "gt02=3". Only the first match is
        // read, and saveGoods keeps one row per type.
        Cursor cursor = database.query("g_04", new String[]{"gj01"},
                "gt02=" + type, null, null, null, null);
        String goods = null;
        if (cursor != null && cursor.moveToFirst()) {
            goods = DbMapper.getGoodsJson(cursor);
        }
        database.close();
        return goods;
    }

    /**
     * fieldName becomes part of the SQL text, so it must be a u_01 column name from DbHelper. Only
     * value is bound as a parameter. A current user must exist, because the row is matched on
     * uci24 equal to that user's customer id.
     */
    public synchronized static void updateUserField(String fieldName, String value) {

        database = DbHelper.getInstance().getReadableDatabase();
        String sql = "update u_01 set " + fieldName + " = ?" +
                " where uci24 = " + SessionManager.getUser().getCustomerId();
        AppLogger.error("sql=" + sql);
        // If no row has that customer id, nothing changes and no error is raised.
        database.execSQL(sql, new Object[]{value});
        database.close();
    }

    /**
     * 保存全部个人信息
     */
    public synchronized static boolean saveUser(UserInfo userInfo) {

        boolean result = false;
        if (userInfo != null) {
            database = DbHelper.getInstance().getWritableDatabase();
            // delete returns the number of rows removed, 0 for an empty table, so this check
            // passes whenever the delete completes. The table is left with at most one user.
            int rowCount = database.delete("u_01", null, null);
            if (rowCount >= 0) {
                // insert returns -1 on failure, and autoincrement ids start at 1, so a positive id
                // means the row was stored.
                long id = database.insert("u_01", null, DbMapper.toContentValues(userInfo));
                if (id > 0) {
                    result = true;
                }
            }
            database.close();
        }
        return result;
    }

    public synchronized static boolean saveNews(String news) {

        boolean result = false;
        if (news != null) {
            database = DbHelper.getInstance().getWritableDatabase();
            // Emptying n_02 first keeps only the newest news text, which is what loadNews reads
            // back.
            int rowCount = database.delete("n_02", null, null);
            if (rowCount >= 0) {
                ContentValues cv = new ContentValues();
                cv.put("nj01", news);
                long id = database.insert("n_02", null, cv);
                if (id > 0) {
                    result = true;
                }
            }
            database.close();
        }
        return result;
    }

    public synchronized static boolean savePackage(String packages, int packageType) {

        boolean result = false;
        if (packages != null) {
            database = DbHelper.getInstance().getWritableDatabase();
            // Only rows of this packageType are removed. For example, saving type 2 replaces the
            // earlier type-2 row and leaves any type-1 row in place.
            int rowCount = database.delete("p_03", "pt02=" + packageType, null);
            if (rowCount >= 0) {
                ContentValues cv = new ContentValues();
                cv.put("pj01", packages);
                cv.put("pt02", packageType);
                long id = database.insert("p_03", null, cv);
                if (id > 0) {
                    result = true;
                }
            }
            database.close();
        }
        return result;
    }

    /**
     * Returns the pj01 text stored by savePackage for that type, or null.
     */
    public synchronized static String loadPackage(int packageType) {
        database = DbHelper.getInstance().getReadableDatabase();
        Cursor cursor = database.query("p_03", new String[]{"pj01"},
                "pt02=?", new String[]{String.valueOf(packageType)}, null, null, null);
        String packages = null;
        if (cursor != null && cursor.moveToFirst()) {
            packages = cursor.getString(0);
        }
        database.close();
        return packages;
    }

    /**
     * Returns true whenever the delete completes, including when there was no user row to remove.
     */
    public synchronized static boolean clearUser() {
        database = DbHelper.getInstance().getWritableDatabase();
        boolean result = false;
        int rowCount = database.delete("u_01", null, null);
        if (rowCount >= 0) {
            result = true;
        }
        database.close();
        return result;
    }

    /**
     * Keeps one row per goodsType in g_04. loadGoods reads it back by the same type.
     */
    public synchronized static boolean saveGoods(String goods, int goodsType) {

        boolean result = false;
        if (goods != null) {
            database = DbHelper.getInstance().getWritableDatabase();
            // Same replace pattern as savePackage, but on g_04 keyed by gt02.
            int rowCount = database.delete("g_04", "gt02=" + goodsType, null);
            if (rowCount >= 0) {
                ContentValues cv = new ContentValues();
                cv.put("gj01", goods);
                cv.put("gt02", goodsType);
                long id = database.insert("g_04", null, cv);
                if (id > 0) {
                    result = true;
                }
            }
            database.close();
        }
        return result;
    }

    public synchronized static String loadNews() {

        database = DbHelper.getInstance().getReadableDatabase();
        // saveNews leaves at most one row, so the first row is the latest saved text.
        Cursor cursor = database.query("n_02", null, null, null, null, null, null);
        String news = null;
        if (cursor != null && cursor.moveToFirst()) {
            news = DbMapper.getNewsJson(cursor);
        }
        database.close();
        return news;
    }

}
