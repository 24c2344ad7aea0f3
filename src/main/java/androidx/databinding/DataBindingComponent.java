package androidx.databinding;

/**
 * The component type the binding classes and DataBindingUtil pass around. The app declares no
 * instance binding adapters, so it has no getters; bindings get null or whatever
 * DataBindingUtil.setDefaultComponent was given.
 */
public interface DataBindingComponent {
}
