// Stand-in for LitePal (org.litepal.LitePal), which no registry serves: the start-up call and the
// database that LitePalSupport.save() writes to.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the app's LitePal database, "litepal.db", opened on first use.
 */
public class LitePal {

    /**
     * Fixed in this stub, whereas LitePal takes the database name from litepal.xml in the app's
     * assets.
     */
    private static final String DATABASE_NAME = "litepal.db";
    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    private LitePal() {
    }

    /**
     * Must be called once at start, from the Application.
     */
    public static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sContext = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (sDatabase == null) {
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
