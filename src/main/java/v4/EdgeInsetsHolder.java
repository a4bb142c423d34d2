/*
 * Callback that receives four edge insets: left, top, right and bottom.
 */
package v4;

public interface EdgeInsetsHolder {
    void setEdgeInsets(int left, int top, int right, int bottom);
}
