// Stand-in for a closed monitoring agent's SQLite instrumentation: it only times the statements
// it wraps, so this stand-in runs the statement and measures nothing.
package com.agent.instrument.sqlite;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
