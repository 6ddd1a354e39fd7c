/*
 * Holds option values: f stores a value, c reads it back or falls back to the option's default,
 * and e removes it, with f and e returning this for chaining. a feeds each stored entry into a
 * MessageDigest. equals and hashCode both delegate to the same store, so two e objects with equal
 * contents compare equal and hash alike.
 */
package com.bumptech.glide.load;

import java.security.MessageDigest;

public final class e implements c
{
    private final androidx.collection.a b;
    
    public e() {
        this.b = new com.bumptech.glide.util.b();
    }
    
    private static void g(final d option, final Object o, final MessageDigest messageDigest) {
        option.g(o, messageDigest);
    }
    
    // Feeds every stored option and its value into the digest.
    @Override
    public void a(final MessageDigest messageDigest) {
        for (int i = 0; i < this.b.size(); ++i) {
            g((d) this.b.k(i), this.b.o(i), messageDigest);
        }
    }
    
    // Returns the stored value, or the option's default when none is set.
    public Object c(final d option) {
        // containsKey is checked instead of testing get for null, so an explicitly stored null is
        // returned rather than replaced by the default.
        if (this.b.containsKey(option)) {
            return this.b.get(option);
        }
        return option.c();
    }
    
    public void d(final e other) {
        this.b.l(other.b);
    }
    
    public e e(final d option) {
        this.b.remove(option);
        return this;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o instanceof e) {
            final e other = (e) o;
            return this.b.equals(other.b);
        }
        return false;
    }
    
    public e f(final d option, final Object value) {
        this.b.put(option, value);
        return this;
    }
    
    @Override
    public int hashCode() {
        return this.b.hashCode();
    }
    
    @Override
    public String toString() {
        return "Options{values=" + this.b + '}';
    }
}
