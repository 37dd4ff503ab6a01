/*
 * Built by DatabaseHandler.getGameLevelbyID and read through getters; the package-private fields
 * are set only in the constructor and have no setters.
 */
package com.ralritec.libFKTZ;

/**
 * One level of 20 puzzles: its 0-based id, its score (the sum of its puzzles' scores, 100 at most)
 * and its status (1 when its puzzles are unlocked).
 */
public class GameLevel {
	int _id;
	int _score;
	int _status;

	public GameLevel(int id, int score, int status) {
		_id = id;
		_score = score;
		_status = status;
	}
	public int getID() {
		return _id;
	}
	public int getScore() {
		return _score;
	}
	public int getStatus() {
		return _status;
	}
}
