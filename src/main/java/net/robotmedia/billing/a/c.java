/*
 * Holds one purchase in public fields; class a stores c as _id, e as productId, f as state, g as
 * purchaseTime and a as developerPayload, while d and b are not written there. Copies and equality
 * both cover all seven fields.
 */
package net.robotmedia.billing.a;

public final class c {
    public String c;
    public String e;
    public String d;
    public d f;
    public String b;
    public long g;
    public String a;

    public c() {
    }

    private c(final String id, final String productId, final String orderId, final d state, final String notificationId, final long purchaseTime, final String developerPayload) {
        
        this.c = id;
        this.e = productId;
        this.d = orderId;
        this.f = state;
        this.b = notificationId;
        this.g = purchaseTime;
        this.a = developerPayload;
    }
    
    // Returns a copy of this purchase
    public final c a() {
        // The copy is shallow: the new object shares the same String and f references.
        return new c(c, e, d, f, b, g, a);
    }

    @Override
    public final Object clone() {
        // Returns a(), not super.clone(), so the class need not implement Cloneable.
        return a();
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean equal = true;
        if(this == obj) {
            equal = true;
        } else if(obj == null) {
            equal = false;
        } else if(getClass() != obj.getClass()) {
            equal = false;
        } else {
            final c other = (c) obj;
            
            // Strings are compared null-safely, two nulls counting as equal; f is compared by
            // reference and g by value.
            if(a == null) {
                if(other.a != null) 
                    return false;
            } else if(!a.equals(other.a)) 
                return false;
            
            if(b == null) {
                if(other.b != null) 
                    return false;
            } else if(!b.equals(other.b)) 
                return false;
            
            if(c == null) {
                if(other.c != null) 
                    return false;
            } else if(!c.equals(other.c)) 
                return false;
            
            if(d == null) {
                if(other.d != null) 
                    return false;
            } else if(!d.equals(other.d)) 
                return false;
            
            if(e == null) {
                if(other.e != null) 
                    return false;
            } else if(!e.equals(other.e)) 
                return false;
            
            if(f != other.f) {
                equal = false;
            } else if(g != other.g) {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public final String toString() {
        // Shows only field c; String.valueOf turns a null c into the text null.
        return String.valueOf(c);
    }
}
