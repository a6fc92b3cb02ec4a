// Stand-in for the LitePal library over android.database.sqlite: only the members this app calls.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

/** Base of a stored class: one row in the table named after the class. */
public class LitePalSupport {

    /** Inserts this object as a new row. */
    public boolean save() {
        SQLiteDatabase db = LitePalDb.open(getClass());
        return db.insert(LitePalDb.tableName(getClass()), null, LitePalDb.values(this)) != -1;
    }
}
