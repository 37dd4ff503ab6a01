/*
 * Holds one crossword-style puzzle item. Its grid is lines by lines cells, given as one answer
 * string read row by row, where "@" is a blank cell. It also keeps per-index letter and prompt
 * lists separated by "|", plus its score and status values. The full constructor derives three
 * cell arrays once: which cells hold letters, and which horizontal and vertical word each cell
 * belongs to. Setters change the stored fields without recomputing those arrays.
 */
package com.ralritec.libFKTZ;

import android.util.Log;

public class GameItem {

	int				_id;
	String			_answer;
	String			_letter;
	String			_prompt_x;
	String			_prompt_y;
	String			_user_answer;
	int				_score;
	int				_status_lock;
	int				_status_open;
	int				_status_play;
	int				_lines;
	String[]		_answer_x_array;
	String[]		_answer_y_array;
	int[]			_answer_tag;
	int[]			_answer_tag_x;
	int[]			_answer_tag_y;

	public GameItem(int id) {
		_id = id;
	}
	public GameItem(int id, int lines,
			String answer,
			String letter,
			String prompt_x,
			String prompt_y,
			int score,
			int status_lock,
			int status_open,
			int status_play,
			String user_answer
			) {
		_id                  =  id;
		_lines               =  lines;
		_answer              =  answer;
		_letter              =  letter;
		_prompt_x            =  prompt_x;
		_prompt_y            =  prompt_y;
		_score               =  score;
		_status_lock         =  status_lock;
		_status_open         =  status_open;
		_status_play         =  status_play;
		_user_answer         =  user_answer;
		// 0 marks a blank cell ("@"), 1 a letter cell
		int[] _answer_tag_temp      = new int[lines*lines];
		for (int i=0; i<(lines*lines); i++){
			if(answer.substring(i,i+1).equalsIgnoreCase("@")){
				_answer_tag_temp[i] = 0;
			}else{
				_answer_tag_temp[i] = 1;
			}
		}
		_answer_tag = _answer_tag_temp;
		// Number the horizontal words, cells outside a word get -1
		boolean _new_word = true;
		int[] _answer_tag_x_temp    = new int[lines*lines];
		int _word_order_number = -1;
		for (int i=0; i<_answer_tag.length; i++){
			// A blank cell or the first cell of a row starts a new run, so a word never wraps from
			// one row into the next.
			if ((_answer_tag[i]==0)||((i%lines)==0)){
				_new_word = true;
			}
			_answer_tag_x_temp[i] = -1;
			if (_answer_tag[i]==1) {
				if (_new_word) {
					// A word starts only if the next cell in the same row is also a letter. The
					// modulo test keeps i+1 from reading into the next row or past the array end;
					// otherwise _new_word stays set.
					if (((i+1)%lines != 0) && _answer_tag[i+1]==1){
						_word_order_number += 1;
						_new_word = false;
						_answer_tag_x_temp[i] = _word_order_number;
					}
				}else{
					_answer_tag_x_temp[i] = _word_order_number;
				}
			}
		}
		// Number the vertical words the same way, column by column
		int[] _answer_tag_y_temp    = new int[lines*lines];
		// Vertical numbering restarts at 0, independent of the horizontal numbers. Columns are
		// scanned left to right, each from top to bottom. For the same "AB@C@DEFG" grid the result
		// is 0,-1,-1,0,-1,1,0,-1,1.
		_word_order_number = -1;
		_new_word = true;
		for (int i=0; i<lines; i++){
			for (int j=0; j<lines; j++){
				if (_answer_tag[j*lines+i]==0 || j==0){
					_new_word = true;
				}
				_answer_tag_y_temp[j*lines+i] = -1;
				if (_answer_tag[j*lines+i]==1) {
					if (_new_word) {
						// j<lines-1 keeps the look at the cell below inside the grid.
						if ((j<(lines-1)) && _answer_tag[(j+1)*lines+i]==1){
							_word_order_number += 1;
							_new_word = false;
							_answer_tag_y_temp[j*lines+i] = _word_order_number;
						}
					}else{
						_answer_tag_y_temp[j*lines+i] = _word_order_number;
					}
				}
			}
		}
		
		_answer_tag_x        =  _answer_tag_x_temp;
		_answer_tag_y        =  _answer_tag_y_temp;
	}
	/**
	 * A new item: score, lock, open and play states 0 and an empty user answer; its size and tag
	 * arrays are set as by the full constructor.
	 */
	public GameItem(int id, int lines,
			String answer, String letter,
			String prompt_x, String prompt_y) {
		this(id, lines, answer, letter, prompt_x, prompt_y, 0, 0, 0, 0, "");
	}
	
	public String getAnswer() {
		return _answer;
	}
	public void setAnswer(String answer) {
		this._answer = answer;
	}
	public int getID() {
		return _id;
	}
	public void setID(int id) {
		this._id = id;
	}
	public String getLetter() {
		return _letter;
	}
	public void setLetter(String letter) {
		this._letter = letter;
	}
	public int getLines() {
		return _lines;
	}
	public void setLines(int lines) {
		this._lines = lines;
	}
	public String getPromptX() {
		return _prompt_x;
	}
	public void setPromptX(String prompt_x) {
		this._prompt_x = prompt_x;
	}
	public String getPromptY() {
		return _prompt_y;
	}
	public void setPromptY(String prompt_y) {
		this._prompt_y = prompt_y;
	}
	public int getScore() {
		return _score;
	}
	public void setScore(int score) {
		this._score = score;
	}
	public int getStatusLock() {
		return _status_lock;
	}
	public void setStatusLock(int status_lock) {
		this._status_lock = status_lock;
	}
	public int getStatusOpen() {
		return _status_open;
	}
	public void setStatusOpen(int status_open) {
		this._status_open = status_open;
	}
	public int getStatusPlay() {
		return _status_play;
	}
	public void setStatusPlay(int status_play) {
		this._status_play = status_play;
	}
	public String getUserAnswer() {
		return _user_answer;
	}
	public void setUserAnswer(String user_answer) {
		this._user_answer = user_answer;
	}
	public String getLetterOnIndex(int index){
		// Splits on "|" on every call; an index outside the list gives "" rather than throwing.
		String[] letters = _letter.split("\\|");
		return (index < letters.length && index >=0)?letters[index]:"";
	}
	public String getAnswerOnIndex(int index){
		
		// Unlike the split-based getters, an index outside the answer string throws.
		return _answer.substring(index, index+1);
	}
	public String getPromptXOnIndex(int index){
		String[] prompt = _prompt_x.split("\\|");
		return (index < prompt.length && index >=0)?prompt[index]:"";
		
	}
	public String getPromptYOnIndex(int index){
		String[] prompt = _prompt_y.split("\\|");
		return (index < prompt.length && index >=0)?prompt[index]:"";
		
	}
	public int[] getAnswerTag(){
		return _answer_tag;
	}
	public int getAnswerTagX(int index){
		return _answer_tag_x[index];
	}
	public int getAnswerTagY(int index){
		return _answer_tag_y[index];
	}
	public boolean isLetterRight(int index , String letter){
		// Tests whether the letter is a substring of that index's entry, so with "ABC" stored, "B"
		// counts as right. An index with no entry yields "", which matches only an empty letter.
		return getLetterOnIndex(index).contains(letter);
	}
	public void checkItem() {
		// Only logs; nothing here stops a mismatched item from being used.
		if (_answer.length()!= (_lines*_lines)){
			Log.i("ITEM", "Error:" + _id + ",Item Answer length");
		}
	}

}
