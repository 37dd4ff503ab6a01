/*
 * Fetches puzzle data over blocking HTTP GETs: httpGet joins the first config_server entry with a
 * path and returns the body as UTF-8 text, and the public methods parse it. They log any exception
 * and turn it into -1 or null, so they must run off the main thread, and callers need only check
 * for those values.
 */
package com.ralritec.libFKTZ;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

import android.content.Context;
import android.util.Log;

/**
 * Client of the game server (address: first entry of config_server).
 * GET lastid: the server's highest puzzle id + 1; GET games?from=N: the next batch of puzzles with id >= N.
 */
public class FrameLive {
	private static String httpGet(Context context, String path) throws Exception {
		String server = context.getResources().getStringArray(R.array.config_server)[0];
		// The path is appended as is, so "lastid" follows the configured address directly.
		HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
		// Connecting may wait 5 s and each read 5 s before throwing.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			// An HTTP error status makes getInputStream throw, which the callers turn into -1 or
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
	/** The server's last puzzle id (its number of puzzles counted from 0), -1 when it cannot be reached or answers badly. */
	public static int updateGameLastID(Context context){
		try {
			// trim drops surrounding whitespace such as a trailing newline, so "60\n" gives 60;
			// non-numeric text throws and gives -1.
			return Integer.parseInt(httpGet(context, "lastid").trim());
		} catch (Exception e) {
			Log.e("70Apps", "[FrameLive] lastid: " + e);
			return -1;
		}
	}
	/** The puzzles after count (server ids >= count); null on a network error or a bad answer, so the caller reports the error. */
	public static JSONArray updateGameFromServer(Context context, int count){
		try {
			// A body that is not a JSON array throws JSONException, caught below.
			return new JSONArray(httpGet(context, "games?from=" + count));
		} catch (Exception e) {
			Log.e("70Apps", "[FrameLive] games: " + e);
			return null;
		}
	}
}
