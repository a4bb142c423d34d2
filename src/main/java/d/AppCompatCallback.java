package d;

public interface a_2 {
    androidx.appcompat.view.ActionMode k(androidx.appcompat.view.ActionMode.Callback callback);

    void l(androidx.appcompat.view.ActionMode mode);

    void q(androidx.appcompat.view.ActionMode mode);
}
