/*
 * Writes purchase rows into an SQLite database opened through helper b. The constructor opens it
 * writable at once, a(c) writes one row and a() closes the helper.
 */
package net.robotmedia.billing.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class a {
    // Column names of the purchases table
    private static final String[] b = { "_id", "productId", "state", "purchaseTime", "developerPayload" };
    
    private b c;
    
    SQLiteDatabase a;

    public a(Context context) {
        c = new b(this, context);
        a = c.getWritableDatabase();
    }

    // Closes the database helper
    public final void a() {
        c.close();
    }

    // Inserts or replaces the row of the given purchase
    public final void a(c purchase) {
        
        final ContentValues values = new ContentValues();
        values.put("_id", purchase.c);
        
        values.put("productId", purchase.e);
        
        // State is stored as the ordinal of f, so stored rows depend on the constant order of its
        // type.
        values.put("state", purchase.f.ordinal());
        
        values.put("purchaseTime", purchase.g);
        
        values.put("developerPayload", purchase.a);
        
        this.a.replace("purchases", null, values);
    }
}
