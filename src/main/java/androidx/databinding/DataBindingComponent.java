package androidx.databinding;

/**
 * The component the data-binding compiler writes for each app. It holds a getter for every
 * binding adapter that is an instance method; the app's adapters are all static, so it is empty.
 */
public interface DataBindingComponent {
}
