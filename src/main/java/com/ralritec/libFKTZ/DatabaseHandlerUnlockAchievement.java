/*
 * Keeps achievement bookkeeping in three tables. Definitions live in tblGameAchievement2019, each
 * world's progress and status per definition in tblGameAchievementRecord2019, and running counters
 * per world and check type in tblGameAchievementCheck2019. updateAchievementCheck is the write
 * path: it adds to a counter, then pushes the new total through updateAchievementRecordCount into
 * every record of that type, marking a record reached once the total meets its target. Reads go
 * through getAchievementWorldList, which first seeds a world's records if it has none.
 */
package com.ralritec.libFKTZ;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandlerUnlockAchievement extends DatabaseHandlerUnlock {
    public DatabaseHandlerUnlockAchievement(Context context) {
        super(context);
    }


    public List<GameAchievement> getAchievementWorldList(int iWorld) {
        return getAchievementWorldList(iWorld, null);
    }

    /**
     * Seeds one record per definition with checkCount 0 and status 0, but only when the world has
     * no records at all. A world that already has records gets none for definitions added later.
     */
    private void initAchievementRecord(int iWorld) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("tblGameAchievementRecord2019", new String[]{"world"},
                "world=?", new String[]{String.valueOf(iWorld)}, null, null, null, null);
        int ret = cursor.getCount();
        Log.e(TAG, "ret:" + ret);
        cursor.close();
        if (ret == 0) {
            Cursor cursorConfig = db.query("tblGameAchievement2019", new String[]{"indexNumber"}, null, null, null, null, null, null);
            Log.e(TAG, "cursorConfig:" + cursorConfig.getCount());
            if (cursorConfig.moveToFirst()) {
                do {
                    // indexNumber must hold numeric text, since parseInt throws
                    // NumberFormatException on null or non-numeric input.
                    int iIndexNumber = Integer.parseInt(cursorConfig.getString(0));
                    //add
                    ContentValues values = new ContentValues();
                    values.put("world", iWorld);
                    values.put("indexNumber", iIndexNumber);
                    values.put("checkCount", 0);
                    values.put("status", 0);
                    // Inserting Row
                    db.insert("tblGameAchievementRecord2019", null, values);
                } while (cursorConfig.moveToNext());
            }
            cursorConfig.close();
        }
        db.close();
    }

    /**
     * Joins definitions to this world's records on indexNumber. A null strCheckType returns all of
     * them; otherwise only rows of that type, passed as a bound argument. Numeric columns are
     * parsed from text, so a null in any of them throws NumberFormatException.
     */
    public List<GameAchievement> getAchievementWorldList(int iWorld, String strCheckType) {
        // Seeding first lets the join find rows for a world that has never been queried before.
        initAchievementRecord(iWorld);
        List<GameAchievement> gameAchievementList = new ArrayList<>();
        String selectQuery = "SELECT  " +
                "a.indexNumber," +
                "a.orderNumber," +
                "a.title," +
                "a.subtitle," +
                "a.image," +
                "a.award," +
                "a.checkType," +
                "a.checkTarget," +
                "b.world," +
                "b.checkCount," +
                "b.status" +
                " FROM tblGameAchievement2019 a,tblGameAchievementRecord2019 b" +
                " WHERE " +
                "a.indexNumber=b.indexNumber" +
                " AND " +
                "b.world=" + iWorld;
        String[] selectionArgs = null;
        if (strCheckType != null) {
            selectQuery = selectQuery + " AND a.checkType=?";
            selectionArgs = new String[]{strCheckType};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column order of the select matches the argument order of the eleven-argument
                // GameAchievement constructor.
                gameAchievementList.add(new GameAchievement(
                        Integer.parseInt(cursor.getString(0)),
                        Integer.parseInt(cursor.getString(1)),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        Integer.parseInt(cursor.getString(5)),
                        cursor.getString(6),
                        Integer.parseInt(cursor.getString(7)),
                        Integer.parseInt(cursor.getString(8)),
                        Integer.parseInt(cursor.getString(9)),
                        Integer.parseInt(cursor.getString(10))
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gameAchievementList;
    }


    /**
     * Writes only checkCount and status, keyed by world and indexNumber.
     */
    public void updateAchievementRecord(GameAchievement gameAchievement) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("checkCount", gameAchievement.getCheckCount());
        values.put("status", gameAchievement.getStatus());
        // updating row
        db.update("tblGameAchievementRecord2019", values, "world=? AND indexNumber=?",
                new String[]{String.valueOf(gameAchievement.getWorld()), String.valueOf(gameAchievement.getIndexNumber())});
        db.close();
    }

    /**
     * Sets each matching record's checkCount to the given total rather than adding to it, and
     * moves status from 0 to 1 once the total reaches checkTarget. With target 5, a total of 5
     * reaches it and 4 does not. A status already at 1 is never reset, even if a lower total is
     * written later.
     */
    public void updateAchievementRecordCount(int iWorld, String strCheckType, int checkCount) {
        List<GameAchievement> gameAchievementList = getAchievementWorldList(iWorld, strCheckType);
        int iCount = gameAchievementList.size();
        if (iCount > 0) {
            for (int i = 0; i < iCount; i++) {
                GameAchievement gameAchievement = gameAchievementList.get(i);
                //update count
                gameAchievement.setCheckCount(checkCount);
                //update status
                if (gameAchievement.getStatus() == 0) {
                    if (checkCount >= gameAchievement.getCheckTarget()) {
                        gameAchievement.setStatus(1);
                    }
                }
                updateAchievementRecord(gameAchievement);
            }
        }
    }

    /**
     * Adds CheckCount to the stored counter for this world and type, or inserts a row starting at
     * CheckCount when none exists; a stored 4 plus 1 becomes 5. The new total is passed on, so
     * records see the running value and not the increment.
     */
    public void updateAchievementCheck(int iWorld, String strCheckType, int CheckCount) {
        SQLiteDatabase dbRead = this.getReadableDatabase();
        Cursor cursor = dbRead.query("tblGameAchievementCheck2019", new String[]{"checkCount"},
                "world=? and checkType=?",
                new String[]{String.valueOf(iWorld), String.valueOf(strCheckType)}, null, null, null, null);
        int ret = cursor.getCount();
        if (ret > 0) {
            // Only the first matching row is read while every matching row gets the new total, so
            // one row per world and type is assumed.
            cursor.moveToFirst();
            CheckCount = CheckCount + Integer.parseInt(cursor.getString(0));
            ContentValues values = new ContentValues();
            values.put("checkCount", CheckCount);
            dbRead.update("tblGameAchievementCheck2019", values,
                    "world=? and checkType=?",
                    new String[]{String.valueOf(iWorld), String.valueOf(strCheckType)});
        } else {
            ContentValues values = new ContentValues();
            values.put("world", iWorld);
            values.put("checkType", strCheckType);
            values.put("checkCount", CheckCount);
            dbRead.insert("tblGameAchievementCheck2019", null, values);
        }
        cursor.close();
        // The connection is closed before updateAchievementRecordCount, which opens its own
        // connections for the list query and for each record update.
        dbRead.close();
        //update state
        updateAchievementRecordCount(iWorld, strCheckType, CheckCount);
    }

}
