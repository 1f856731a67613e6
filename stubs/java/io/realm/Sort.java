/*
 * Stand-in for Realm's Sort: the two sort orders.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
