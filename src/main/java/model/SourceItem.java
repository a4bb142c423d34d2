/*
 * Declares an enabled flag and a text lookup that takes an int and a long.
 */
package model;

public interface SourceItem {

    boolean isEnabled();

    String getText(int mediaId_index, long finalMediaId);
}
