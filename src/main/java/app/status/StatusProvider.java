/*
 * Exposes one integer code per item; SectionedQuickAdapter reads it to find headers.
 */
package app.status;

public interface StatusProvider {
    int getCode();
}
