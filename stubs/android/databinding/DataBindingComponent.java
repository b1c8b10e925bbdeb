/* Stand-in for the Android Data Binding runtime (not served; only baseLibrary is): DataBindingComponent, the
 * holder of binding adapters; the project's layouts use none, so it is empty. */
package android.databinding;

public interface DataBindingComponent {
}
