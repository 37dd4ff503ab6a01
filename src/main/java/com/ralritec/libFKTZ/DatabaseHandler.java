/*
 * Keeps puzzle rows in one SQLite table and derives level state from 20-id windows over it. Row
 * methods read or write single puzzles, the level methods sum and count over a window, and the
 * unlock and repair methods also mirror level status and score into FrameConfig keys. Every call
 * opens and closes its own database handle, so calls are independent and need no fixed order. An
 * update only changes something once the row with that id has been inserted.
 */
package com.ralritec.libFKTZ;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The puzzle database: one row a puzzle, 20 puzzles a level (level = (id-1)/20). status_lock is 1
 * when the puzzle is unlocked, status_open 1 when its answer is bought.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "GameData";
	private static final String TABLE = "tblGameItem";
	/**
	 * Order matters: getGameItem reads the cursor by position, so index 0 (id) through 10
	 * (user_answer) must match the GameItem constructor's argument order.
	 */
	private static final String[] COLUMNS = {"id", "lines", "answer", "letter", "prompt_x", "prompt_y",
			"score", "status_lock", "status_open", "status_play", "user_answer"};

	/**
	 * Needed for the unlock-score resources and for writing the FrameConfig level records.
	 */
	private final Context context;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Score and the three status columns default to 0, so a row inserted without them starts
		// with every flag cleared.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, lines INTEGER, answer TEXT,"
				+ " letter TEXT, prompt_x TEXT, prompt_y TEXT, score INTEGER DEFAULT 0,"
				+ " status_lock INTEGER DEFAULT 0, status_open INTEGER DEFAULT 0,"
				+ " status_play INTEGER DEFAULT 0, user_answer TEXT DEFAULT '')");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getGameItemCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		int count = (int) DatabaseUtils.queryNumEntries(db, TABLE);
		db.close();
		return count;
	}

	public boolean isGameExist(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean exist = DatabaseUtils.queryNumEntries(db, TABLE, "id=?", new String[]{String.valueOf(id)}) > 0;
		db.close();
		return exist;
	}

	/**
	 * Returns null when there is no puzzle with this id.
	 */
	public GameItem getGameItem(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE, COLUMNS, "id=?", new String[]{String.valueOf(id)}, null, null, null);
		GameItem item = null;
		// moveToFirst is false when no row matches, leaving item null; id is the primary key, so
		// at most one row comes back.
		if (cursor.moveToFirst()) {
			item = new GameItem(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7),
					cursor.getInt(8), cursor.getInt(9), cursor.getString(10));
		}
		cursor.close();
		db.close();
		return item;
	}

	/**
	 * The first level (ids 1-20) is stored unlocked, so it can be played from the start.
	 */
	public void addGameItem(GameItem item) {
		// Score and user_answer are not put, so a new row takes the column defaults; an id that
		// already exists makes insert return -1 and the stored row stays as it was.
		ContentValues values = contentValues(item);
		values.put("id", item.getID());
		// Example: id 20 is stored unlocked whatever the item says, while id 21 keeps the item's
		// own flag.
		values.put("status_lock", item.getID() <= 20 ? 1 : item.getStatusLock());
		values.put("status_open", item.getStatusOpen());
		values.put("status_play", item.getStatusPlay());
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}

	/**
	 * Updates the content of a puzzle and leaves the player's progress as it is.
	 */
	public int updateGameItem(GameItem item) {
		// Only the content columns are written; returns the number of rows changed, 0 when no
		// puzzle has this id.
		return update(contentValues(item), "id=?", String.valueOf(item.getID()));
	}

	/**
	 * Stores the player's progress; unlocking and buying the answer have their own methods.
	 */
	public int updateGameItemStatus(GameItem item) {
		ContentValues values = new ContentValues();
		values.put("score", item.getScore());
		values.put("status_play", item.getStatusPlay());
		values.put("user_answer", item.getUserAnswer());
		return update(values, "id=?", String.valueOf(item.getID()));
	}

	public int unlockGameItembyID(int id) {
		return setStatus("status_lock", "id=?", String.valueOf(id));
	}

	/**
	 * The answer of this puzzle is bought.
	 */
	public int openGameItem(int id) {
		return setStatus("status_open", "id=?", String.valueOf(id));
	}

	/**
	 * The smallest locked id, 0 when none is locked.
	 */
	public int getGameItemLastLockID() {
		// MIN over no rows gives NULL, which queryInt reads as 0.
		return queryInt("SELECT MIN(id) FROM " + TABLE + " WHERE status_lock=0");
	}

	/**
	 * Unlocks the 20 puzzles of the level that holds the smallest locked id.
	 */
	public void unlockNextGameLevel() {
		int lastGameID = getGameItemLastLockID();
		if (lastGameID > 0) {
			// Example: smallest locked id 41 gives level (41-1)/20 = 2, so ids 41-60 are unlocked;
			// when nothing is locked there is no level to open.
			unlockLevel((lastGameID - 1) / 20);
		}
	}

	/**
	 * Opens the next level when the score of the last open one reaches the unlock score.
	 */
	public void checkNextGameLevel() {
		int lastGameID = getGameItemLastLockID();
		// With nothing locked, lastGameID is 0 and (0-1)/20 truncates to 0; the lastGameID > 20
		// test below keeps that case and the first level out, and it also avoids asking for level
		// -1.
		int levelID = (lastGameID - 1) / 20;
		// Parsed on every call; a non-numeric resource throws NumberFormatException.
		int unlockScore = Integer.parseInt(FrameResource.getResourceString(context, R.string.default_score_unlocklevel));
		// Example: smallest locked id 41 lies in level 2, which opens once level 1 (ids 21-40) has
		// reached the unlock score; its record is written as open with score 0 before its rows are
		// unlocked.
		if (lastGameID > 20 && getGameLevelbyID(levelID - 1).getScore() >= unlockScore) {
			FrameConfig.setConfig(context, "FC_LEVEL_STATUS" + levelID, 1);
			FrameConfig.setConfig(context, "FC_LEVEL_SCORE" + levelID, 0);
			unlockNextGameLevel();
		}
	}

	/**
	 * Level is 0-based. Its score is the sum of its puzzles' scores, 100 at most; its status is 1
	 * when it has puzzles and none of them is locked.
	 */
	public GameLevel getGameLevelbyID(int level) {
		String range = " FROM " + TABLE + " WHERE id>? AND id<=?";
		// Level 1 gives id>20 AND id<=40, so ids 21-40; a window with no rows sums to NULL, read
		// as 0.
		String[] args = {String.valueOf(level * 20), String.valueOf(level * 20 + 20)};
		int score = Math.min(100, queryInt("SELECT SUM(score)" + range, args));
		int status = (queryInt("SELECT COUNT(*)" + range, args) > 0
				&& queryInt("SELECT COUNT(*)" + range + " AND status_lock=0", args) == 0) ? 1 : 0;
		return new GameLevel(level, score, status);
	}

	public GameLevel getGameLevelbyItemID(int id) {
		// Example: ids 1-20 give level 0, id 21 gives level 1.
		return getGameLevelbyID((id - 1) / 20);
	}

	/**
	 * Repairs the level records: a level is open when it was open, or when the level before it is
	 * open and its score reaches the unlock score (the VIP one for a VIP). Open levels get their
	 * puzzles unlocked; every level's status and score are written to FC_LEVEL_STATUS<n> and
	 * FC_LEVEL_SCORE<n>.
	 */
	public void fixGameRecord(boolean isVip) {
		int unlockScore = Integer.parseInt(FrameResource.getResourceString(context,
				isVip ? R.string.default_score_unlocklevel_vip : R.string.default_score_unlocklevel));
		// Rounds up, so 41 puzzles make 3 levels, the last partly filled; levels come from the row
		// count, so the ids are taken to run from 1 upward.
		int levelCount = (getGameItemCount() + 19) / 20;
		// Level 0 always counts as open.
		boolean open = true;
		for (int i = 0; i < levelCount; i++) {
			GameLevel level = getGameLevelbyID(i);
			// A level whose puzzles are all unlocked stays open even when the level before it fell
			// short, and its own score then decides the next one.
			open = open || level.getStatus() == 1;
			if (open && level.getStatus() == 0) {
				unlockLevel(i);
			}
			FrameConfig.setConfig(context, "FC_LEVEL_STATUS" + i, open ? 1 : 0);
			FrameConfig.setConfig(context, "FC_LEVEL_SCORE" + i, level.getScore());
			// Carries into the next round: with level 0 at score 60 and an unlock score of at most
			// 60, level 1 opens; a lower score closes the chain until a fully unlocked level
			// reopens it.
			open = open && level.getScore() >= unlockScore;
		}
	}

	/**
	 * Content columns only, so updateGameItem never touches score or the status flags; addGameItem
	 * adds those itself.
	 */
	private ContentValues contentValues(GameItem item) {
		ContentValues values = new ContentValues();
		values.put("lines", item.getLines());
		values.put("answer", item.getAnswer());
		values.put("letter", item.getLetter());
		values.put("prompt_x", item.getPromptX());
		values.put("prompt_y", item.getPromptY());
		return values;
	}

	private void unlockLevel(int level) {
		// Example: level 2 matches id>40 AND id<=60.
		setStatus("status_lock", "id>? AND id<=?", String.valueOf(level * 20), String.valueOf(level * 20 + 20));
	}

	/**
	 * Only ever writes 1, so nothing here sets a flag back to 0; returns the number of rows
	 * changed.
	 */
	private int setStatus(String column, String where, String... args) {
		ContentValues values = new ContentValues();
		values.put(column, 1);
		return update(values, where, args);
	}

	private int update(ContentValues values, String where, String... args) {
		SQLiteDatabase db = this.getWritableDatabase();
		int result = db.update(TABLE, values, where, args);
		db.close();
		return result;
	}

	private int queryInt(String query, String... args) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, args);
		// No row gives 0, and a NULL aggregate such as SUM or MIN over no rows also reads as 0.
		int result = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return result;
	}
}
