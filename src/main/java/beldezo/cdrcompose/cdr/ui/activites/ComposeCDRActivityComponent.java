/*
 * Hilt_ComposeCDRActivity casts its generated component to this type to inject the activity.
 */
package beldezo.cdrcompose.cdr.ui.activites;

public interface ComposeCDRActivityComponent {
	void inject(ComposeCDRActivity activity);
}
