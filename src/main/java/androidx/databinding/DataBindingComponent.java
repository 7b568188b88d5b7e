package androidx.databinding;

/** The binding adapters' component, which the data binding compiler writes; this app has none. */
public interface DataBindingComponent {
}
