/*
 * Robolectric tests for the account flows, run against the stubbed Backend that StandInTest
 * provides. They cover the sign-in prompt on the home list, login validation and the stored user
 * data, registration with location picking, terms and OTP checks, forgot password and change
 * password. Each test builds real activities, clicks their views, and uses waitFor to block until
 * asynchronous backend work shows up in the UI, a toast, the preferences or the recorded requests.
 * The shared helpers come from HomeTest: prefs opens the app's preference files, logIn writes a
 * logged-in user and next pops the class name of the next started activity.
 */
package com.lantetro.expo;

import static com.lantetro.expo.HomeTest.getString;
import static com.lantetro.expo.HomeTest.logIn;
import static com.lantetro.expo.HomeTest.next;
import static com.lantetro.expo.HomeTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lantetro.expo.activities.ChangePassword;
import com.lantetro.expo.activities.Expodetail;
import com.lantetro.expo.activities.ForgotPass;
import com.lantetro.expo.activities.Homepage;
import com.lantetro.expo.activities.Login;
import com.lantetro.expo.activities.Register;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Product;
import app.screens.LocationPickerFragment;
import app.screens.VerifyNumberFragment;
import in.aabhasjindal.otptextview.OtpTextView;
import stubs.backend.Backend;

/** Issue #5: login prompt, login, registration with OTP, forgot and change password. */
public class AccountTest extends StandInTest {
    /**
     * The country code followed by the ten digits the tests type after setting the picker to IN.
     * Login, Register and ForgotPass are expected to join the two into this form when they talk to
     * the backend.
     */
    static final String MOBILE = "+919876543210";

    /**
     * Returns the text of the most recent toast. It stays the same until another toast appears,
     * which is why waits compare against one specific message and not merely against a change.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the first fragment of the given type that has a view, or null. The getView check
     * skips fragments that are added but not yet created or already torn down, so a wait on a
     * non-null result lasts until the fragment is actually on screen.
     */
    static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    @Test
    public void expoTapPromptsSignInWhenLoggedOutAndOpensWhenLoggedIn() {
        // The home list asks for one status at a time, so only the Ongoing record should show at
        // first. The Upcoming record is reached later through the second tab.
        backend.add(HomeTest.EXPOS, Backend.recordOf("e1", "1540998184", "Expo One", "618133649", "Ongoing"));
        backend.add(HomeTest.EXPOS, Backend.recordOf("u1", "1540998184", "Future Fair", "618133649", "Upcoming"));
        Homepage h = Robolectric.buildActivity(Homepage.class).setup().get();
        waitFor(() -> h.products.size() == 1);
        // While logged out, a tap on the row opens the sign-in prompt dialog and starts no
        // activity.
        h.binding.expoList.getChildAt(0).findViewById(R.id.root).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(next(h));
        prompt.findViewById(R.id.signin).performClick();
        // next consumes each started intent, so each assertion sees only the activity started by
        // its own click on the prompt.
        assertEquals(Login.class.getName(), next(h));
        prompt.findViewById(R.id.signup).performClick();
        assertEquals(Register.class.getName(), next(h));

        // logIn only writes preferences after h was created. The same Homepage must therefore read
        // the login flag when the click happens, not when the activity is set up.
        logIn();
        h.binding.expoList.getChildAt(0).findViewById(R.id.root).performClick();
        Intent open = org.robolectric.Shadows.shadowOf(h).getNextStartedActivity();
        assertEquals(Expodetail.class.getName(), open.getComponent().getClassName());
        // The expo travels inside a Bundle extra named bundle, as a Parcelable Product stored
        // under expo.
        assertEquals("e1", ((Product) open.getBundleExtra("bundle").getParcelable("expo")).id);
        // Position 1 is the Upcoming tab. Once the list has reloaded with u1, a tap on that expo
        // is expected to start nothing, even while logged in.
        h.binding.filterList.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> h.products.size() == 1 && h.products.get(0).id.equals("u1") && h.binding.expoList.getChildCount() == 1);
        h.binding.expoList.getChildAt(0).findViewById(R.id.root).performClick();
        assertNull(next(h));
    }

    @Test
    public void loginRefusesBadFieldsAndWrongPasswordThenStoresUser() throws Exception {
        String userId = backend.addUser("Asha", "asha@mail.example", MOBILE, "secret");
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        l.binding.countryPicker.setCountryForNameCode("IN");
        // Five digits are refused locally with an error on the username field. The next case uses
        // a valid number with an empty password, which must be refused locally in the same way.
        l.binding.usernameField.setText("12345");
        l.binding.passwordField.setText("secret");
        l.findViewById(R.id.signinbt).performClick();
        assertNotNull(l.binding.usernameField.getError());
        l.binding.usernameField.setText("9876543210");
        l.binding.passwordField.setText("");
        l.findViewById(R.id.signinbt).performClick();
        assertNotNull(l.binding.passwordField.getError());
        // An unshown progress dialog shows that neither validation failure started a backend
        // request.
        assertFalse(l.progressDialog.isShowing());

        l.binding.passwordField.setText("wrong");
        l.findViewById(R.id.signinbt).performClick();
        // A wrong password gives this exact toast and starts no activity.
        waitFor(() -> "Invalid mobile number or password".equals(toast()));
        assertNull(next(l));
        l.binding.passwordField.setText("secret");
        l.findViewById(R.id.signinbt).performClick();
        waitFor(() -> prefs("user").getBoolean("logged_in", false));
        SharedPreferences p = prefs("user");
        // All stored user fields are compared as one joined string, so a single failure shows
        // every mismatch. The token must equal the one the stub backend issued for this user.
        assertEquals("Asha|asha@mail.example|" + MOBILE + "|" + userId + "|" + backend.user(MOBILE).getString("token"),
                p.getString("name", "") + "|" + p.getString("email", "") + "|" + p.getString("mobile", "") + "|"
                        + p.getString("userid", "") + "|" + p.getString("apitoken", ""));
        assertEquals(Homepage.class.getName(), next(l));

        // The forgot-password and sign-up links still work on the same Login instance after a
        // successful login, each starting its own screen.
        l.findViewById(R.id.forgotpwd).performClick();
        assertEquals(ForgotPass.class.getName(), next(l));
        l.findViewById(R.id.signuptv).performClick();
        assertEquals(Register.class.getName(), next(l));
    }

    @Test
    public void registerPicksLocationNeedsTermsAndVerifiesOtp() throws Exception {
        // Kochi is added before Delhi, yet the picker is expected to list Delhi first, so it does
        // not keep insertion order.
        backend.add("2_915219025386", Backend.recordOf(null, "1464118374", "Kochi", "972873012", "2"));
        backend.add("2_915219025386", Backend.recordOf(null, "1464118374", "Delhi", "972873012", "1"));
        Register r = Robolectric.buildActivity(Register.class).setup().get();
        r.binding.countryPicker.setCountryForNameCode("IN");
        r.binding.nameField.setText("Asha");
        r.binding.emailField.setText("asha@mail.example");
        r.binding.phoneField.setText("9876543210");
        r.binding.location.performClick();
        waitFor(() -> shown(r, LocationPickerFragment.class) != null);
        LocationPickerFragment picker = shown(r, LocationPickerFragment.class);
        waitFor(() -> picker.recyclerView.getChildCount() == 2);
        assertEquals("Delhi", picker.locations.get(0).name);
        picker.recyclerView.getChildAt(0).findViewById(R.id.title).performClick();
        // After a choice the picker removes itself and writes the chosen name into the location
        // field.
        waitFor(() -> !picker.isAdded());
        assertEquals("Delhi", r.binding.location.getText().toString());

        // The terms text opens an ACTION_VIEW intent. Submitting with the checkbox unticked must
        // show the agreed toast and no progress dialog.
        r.findViewById(R.id.termstxt).performClick();
        assertEquals(Intent.ACTION_VIEW, org.robolectric.Shadows.shadowOf(r).getNextStartedActivity().getAction());
        r.findViewById(R.id.submitbt).performClick();
        assertEquals(getString(R.string.agreed), toast());
        assertFalse(r.progressDialog.isShowing());

        r.binding.checkbox.setChecked(true);
        r.findViewById(R.id.submitbt).performClick();
        waitFor(() -> shown(r, VerifyNumberFragment.class) != null);
        VerifyNumberFragment verify = shown(r, VerifyNumberFragment.class);
        OtpTextView otpView = verify.getView().findViewById(R.id.otp_view);
        String first = backend.otp(MOBILE);
        // Picks a code that surely differs from the one the stub issued, 1111 if it issued 0000
        // and 0000 otherwise, so the wrong-OTP toast path is taken.
        otpView.setOTP(first.equals("0000") ? "1111" : "0000");
        verify.getView().findViewById(R.id.verifyotp).performClick();
        assertEquals(getString(R.string.incr_otp_msg), toast());

        // Resend hides its layout at once. The wait then needs a second userregister request and
        // the fragment's otp to equal the stub's newest code, which shows the new code has arrived
        // before it is typed in.
        verify.getView().findViewById(R.id.rsndtxt).performClick();
        assertEquals(View.GONE, verify.resendLayout.getVisibility());
        waitFor(() -> backend.requests("userregister").size() == 2 && verify.otp.equals(backend.otp(MOBILE)));
        otpView.setOTP(backend.otp(MOBILE));
        verify.getView().findViewById(R.id.verifyotp).performClick();
        waitFor(() -> prefs("user").getBoolean("logged_in", false));
        JSONObject saved = backend.lastRequest("saveuser").params;
        // saveuser is expected to carry the verified OTP as the password and the picked location
        // name. Exactly one saveuser request must be sent, even though the first OTP was wrong.
        assertEquals("Asha|asha@mail.example|" + MOBILE + "|Delhi|" + backend.otp(MOBILE),
                saved.getString("fname") + "|" + saved.getString("email") + "|" + saved.getString("mobileNumber") + "|"
                        + saved.getString("location") + "|" + saved.getString("password"));
        assertEquals(backend.user(MOBILE).getString("userId"), prefs("user").getString("userid", ""));
        assertEquals(1, backend.requests("saveuser").size());
        assertEquals(Homepage.class.getName(), next(r));
    }

    @Test
    public void forgotPasswordChecksPhoneAndShowsAnswerInClosingDialog() {
        backend.addUser("Asha", "asha@mail.example", MOBILE, "secret");
        ForgotPass f = Robolectric.buildActivity(ForgotPass.class).setup().get();
        f.binding.countryPicker.setCountryForNameCode("IN");
        // Two digits fail locally: the field gets an error and no progress dialog shows.
        f.binding.phoneField.setText("12");
        f.findViewById(R.id.submitbt).performClick();
        assertNotNull(f.binding.phoneField.getError());
        assertFalse(f.progressDialog.isShowing());

        f.binding.phoneField.setText("9876543210");
        f.findViewById(R.id.submitbt).performClick();
        // Waits until the latest dialog is an AlertDialog that is showing, so that no other dialog
        // shown meanwhile ends the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new password has been sent to " + MOBILE, ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        // The positive button of the answer dialog is expected to finish ForgotPass.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(f::isFinishing);
    }

    @Test
    public void changePasswordNeedsMatchingFilledFieldsAndReportsResult() throws Exception {
        backend.addUser("Asha", "asha@mail.example", MOBILE, "secret");
        logIn();
        ChangePassword c = Robolectric.buildActivity(ChangePassword.class).setup().get();
        c.binding.password.setText("newpass");
        // Mismatched non-empty values give the password_match toast. Empty values instead set an
        // error on password, and neither case shows the progress dialog.
        c.binding.confirmPassword.setText("newpas");
        c.findViewById(R.id.submitbt).performClick();
        assertEquals(getString(R.string.password_match), toast());
        c.binding.password.setText("");
        c.binding.confirmPassword.setText("");
        c.findViewById(R.id.submitbt).performClick();
        assertNotNull(c.binding.password.getError());
        assertFalse(c.progressDialog.isShowing());

        c.binding.password.setText("newpass");
        c.binding.confirmPassword.setText("newpass");
        c.findViewById(R.id.submitbt).performClick();
        // A successful update finishes the activity, shows the success toast and changes the
        // stored password in the stub.
        waitFor(c::isFinishing);
        assertEquals("Password updated successfully", toast());
        assertEquals("newpass", backend.user(MOBILE).getString("password"));

        // Points the stored mobile at a number the stub has no user for, so the update must fail.
        // commit writes synchronously, so the new activity reads the changed value.
        prefs("user").edit().putString("mobile", "+910000000000").commit();
        ChangePassword unknown = Robolectric.buildActivity(ChangePassword.class).setup().get();
        unknown.binding.password.setText("x1");
        unknown.binding.confirmPassword.setText("x1");
        unknown.findViewById(R.id.submitbt).performClick();
        waitFor(() -> "Failed to update password".equals(toast()));
    }
}
