/*
 * Stores progress gates in two tables. Items in each world carry status_lock and status_open
 * flags, and worlds carry a status flag. Items and worlds can be unlocked one at a time, all at
 * once, or by star totals from getWorldStar and getAllWorldStar, and unlockNextGameItem unlocks
 * the locked item with the lowest id in a world. Each method opens its own connection and closes
 * it before returning, so the calls need no particular order.
 */
package com.ralritec.libFKTZ;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHandlerUnlock extends DatabaseHandler {

    public DatabaseHandlerUnlock(Context context) {
        super(context);
    }

    /**
     * Returns how many rows for this world and id were set to 1, or -1 without touching the
     * database when iID is negative.
     */
    public int unlockGameItem(int iWorld, int iID) {
        if (iID >= 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("status_lock", 1);
            // updating row
            int result = db.update("tblGameItem2019", values, "world=? and id=?",
                    new String[]{String.valueOf(iWorld), String.valueOf(iID)});
            db.close();
            return result;
        }
        return -1;
    }

    /**
     * The id>=0 condition selects every item row with a non-negative id, in all worlds at once.
     */
    public int unlockAllGameItem() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status_lock", 1);
        // updating row
        int result = db.update("tblGameItem2019", values, "id>=0",
                null);
        db.close();
        return result;
    }

    /**
     * Unlocks each locked item of the world whose id is at most floor(stars/3)+3. With 7 stars the
     * limit is (7-1)/3+3 = 5, and with 0 stars it is 3.
     */
    public void unlockGameItemByStar(int iWorld) {
        int iStar = getWorldStar(iWorld);
        // every 3 stars unlock one more item beyond the first 3
        String selectQuery = "SELECT  id FROM tblGameItem2019" +
                " WHERE status_lock=0" +
                " AND id<=" + ((iStar - iStar % 3) / 3 + 3) +
                " AND world=" + iWorld;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Each matched id gets its own update, and the world filter is repeated because
                // these queries always pair an item id with its world.
                int iID = Integer.parseInt(cursor.getString(0));
                ContentValues values = new ContentValues();
                values.put("status_lock", 1);
                // updating row
                db.update("tblGameItem2019", values, "world=? and id = ?",
                        new String[]{String.valueOf(iWorld), String.valueOf(iID)});
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Returns the smallest locked id in the world. With no locked items, Min yields one row
     * holding null, so res stays -1 and the world's item count is returned instead.
     */
    public int getGameItemLastLockID(int iWorld) {
        String selectQuery = "SELECT  Min(id) FROM tblGameItem2019" +
                " WHERE status_lock=0" +
                " AND world=" + iWorld;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int res = -1;
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0) != null) {
                    res = Integer.parseInt(cursor.getString(0));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        if (res == -1) {
            res = this.getGameItemCount(iWorld);
        }
        return res;
    }

    public void unlockNextGameItem(int iWorld) {
        // Unlocks whatever getGameItemLastLockID picks; when nothing is locked, the id passed is
        // the world's item count.
        this.unlockGameItem(iWorld, this.getGameItemLastLockID(iWorld));
    }

    /**
     * Sets status_open for one item and follows the same return rule as unlockGameItem: rows
     * changed, or -1 for a negative id.
     */
    public int openGameItem(int iWorld, int iID) {
        if (iID >= 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("status_open", 1);
            // updating row
            int result = db.update("tblGameItem2019", values, "world=? and id=?",
                    new String[]{String.valueOf(iWorld), String.valueOf(iID)});
            db.close();
            return result;
        }
        return -1;
    }

    public int openAllGameItem() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status_open", 1);
        // updating row
        int result = db.update("tblGameItem2019", values, "id>=0",
                null);
        db.close();
        return result;
    }


    /**
     * Returns rows changed, or -1 without database access for a negative world.
     */
    public int unlockGameWorld(int iWorld) {
        if (iWorld >= 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("status", 1);
            // updating row
            int result = db.update("tblGameWorld2019", values, "world=?",
                    new String[]{String.valueOf(iWorld)});
            db.close();
            return result;
        }
        return -1;
    }

    /**
     * Unlocks every locked world whose unlockstar is at most the total stars across all worlds.
     * With 30 stars, a world needing 25 opens and one needing 40 stays locked. Worlds already
     * unlocked are never locked again here.
     */
    public void unlockGameWorldByStar() {
        int iStar = getAllWorldStar();
        String selectQuery = "SELECT  world FROM tblGameWorld2019" +
                " WHERE status=0" +
                " AND unlockstar<=" + iStar;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int iWorld = Integer.parseInt(cursor.getString(0));
                ContentValues values = new ContentValues();
                values.put("status", 1);
                // updating row
                db.update("tblGameWorld2019", values, "world = ?",
                        new String[]{String.valueOf(iWorld)});
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
}
