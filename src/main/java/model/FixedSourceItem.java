/*
 * A SourceItem that always reports itself disabled and returns the text given at construction,
 * ignoring both arguments.
 */
package model;

public class FixedSourceItem implements SourceItem {

    private final String text;

    public FixedSourceItem(String text) {
        this.text = text;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getText(int mediaId, long finalMediaId) {
        return text;
    }
}
