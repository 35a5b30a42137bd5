package net.robotmedia.billing.a;

/**
 * The purchase state, in in-app billing's order: a purchased (0), b canceled (1), c refunded (2).
 */
public enum d {
    /**
     * Keep this order: c is stored and read back as 2.
     */
    a, b, c
}
