/*
 * Concrete handle over the unlock and achievement queries; callers create, use, close.
 */
package com.ralritec.libFKTZ;

import android.content.Context;

public class Database extends DatabaseHandlerUnlockAchievement {
    public Database(Context context) {
        super(context);
    }
}
