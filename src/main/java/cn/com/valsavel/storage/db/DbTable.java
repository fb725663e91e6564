/*
 * Reads and writes rows of JSON content in one SQLite table, chosen by name at construction,
 * through the shared LearningDbHelper. Each table has the same columns: an autoincrement id plus
 * date, user id, key id and content. saveEntity inserts or updates by the user id and key id pair,
 * and findEntity returns the first row for that pair as a DbJsonEntity. The static createTable and
 * dropTable methods are called by the helper when the schema is built or upgraded.
 */
package cn.com.valsavel.storage.db;

import static cn.com.valsavel.storage.db.CourseTables.FIELD_CONTENT;
import static cn.com.valsavel.storage.db.CourseTables.FIELD_DATE;
import static cn.com.valsavel.storage.db.CourseTables.FIELD_ID;
import static cn.com.valsavel.storage.db.CourseTables.FIELD_KEY_ID;
import static cn.com.valsavel.storage.db.CourseTables.FIELD_USER_ID;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valsavel.storage.db.bean.DbJsonEntity;

import java.util.ArrayList;
import java.util.List;

public class DbTable {

    private String tableName;
    /**
     * Static, and reassigned by every constructor; getInstance returns the same helper, so all
     * DbTable objects share it.
     */
    private static LearningDbHelper dbHelper;

    public DbTable(String tableName) {
        dbHelper = LearningDbHelper.getInstance();
        this.tableName = tableName;
    }

    //region 工具方法

    private DbJsonEntity cursorToEntity(Cursor cursor) {
        try {
            DbJsonEntity entity = new DbJsonEntity();
            // Matches columns by name rather than by position, ignores unknown columns and reads
            // every value as a string.
            for (int i = 0, len = cursor.getColumnCount(); i < len; i++) {
                if (FIELD_ID.equals(cursor.getColumnName(i))) {
                    entity.setId(cursor.getString(i));
                } else if (FIELD_CONTENT.equals(cursor.getColumnName(i))) {
                    entity.setJsonContent(cursor.getString(i));
                } else if (FIELD_DATE.equals(cursor.getColumnName(i))) {
                    entity.setDate(cursor.getString(i));
                } else if (FIELD_USER_ID.equals(cursor.getColumnName(i))) {
                    entity.setUserId(cursor.getString(i));
                } else if (FIELD_KEY_ID.equals(cursor.getColumnName(i))) {
                    entity.setKeyId(cursor.getString(i));
                }
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading the cursor throws, and the caller then gets null.
        return null;
    }

    public static void createTable(SQLiteDatabase database, String tableName) {
        // The list holds just the given name, so the loop runs once.
        List<String> tables = new ArrayList<>();
        tables.add(tableName);
        for (String str : tables) {
            // The table name is concatenated straight into the SQL, while date, user_id, key_id
            // and content are all TEXT columns.
            database.execSQL("CREATE TABLE " + str + " (" + FIELD_ID + " INTEGER " + " PRIMARY KEY AUTOINCREMENT, " + FIELD_DATE + " TEXT, " + FIELD_USER_ID + " TEXT, " + FIELD_KEY_ID + " TEXT, " + FIELD_CONTENT + " TEXT)");
        }
    }

    public static void dropTable(SQLiteDatabase database, String tableName) {
        List<String> tables = new ArrayList<>();
        tables.add(tableName);
        for (String str : tables) {
            // IF EXISTS makes dropping a table that was never created a no-op.
            database.execSQL("DROP TABLE IF EXISTS " + str);
        }
    }

    //endregion

    public long saveEntity(DbJsonEntity entity) {
        // A null entity returns -1 without opening the database.
        if (entity == null) return -1;
        long result = -1;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Existence check: any row with the same user id and key id turns the save into an
            // update instead of an insert.
            cursor = database.query(tableName, null, FIELD_USER_ID + "=? AND " + FIELD_KEY_ID + "=? ", new String[]{entity.getUserId(), entity.getKeyId()}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(FIELD_KEY_ID, entity.getKeyId());
                values.put(FIELD_USER_ID, entity.getUserId());
                values.put(FIELD_CONTENT, entity .getJsonContent());
                // The current time in epoch milliseconds goes into the TEXT date column.
                values.put(FIELD_DATE, System.currentTimeMillis());
                // insert returns the new row id, or -1 on failure.
                result = database.insert(tableName, null, values);
            } else {
                ContentValues values = new ContentValues();
                values.put(FIELD_KEY_ID, entity.getKeyId());
                values.put(FIELD_USER_ID, entity.getUserId());
                values.put(FIELD_CONTENT, entity.getJsonContent());
                values.put(FIELD_DATE, System.currentTimeMillis());
                // On update, result is the number of rows changed rather than a row id, so callers
                // get an id from an insert and a count from an update.
                result = database.update(tableName, values, FIELD_USER_ID + "=? AND " + FIELD_KEY_ID + "=?"/*更新条件 */, new String[]{entity.getUserId(), entity.getKeyId()});

            }
        } catch (Exception e) {
            // 出错时返回 -1
            result = -1;
        } finally {
            // The cursor is closed, and the database is closed after every save; the next call
            // reopens it through the helper.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return result;
    }


    public DbJsonEntity findEntity(String userId, String keyId) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Uses the same user id and key id filter as saveEntity; with no match the method
            // falls through to return null.
            cursor = database.query(tableName, null, FIELD_USER_ID + "=? AND " + FIELD_KEY_ID + "=? ", new String[]{userId, keyId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is converted.
                if (cursor.moveToNext()) {
                    return cursorToEntity(cursor);
                }
            }
        } catch (Exception e) {
            // The database is closed only when the query throws; on success it stays open.
            database.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //region 关闭和系统回收

    public void closeDatabase() {
        // getWritableDatabase opens the database if needed before it is closed.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when this DbTable is garbage-collected and closes the database of the shared
        // helper, which other DbTable objects also use.
        closeDatabase();
        super.finalize();
    }

    //endregion

}
