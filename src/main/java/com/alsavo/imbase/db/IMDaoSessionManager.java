/*
 * Holds one static greenDAO session bound to a per-user database file. init builds the file name
 * from the user id and keeps the current helper when it already points at that file. Otherwise it
 * closes that helper and opens a writable database with a new session. get returns that session
 * and throws while init has never run.
 */
package com.alsavo.imbase.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alsavo.base.log.DDLog;
import com.alsavo.imbase.db.bean.DaoMaster;
import com.alsavo.imbase.db.bean.DaoSession;

import java.io.File;

import org.greenrobot.greendao.database.Database;

public class IMDaoSessionManager {
    private static final String TAG = "IMDB";
    private static DaoMaster.DevOpenHelper sDevOpenHelper;
    private static DaoSession sDaoSession;

    public static void init(Context context, String dbUserId) {
        // One file per user. For example, user id "42" gives "alsavo-im-db-42".
        String dbName = "alsavo-im-db-" + dbUserId;
        File oldDBFile = context.getDatabasePath(dbName);
        if (oldDBFile.exists()) {
            DDLog.d(TAG, "found DB ==========  ", dbName);
        } else {
            DDLog.d(TAG, "didn't found DB ==========  ", dbName, "  will create now");
        }
        // Calling init again for the same user keeps the existing session, while switching users
        // closes the old helper first.
        if (sDevOpenHelper != null) {
            if (TextUtils.equals(sDevOpenHelper.getDatabaseName(), dbName)) {
                return;
            } else {
                sDevOpenHelper.close();
            }
        }
        sDevOpenHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), dbName);
        Database db = sDevOpenHelper.getWritableDb();
        DaoMaster master = new DaoMaster(db);
        sDaoSession = master.newSession();
    }

    @NonNull
    public static DaoSession get() {
        if (sDaoSession == null) {
            throw new NullPointerException("sDaoSession==null");
        }
        return sDaoSession;
    }
}
