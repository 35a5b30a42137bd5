package net.robotmedia.billing.a;

import android.content.Context;

public final class e {

    // Stores the purchase in the billing database
    public static synchronized void a(final Context context, final c purchase) {
        a purchases = new a(context);
        purchases.a(purchase);
        purchases.a();
    }
}
