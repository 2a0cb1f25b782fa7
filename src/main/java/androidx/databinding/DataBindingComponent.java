package androidx.databinding;

/**
 * The binding component type the data-binding runtime names. The layouts here declare no binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
