/*
 * Callbacks for a support action mode: one returns the mode for a callback, the others report its
 * start and finish.
 */
package d;

public interface AppCompatCallback {
    androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback);

    void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode);

    void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode);
}
