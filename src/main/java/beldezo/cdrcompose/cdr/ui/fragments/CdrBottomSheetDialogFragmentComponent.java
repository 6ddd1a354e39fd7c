/*
 * Hilt_CdrBottomSheetDialogFragment casts its generated component to this type to inject the
 * fragment.
 */
package beldezo.cdrcompose.cdr.ui.fragments;

public interface CdrBottomSheetDialogFragmentComponent {
	void inject(CdrBottomSheetDialogFragment fragment);
}
