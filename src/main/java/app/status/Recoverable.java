/*
 * Status provider that also reports whether it is a header.
 */
package app.status;

public interface Recoverable extends StatusProvider {
    boolean isHeader();
}
