/*
 * Opens one SQLite database file through a single helper that is created on first use and then
 * shared. On first creation it builds four tables: u_01 holds a user's fields, n_02 holds one text
 * column, and p_03 and g_04 each hold a text value keyed by an integer type column. When the
 * stored schema version is lower than VERSION, all four tables are dropped and rebuilt, so their
 * rows are discarded rather than migrated.
 */
package com.jalvinor.legalcloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.ui.MyApp;

public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper instance;
    private final static String DB_NAME = "lyun_db";
    /**
     * Raising this number makes onUpgrade run on existing databases, which empties all four
     * tables.
     */
    private final static int VERSION = 11;

    public static DbHelper getInstance() {

        if (instance == null) {
            // Built only once from the context MyApp.getInstance() returns; every later call
            // returns this same helper.
            instance = new DbHelper(MyApp.getInstance(), DB_NAME, null, VERSION);
        }
        return instance;
    }

    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // A null factory makes SQLiteOpenHelper use its default cursor type.
        super(context, name, factory, version);

        AppLogger.error("DBHelper DBHelper");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.error("DBHelper onCreate");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.error("DBHelper onUpgrade");
        // Dropping must come first, because the create statements have no "if not exists" and
        // would fail on tables that are still there.
        dropTables(db);
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        // These column names are the keys DbMapper writes and reads, so renaming or adding a
        // column needs a matching change there and a higher VERSION. uci24 and upi15 are BIGINT so
        // that they can hold the long ids.
        String sqlUser = "create table u_01 ("
                + " id integer primary key autoincrement,"

                + "uss01 INTEGER,"
                + "umt02 TEXT,"
                + "upn03 INTEGER,"
                + "usy04 INTEGER,"
                + "ucs05 INTEGER,"
                + "usi06 INTEGER,"
                + "upl07 INTEGER,"
                + "upl08 INTEGER,"
                + "uwi09 TEXT,"
                + "uri10 TEXT,"
                + "ucn11 TEXT,"
                + "upf12 INTEGER,"
                + "ulla13 TEXT,"
                + "up14 TEXT,"
                + "uct15 INTEGER,"
                + "uct16 INTEGER,"
                + "upn17 TEXT,"
                + "ulp18 TEXT,"
                + "ule19 TEXT,"
                + "ucs20 INTEGER,"
                + "urd21 TEXT,"
                + "ug22 INTEGER,"
                + "utoi23 TEXT,"
                + "uci24 BIGINT,"
                + "upi15 BIGINT"

                + ");";
        db.execSQL(sqlUser);

        // LocalStore empties this table before each insert, so it holds at most one row.
        String sqlNewsList = "create table n_02 ("
                + " id integer primary key autoincrement,"
                + "nj01 TEXT"
                + ");";
        db.execSQL(sqlNewsList);

        AppLogger.error("DBHelper sqlNewsList =" + sqlNewsList);

        // pt02 is the type key: LocalStore keeps one pj01 row per pt02 value.
        String sqlPackageList = "create table p_03 ("
                + " id integer primary key autoincrement,"
                + "pj01 TEXT,"
                + "pt02 INTEGER"
                + ");";
        db.execSQL(sqlPackageList);
        AppLogger.error("DBHelper sqlPackageList =" + sqlPackageList);

        // gt02 works like pt02: one gj01 row is kept per goods type.
        String sqlGoodsList = "create table g_04 ("
                + " id integer primary key autoincrement,"
                + "gj01 TEXT,"
                + "gt02 INTEGER"
                + ");";
        db.execSQL(sqlGoodsList);
        AppLogger.error("DBHelper sqlGoodsList =" + sqlGoodsList);
    }

    /**
     * "if exists" lets the upgrade go on even when a table is already missing.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists u_01");
        db.execSQL("drop table if exists n_02");
        db.execSQL("drop table if exists p_03");
        db.execSQL("drop table if exists g_04");
    }

}
