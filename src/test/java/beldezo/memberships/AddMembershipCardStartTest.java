/*
 * Drives the add-membership screen as the car checkout would start it. The launch bundle carries
 * the saved and the offered programmes, pickProgramme taps through the programme list and back to
 * the form, and then the approve menu item is clicked, first with a refused number and then with
 * an accepted one. After each step the main looper is idled, so posted UI work, including fragment
 * swaps, has run before the next assertion. Once the activity finishes, the result intent is read
 * from its shadow.
 */
package beldezo.memberships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.car.model.presearch.MembershipVendor;
import com.welderel.databinding.AddMembershipBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Adding a loyalty membership as the car checkout opens it: one of the two programmes offered is picked,
 * the typed number is checked, and a valid one goes back to the checkout with the programme.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AddMembershipCardStartTest {

    @Test
    public void typedNumberReturnsWithProgramme() {
        LoggedInSession.start();
        // The screen reads everything from one Bundle stored under "BUNDLE": an empty saved list,
        // the two offered vendors and the loyalty flag.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.galletix.cwttogo", AddMembershipCardActivity.class.getName());
        Bundle bag = new Bundle();
        bag.putSerializable("SAVED_CARDS", new ArrayList<MembershipVendor>());
        ArrayList<MembershipVendor> offered = new ArrayList<>();
        offered.add(new MembershipVendor(false, "ZE", "Emerald Club"));
        offered.add(new MembershipVendor(false, "ZI", "Avis Preferred"));
        bag.putSerializable("NEW_CARDS", offered);
        bag.putBoolean("IS_LOYALTY", true);
        intent.putExtra("BUNDLE", bag);
        // setup() runs create, start and resume and makes the activity visible, so its views get
        // laid out and the isShown and height checks below mean something.
        AddMembershipCardActivity activity = Robolectric.buildActivity(AddMembershipCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        pickProgramme(activity, "Emerald Club");

        EditText number = activity.findViewById(R.id.number_line_value);
        number.setText("AB-12");
        shadowOf(Looper.getMainLooper()).idle();
        // The hyphenated number is refused: the field shows an error and the screen stays open
        // instead of returning a result.
        shadow.clickMenuItem(R.id.action_approve_selection);
        assertTrue(number.getError() != null);
        assertTrue(!activity.isFinishing());

        number.setText("AB12");
        shadowOf(Looper.getMainLooper()).idle();
        shadow.clickMenuItem(R.id.action_approve_selection);
        shadowOf(Looper.getMainLooper()).idle();
        // The accepted number finishes the activity, and the result carries the typed value with
        // the picked vendor's code and name, here "ZE" and "Emerald Club".
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("AB12", result.getStringExtra("SELECTED_CARD_VALUE"));
        assertEquals("ZE", result.getStringExtra("SELECTED_CARD_VENDOR"));
        assertEquals("Emerald Club", result.getStringExtra("SELECTED_CARD_NAME"));
    }

    /** Taps the programme row, then the programme's row in the list it opens; the form shows it. */
    public static void pickProgramme(AddMembershipCardActivity activity, String programme) {
        // The form is the fragment in content_frame, and its data-binding object exposes the
        // programme row.
        View row = ((AddMembershipBinding) DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView())).membershipLineClickArea;
        // Requiring a shown row with a nonzero height fails the test when the row is hidden or not
        // laid out, not only when it is missing.
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, the same container holds another fragment, the programme list, so it is
        // looked up again rather than reused.
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, programme, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches; if the programme is absent, get(0) throws and
        // the test fails.
        View item = found.get(0);
        // The matched text sits inside the row's layout, and climbing up to the RecyclerView's
        // direct child reaches the item view that takes the click.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        assertTrue(item.isShown() && item.getHeight() > 0);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        // Back on the form, the chosen programme's name must appear there.
        activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView()
                .findViewsWithText(shown, programme, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!shown.isEmpty() && shown.get(0).isShown());
    }
}
