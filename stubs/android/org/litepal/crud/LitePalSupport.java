// Stand-in for the LitePal library over android.database.sqlite: only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of a stored class: one row in the table named after the class, keyed by an id that the
 * first save assigns.
 */
public class LitePalSupport {

    /** Row id; 0 until saved or read. */
    long id;

    /** Inserts this object as a new row, or updates its row when it already has an id. */
    public boolean save() {
        SQLiteDatabase db = LitePalDb.open(getClass());
        String table = LitePalDb.tableName(getClass());
        ContentValues values = LitePalDb.values(this);
        if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        long rowId = db.insert(table, null, values);
        if (rowId == -1) {
            return false;
        }
        id = rowId;
        return true;
    }
}
