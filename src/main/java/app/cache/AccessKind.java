/*
 * Enum with two constants, ACCESSED and CREATED, naming a kind of access.
 */
package app.cache;

public enum AccessKind {

    ACCESSED,
    CREATED;


}
