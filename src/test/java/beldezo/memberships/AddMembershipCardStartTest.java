package beldezo.memberships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.welderel.car.model.presearch.MembershipVendor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Adding a loyalty membership as the car checkout opens it: the one programme offered is chosen,
 * the typed number is checked, and a valid one goes back to the checkout with the programme.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AddMembershipCardStartTest {

    @Test
    public void typedNumberReturnsWithProgramme() {
        LoggedInSession.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.galletix.cwttogo", AddMembershipCardActivity.class.getName());
        Bundle bag = new Bundle();
        bag.putSerializable("SAVED_CARDS", new ArrayList<MembershipVendor>());
        ArrayList<MembershipVendor> offered = new ArrayList<>();
        offered.add(new MembershipVendor(false, "ZE", "Emerald Club"));
        bag.putSerializable("NEW_CARDS", offered);
        bag.putBoolean("IS_LOYALTY", true);
        intent.putExtra("BUNDLE", bag);
        AddMembershipCardActivity activity = Robolectric.buildActivity(AddMembershipCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);

        EditText number = activity.findViewById(R.id.number_line_value);
        number.setText("AB-12");
        shadowOf(Looper.getMainLooper()).idle();
        shadow.clickMenuItem(R.id.action_approve_selection);
        assertTrue(number.getError() != null);
        assertTrue(!activity.isFinishing());

        number.setText("AB12");
        shadowOf(Looper.getMainLooper()).idle();
        shadow.clickMenuItem(R.id.action_approve_selection);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("AB12", result.getStringExtra("SELECTED_CARD_VALUE"));
        assertEquals("ZE", result.getStringExtra("SELECTED_CARD_VENDOR"));
        assertEquals("Emerald Club", result.getStringExtra("SELECTED_CARD_NAME"));
    }
}
