/*
 * Opens the app's SQLite database through a lazily created singleton bound to the application
 * context, and creates the report and comment tables when the database is first built. An upgrade
 * drops both tables and recreates them empty, discarding every stored row.
 */
package cn.com.valsavel.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valsavel.app.AppContext;

public class LearningDbHelper extends SQLiteOpenHelper {

    private static LearningDbHelper instance;

    private LearningDbHelper(Context context) {
        // Schema version 2; raising it makes onUpgrade run on devices that hold an older database.
        super(context, "aiLearningDb", null, 2);
    }

    public static LearningDbHelper getInstance() {
        if (instance == null) {
            instance = new LearningDbHelper(AppContext.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        DbTable.createTable(database, CourseTables.TABLE_REPORT);
        DbTable.createTable(database, CourseTables.TABLE_COMMENT);
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DbTable.dropTable(database, CourseTables.TABLE_REPORT);
        DbTable.dropTable(database, CourseTables.TABLE_COMMENT);

        // Recreates both tables with the current schema after they have been dropped.
        onCreate(database);
    }


}
