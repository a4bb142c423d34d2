// Stand-in: the data-binding compiler generates this interface in a real build, and it is in no
// AAR. The app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
