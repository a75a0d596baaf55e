/*
 * Local SQLite store of per-user bill entries in one table, t_bill, opened through a
 * SQLiteOpenHelper. Callers construct the adapter, call open() before any query and close() when
 * done, because every query method uses the db field that open() sets. Adding a bill merges it
 * into an existing row with the same user, date, rid and btype by summing amounts, so adds made
 * through addMyBill keep at most one row per such combination. The read methods return one day's
 * entries, a date range's entries grouped by date, per-day income and expense totals, or totals
 * per type over a range.
 */
package com.rentalia.duomiyunyyb.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rentalia.duomiyunyyb.bean.MyBill;
import com.rentalia.duomiyunyyb.bean.MyTotalBill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class DBAdapter {
    protected static final String TAG = "DBAdapter";

    protected static final String DATABASE_NAME = "app5jz_new.db";
    protected static final int DATABASE_VERSION = 1;

    protected static final int MAX_NUMBER = 200;

    protected Context mContext;
    protected DBHelper dbHelper;
    protected SQLiteDatabase db;


    protected static class DBHelper extends SQLiteOpenHelper{

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, so edits to CREATE_TABLE_MY_BILL
            // do not alter an existing database file.
            db.execSQL(CREATE_TABLE_MY_BILL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only writes a warning log and changes no tables, so the existing t_bill is kept when
            // DATABASE_VERSION is raised.
            Log.w(TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }

    }

    /**
     * Only builds the helper; no database is opened until open() is called.
     */
    public DBAdapter (Context context) {
        this.mContext = context;
        this.dbHelper = new DBHelper(this.mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * If a writable handle cannot be obtained, it falls back to getReadableDatabase, which may
     * return a read-only handle, and later writes such as addMyBill can then throw.
     */
    public void open() throws SQLException {
        try{
            this.db = this.dbHelper.getWritableDatabase();
        }catch(SQLiteException ex){
            this.db = this.dbHelper.getReadableDatabase();
        }
    }

    /**
     * Does nothing if open() was never called; only the database handle is closed, not the helper.
     */
    public void close(){
        if(this.db != null){
            this.db.close();
        }
    }

    /**
     * btype 1 is read as income and 2 as expense by totalMonthMyBillList; rdate is compared
     * against date(?) in every query, and SQLite gives amount REAL affinity, so the (10,2) size
     * does not round stored values.
     */
    public static final String CREATE_TABLE_MY_BILL =
            "CREATE TABLE t_bill ("
                    + " id integer primary key autoincrement,"
                    + "uid integer , "
                    + "btype integer , "
                    + "rid integer , "
                    + "rname varchar(20) , "
                    + "icon varchar(20) , "
                    + "amount float(10,2) , "
                    + "rdate date , "
                    + "gentime datetime ); ";

    /**
     * Merges rather than duplicates: when a row with the same uid, rdate, rid and btype exists,
     * its amount grows by the new amount, otherwise a full row is inserted. Example: an existing
     * 12.5 plus a new 7.5 updates that row to 20.0.
     */
    public void addMyBill(MyBill info) throws SQLException {
        MyBill oldBill = countMyBillExist(info);
        // 如果存在的话
        if (oldBill != null && oldBill.getId() != null) {
            double amount = info.getAmount() + oldBill.getAmount();
            String sql = "update t_bill set amount = " + amount + " where id =" + oldBill.getId();
            db.execSQL(sql);
        }
        // 不存在就插入
        else {
            ContentValues args = new ContentValues();
            args.put("uid", info.getUid());
            args.put("amount", info.getAmount());
            args.put("btype", info.getBtype());
            args.put("rid", info.getRid());
            args.put("rname", info.getRname());
            args.put("rdate", info.getRdate());
            args.put("gentime", info.getGentime());
            args.put("icon", info.getIcon());
            // insertOrThrow raises SQLException on failure instead of returning -1.
            db.insertOrThrow("t_bill", null, args);
        }
    }

    /**
     * Returns only the id and amount of the first matching row, or null when none matches; date(?)
     * yields a YYYY-MM-DD string, so a stored rdate matches only if it is held in that same form.
     */
    public MyBill countMyBillExist(MyBill bill) {
        MyBill oldbill = null;
        String sql = "select id,amount from t_bill where uid = "
                + bill.getUid() + " and rdate = date(?) and rid = "
                + bill.getRid() + " and btype = "
                + bill.getBtype();
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(bill.getRdate())});
        if (result.moveToFirst()) {
            oldbill = new MyBill();
            oldbill.setId(result.getInt(0));
            oldbill.setAmount(result.getDouble(1));
        }
        result.close();
        return oldbill;
    }

    /**
     * Entries for one user on one day, newest gentime first, or an empty list when nothing
     * matches; gentime is used only for ordering and is not read back.
     */
    public List<MyBill> getMyBillList(long uid, String rdate){
        List<MyBill> billList = new ArrayList<MyBill>();
        String sql = "select id,uid,rid,rname,amount,btype,rdate,icon from t_bill where uid = "
                + uid + " and rdate = date(?) order by gentime desc ";
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(rdate)});
        MyBill bill;
        while (result.moveToNext()) {
            bill = new MyBill();
            bill.setId(result.getInt(0));
            bill.setUid(result.getLong(1));
            bill.setRid(result.getInt(2));
            bill.setRname(result.getString(3));
            bill.setAmount(result.getDouble(4));
            bill.setBtype(result.getInt(5));
            bill.setRdate(result.getString(6));
            bill.setIcon(result.getString(7));
            billList.add(bill);
        }
        result.close();
        return billList;
    }

    /**
     * Entries in the half-open range [startDate, endDate), keyed by their rdate string, each list
     * keeping the query's newest-first order; days without entries have no key. Passing the first
     * day of a month and the first day of the next month covers exactly that month.
     */
    public Map<String,List<MyBill>> getMyMonthBillList(long uid, String startDate, String endDate){
        List<MyBill> billList = null;
        String sql = "select id,uid,rid,rname,amount,btype,rdate,icon from t_bill where uid = "
                + uid + " and rdate >= date(?) and rdate < date(?) order by gentime desc ";
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        MyBill bill;
        Map<String,List<MyBill>> map = new HashMap<>();
        while (result.moveToNext()) {
            String rdate =result.getString(6);
            bill = new MyBill();
            bill.setId(result.getInt(0));
            bill.setUid(result.getLong(1));
            bill.setRid(result.getInt(2));
            bill.setRname(result.getString(3));
            bill.setAmount(result.getDouble(4));
            bill.setBtype(result.getInt(5));
            bill.setIcon(result.getString(7));
            bill.setRdate(rdate);

            // Reuses the day's list when present; put runs on every row, which only re-stores the
            // same list for an existing key.
            billList = map.get(rdate);
            if(billList==null){
                billList =  new ArrayList<>();
            }
            billList.add(bill);
            map.put(rdate,billList);
        }
        result.close();
        return map;
    }

    /**
     * Per-day totals over [startDate, endDate): grouping by rdate and btype yields one row per
     * type per date, and all rows for a date fold into one MyTotalBill keyed by rdate. A row with
     * a btype other than 1 or 2 still creates the day's entry but sets no total.
     */
    public Map<String,MyTotalBill> totalMonthMyBillList(long uid, String startDate, String endDate){
        String sql = "select rdate,sum(amount),btype from t_bill where uid = "
                + uid + " and rdate >= date(?)" + "  and rdate < date(?) group by rdate,btype";
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        Map<String,MyTotalBill> map = new HashMap<>();
        while (result.moveToNext()) {
            String rdate =result.getString(0);
            double amount = result.getDouble(1);
            int btype = result.getInt(2);
            MyTotalBill totalBill = map.get(rdate);
            if(totalBill==null){
                totalBill = new MyTotalBill();
            }
            totalBill.setRdate(rdate);
            // Example: a day with 30 of income and 45 of spending gives two grouped rows, merged
            // into one object holding 30 as income and 45 as pay.
            if(btype==1){
                totalBill.setDayTotalIncome(amount);
            }else if(btype==2){
                totalBill.setDayTotalPay(amount);
            }
            map.put(rdate,totalBill);
        }
        result.close();
        return map;
    }

    /**
     * Totals per btype over [startDate, endDate), one MyBill per type present with only amount and
     * btype set; a type with no entries in the range is absent from the list rather than zero.
     */
    public List<MyBill> totalMyBillList(long uid, String startDate, String endDate){
        List<MyBill> billList = new ArrayList<MyBill>();
        String sql = "select sum(amount),btype from t_bill where uid = "
                + uid + " and rdate >= date(?)" + "  and rdate < date(?) group by btype";
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        MyBill bill;
        while (result.moveToNext()) {
            bill = new MyBill();
            bill.setAmount(result.getDouble(0));
            bill.setBtype(result.getInt(1));
            billList.add(bill);
        }
        result.close();
        return billList;
    }
}
