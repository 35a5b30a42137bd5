/*
 * Checks purchase storage through e.a in billing.db's purchases table, and the equality of the
 * copy that a() returns against changes to each field.
 */
package net.robotmedia.billing.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

	private static c purchase(String productId, d state) {
		// Every field gets a non-default value, so each change in the copy test alters a value
		// that was set.
		c purchase = new c();
		purchase.c = "purchase-1";
		purchase.e = productId;
		purchase.d = "order-1";
		purchase.f = state;
		purchase.b = "notification-1";
		purchase.g = 1000L;
		purchase.a = "payload";
		return purchase;
	}

	@Test
	public void purchaseIsStoredAndReplacedById() {
		Context context = RuntimeEnvironment.getApplication();
		// Both calls use id purchase-1, so the second is expected to replace the first rather than
		// add a row.
		e.a(context, purchase("sword", d.a));
		e.a(context, purchase("shield", d.c));

		SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath("billing.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor row = database.rawQuery("SELECT _id, productId, state, purchaseTime, developerPayload FROM purchases",
				null)) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals("purchase-1", row.getString(0));
			assertEquals("shield", row.getString(1));
			// d.c has ordinal 2, which is the integer expected in the state column.
			assertEquals(2, row.getInt(2));
			assertEquals(1000L, row.getLong(3));
			assertEquals("payload", row.getString(4));
		} finally {
			database.close();
		}
	}

	@Test
	public void copyIsEqualUntilAnyFieldChanges() {
		c purchase = purchase("sword", d.a);
		assertEquals(purchase, purchase.a());
		// One change per field, plus a null payload; the checks in both directions cover equality
		// with a null field on either side.
		List<Consumer<c>> changes = List.of(p -> p.c = "other", p -> p.e = "other", p -> p.d = "other",
				p -> p.f = d.b, p -> p.b = "other", p -> p.g = 1L, p -> p.a = "other", p -> p.a = null);
		for (Consumer<c> change : changes) {
			c copy = purchase.a();
			change.accept(copy);
			assertNotEquals(purchase, copy);
			assertNotEquals(copy, purchase);
		}
	}
}
