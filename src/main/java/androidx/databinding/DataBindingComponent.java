package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler makes from the binding adapters;
 * the app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
