/*
 * One row of the photo list: a header holding its label, or a photo holding its Photo. It also has
 * a selected flag that the adapter flips. The object is fixed at construction, and toString calls
 * the object's own toString.
 */
package photo;

import app.status.BaseStatus;

public class PhotoSection extends BaseStatus {
    private boolean header;
    private Object object;
    /**
     * Starts false; headers can be flagged too, by selectAll or invertSelection.
     */
    private boolean selected;

    public PhotoSection(boolean isHeader, Object imageId) {
        this.header = isHeader;
        this.object = imageId;
    }

    @Override
    public boolean isHeader() {
        return header;
    }

    public Object getObject() {
        return object;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "MySection{" +
                "isHeader=" + header +
                ", object=" + object.toString() +
                '}';
    }
}
