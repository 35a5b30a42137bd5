/*
 * Opens billing.db at schema version 1 and creates the purchases table on first open, with _id as
 * the text primary key that replace calls in class a match on.
 */
package net.robotmedia.billing.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class b extends SQLiteOpenHelper {
    final a a;

    public b(final a owner, final Context context) {
        super(context, "billing.db", null, 1);
        this.a = owner;
    }

    @Override
    public final void onCreate(final SQLiteDatabase database) { database.execSQL("CREATE TABLE purchases(_id TEXT PRIMARY KEY, productId INTEGER, state TEXT, purchaseTime TEXT, developerPayload INTEGER)");
    }
    
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}
}
