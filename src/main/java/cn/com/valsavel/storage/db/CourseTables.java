/*
 * Names the two course-detail tables and the column set they share with DbTable, and hands out a
 * DbTable bound to each table.
 */
package cn.com.valsavel.storage.db;

public class CourseTables {

    public static DbTable getReportTable() {
        // Each call builds a new DbTable object for the report table.
        return new DbTable(TABLE_REPORT);
    }

    public static DbTable getCommentTable() {
        return new DbTable(TABLE_COMMENT);
    }

    public static final String TABLE_REPORT = "CourseDetailsReport";
    public static final String TABLE_COMMENT = "CourseDetailsComment";


    public static final String FIELD_ID = "id";
    public static final String FIELD_DATE = "date";
    /**
     * 用户ID
     */
    public static final String FIELD_USER_ID = "user_id";

    public static final String FIELD_KEY_ID = "key_id";

    public static final String FIELD_CONTENT = "content";


}
