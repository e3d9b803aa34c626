package androidx.databinding;

/**
 * The per-app interface the data-binding compiler generates for instance binding adapters
 * (written here in its generated form). Every @BindingAdapter of this app is a top-level
 * (static) function, so it declares no getters.
 */
public interface DataBindingComponent {
}
