// Stand-in for the LitePal library over android.database.sqlite: only the members this app calls.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalDb;

import java.util.Arrays;

/**
 * Entry point: initialize once with a Context, then query with where(...) or change rows with
 * updateAll(...). Conditions are a where clause with ? followed by its arguments.
 */
public final class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePalDb.initialize(context);
    }

    public static Where where(String... conditions) {
        return new Where(conditions);
    }

    /** Sets the given columns on every row of the class's table that matches; returns the count. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = LitePalDb.open(modelClass);
        if (values == null || values.size() == 0) {
            return 0;
        }
        return db.update(LitePalDb.tableName(modelClass), values, clause(conditions), args(conditions));
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** A query restricted by where(...). */
    public static final class Where {

        private final String[] mConditions;

        private Where(String[] conditions) {
            mConditions = conditions;
        }

        /** The matching row with the highest id, or null when none matches. */
        public <T> T findLast(Class<T> modelClass) {
            SQLiteDatabase db = LitePalDb.open(modelClass);
            Cursor cursor = db.query(LitePalDb.tableName(modelClass), null, clause(mConditions),
                    args(mConditions), null, null, "id DESC", "1");
            try {
                return cursor.moveToFirst() ? LitePalDb.read(cursor, modelClass) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
