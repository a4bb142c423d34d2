/*
 * Gives the section name to show for a given position.
 */
package v4;

public interface SectionNameProvider {
    String getSectionName(int position);
}
