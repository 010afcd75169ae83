/*
 * Checks whether a table has a given column by running a select that returns no rows and looking
 * the column up in the cursor. Any exception is logged and reported, and the check then answers
 * false.
 */
package com.didi.beatles.im.db.dao

import android.database.Cursor
import com.didi.beatles.im.omega.IMTraceError
import com.didi.beatles.im.utils.IMLog
import org.greenrobot.greendao.database.Database

object DaoUtils {
    fun checkColumnExists(db: Database, tableName: String, columnName: String): Boolean {
        var cursor: Cursor? = null
        var result = false
        try {
            // LIMIT 0 still gives the cursor's column names, so the lookup reads no rows even on
            // large tables.
            cursor = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true
            }
        } catch (e: Exception) {
            IMLog.d("MessageDao", "checkColumnExists..${e.message}")
            IMTraceError.trackError("im_check_column_fail", e)
        } finally {
            // The finally block runs on success and on error, so an open cursor is closed either
            // way.
            cursor?.let {
                if (!it.isClosed) {  // 如果cursor没有关闭，关闭cursor
                    it.close()
                }
            }

        }
        return result
    }
}
