/*
 * Robolectric tests of sign-up, password reset, phone binding and the nickname step against the
 * in-process TestBackend, reading the SMS codes it stores to complete each code step. Screens are
 * reached by clicking and opening the intent the previous screen started, and results are checked
 * through toasts, the next started activity and the fake store's users and profiles. codeStep and
 * passwordStep share the phone-and-code sequence, and the code-step tests run their first steps
 * through them.
 */
package com.fb.activity.register;

import static com.fb.activity.loginnew.FBLoginActivityTest.open;
import static com.fb.activity.loginnew.FBLoginActivityTest.toast;
import static com.fb.activity.loginnew.FBLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.login.BindPhoneActivity;
import com.fb.activity.login.ForgetPasswordByPhoneActivity;
import com.fb.activity.login.ForgetPasswordThreedActivity;
import com.fb.activity.login.UserLoginByPhoneActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.data.LoginInfo;
import com.fb.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** Sign-up from the phone login screen: phone and SMS code, then a password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {
    @Rule
    public TestBackend server = new TestBackend();

    /**
     * The short settle lets click handlers and toasts finish before the test reads them.
     */
    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Screens.settle(100);
    }

    /**
     * Starts from the phone login screen and follows its register link, so the code step is the
     * one that screen really launches.
     */
    private RegistrationBaseActivity codeStep() throws Exception {
        UserLoginByPhoneActivity login = Robolectric.buildActivity(UserLoginByPhoneActivity.class).setup().get();
        click(login, R.id.text_register);
        return open(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signsUpWithCodeAndPassword() throws Exception {
        RegistrationBaseActivity codeStep = codeStep();
        type(codeStep, R.id.text_phone, "13600000004");
        click(codeStep, R.id.code_btn);
        // Waits for the SMS request to reach the backend; only then does the store hold a code for
        // the phone.
        server.await("user/mobile_sms_code.html", 5000);
        Screens.settle(300);
        String code = server.backend.store.smsCodes.get("13600000004");
        // Types a code certain to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(codeStep, R.id.edit_captcha, code.equals("000000") ? "111111" : "000000");
        click(codeStep, R.id.next_btn);
        server.await("user/validateSmsCode.html", 5000);
        Screens.settle(300);
        // A wrong code is checked by the server and answered with the live_txt73 toast, leaving
        // the user on the code step.
        assertEquals(codeStep.getString(R.string.live_txt73), toast());

        type(codeStep, R.id.edit_captcha, code);
        click(codeStep, R.id.next_btn);
        Intent next = Screens.nextStarted(codeStep, 10000);
        RegistrationThreedActivity pwdStep = open(next);
        type(pwdStep, R.id.text_password, "pass12");
        // Mismatched password and confirmation stop at the ui_text182 toast; no request is awaited
        // for this case.
        type(pwdStep, R.id.text_passwordconfirm, "pass13");
        click(pwdStep, R.id.next_btn);
        assertEquals(pwdStep.getString(R.string.ui_text182), toast());
        type(pwdStep, R.id.text_passwordconfirm, "pass12");
        click(pwdStep, R.id.next_btn);
        Screens.show(pwdStep, "register");
        Intent home = Screens.nextStarted(pwdStep, 10000);
        assertEquals(FBMainActivity.class.getName(), home.getComponent().getClassName());

        Store.User made = server.backend.store.byLogname("13600000004");
        // The server stores the password as MD5.PasswordMD5 of what was typed.
        assertEquals(MD5.PasswordMD5("pass12"), made.password);
        // A finished sign-up leaves the new user's id as the saved login.
        assertEquals(String.valueOf(made.userId), new LoginInfo(RuntimeEnvironment.getApplication()).getUid());
    }

    @Test
    public void aRegisteredPhoneIsRefusedAndItsPasswordCanBeReset() throws Exception {
        Store.User eve = server.backend.store.addUser("13600000005", MD5.PasswordMD5("pass12"), "Eve");
        RegistrationBaseActivity codeStep = codeStep();
        // Asking for a code with the phone field still empty expects the ui_text218 toast.
        click(codeStep, R.id.code_btn);
        assertEquals(codeStep.getString(R.string.ui_text218), toast());
        RegistrationThreedActivity pwdStep = open(passwordStep(codeStep, "13600000005"));
        type(pwdStep, R.id.text_password, "pass34");
        type(pwdStep, R.id.text_passwordconfirm, "pass34");
        click(pwdStep, R.id.next_btn);
        // The code step lets an already registered phone through, but the registration request is
        // refused with the error_1024 toast.
        server.await("user/mobileRegist.html", 5000);
        Screens.settle(300);
        assertEquals(pwdStep.getString(R.string.error_1024), toast());

        // the phone login's "forgot password", by phone
        ForgetPasswordByPhoneActivity forgot = Robolectric.buildActivity(ForgetPasswordByPhoneActivity.class).setup().get();
        ForgetPasswordThreedActivity reset = open(passwordStep(forgot, "13600000005"));
        type(reset, R.id.text_password, "pass34");
        type(reset, R.id.text_passwordconfirm, "pass34");
        click(reset, R.id.next_btn);
        server.await("user/resetPassword.html", 5000);
        Screens.settle(300);
        assertEquals(reset.getString(R.string.reset_password_success), toast());
        assertEquals(UserLoginByPhoneActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The test holds the store's own user object, so the reset is visible on it directly.
        assertEquals(MD5.PasswordMD5("pass34"), eve.password);
    }

    @Test
    public void bindingAPhoneKeepsTheCheckedNumber() throws Exception {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("FromLogin", true);
        BindPhoneActivity codeStep = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        // Binding from login runs the same phone-and-code sequence but ends at the main screen
        // with the ui_text231 toast.
        Intent next = passwordStep(codeStep, "13600000012");
        assertEquals(codeStep.getString(R.string.ui_text231), toast());
        assertEquals(FBMainActivity.class.getName(), next.getComponent().getClassName());
        // The checked number is what ends up saved as the user's mobile.
        assertEquals("13600000012", new com.fb.data.UserInfo(codeStep).getMobile());
    }

    /** The nickname step, which nothing opens: a face, a taken and a free nickname, a language. */
    @Test
    public void theNicknameStepChecksTheNameAndSavesItWithAFace() throws Exception {
        Store store = server.backend.store;
        store.addUser("13600000020", "x", "Bobby");
        Store.User me = store.addUser("13600000021", MD5.PasswordMD5("pass12"), "user0021");
        for (String lang : new String[] {"English", "Japanese"}) {
            // Two course languages give the language grid exactly two entries once getAllLangs
            // returns.
            store.college.courses.add(backend.College.map("lang", lang, "courseCategory", lang, "enName", lang, "cnName", lang));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationFourthActivity.class)
                .putExtra("userId", String.valueOf(me.userId)).putExtra("passId", store.signIn(me))
                .putExtra("areaCode", "86").putExtra("phone", "13600000021").putExtra("password", "pass12");
        RegistrationFourthActivity step = open(intent);
        server.await("educating/getAllLangs.html", 5000);
        Screens.settle(300);
        android.widget.GridView langs = step.findViewById(R.id.select_language);
        assertEquals(2, langs.getAdapter().getCount());

        type(step, R.id.user_nickename, "Carol");
        click(step, R.id.registration_done);
        assertEquals(step.getString(R.string.ui_text528), toast()); // no face yet
        // The photo source dialog's first list item is chosen, then the shared profile helper
        // supplies a photographed and cropped image.
        click(step, R.id.photo_content);
        java.util.List<android.widget.ListView> choices = new java.util.ArrayList<>();
        com.fb.activity.ProfileTest.collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                android.widget.ListView.class, choices);
        shadowOf(choices.get(0)).performItemClick(0);
        com.fb.activity.ProfileTest.photographAndCrop(step);
        click(step, R.id.registration_done);
        // With a face but no language chosen, the done button gives the user_course_langs toast.
        assertEquals(step.getString(R.string.user_course_langs), toast());
        shadowOf(langs).performItemClick(1);

        // A nickname the store already holds is rejected after the server's nickname check.
        type(step, R.id.user_nickename, "Bobby");
        click(step, R.id.registration_done);
        server.await("login/checkNickName.html", 5000);
        Screens.settle(300);
        assertEquals(step.getString(R.string.check_name_error), toast());

        type(step, R.id.user_nickename, "Carol");
        click(step, R.id.registration_done);
        Intent home = Screens.nextStarted(step, 10000);
        Screens.show(step, "nickname");
        assertEquals(FBMainActivity.class.getName(), home.getComponent().getClassName());
        // Success updates the store's user and profile, with the face saved as an http address,
        // and saves the nickname on the device.
        assertEquals("Carol", me.nickname);
        assertTrue(store.profiles.get(me.userId).get("facePath").startsWith("http"));
        assertEquals("Carol", new com.fb.data.UserInfo(step).getNickname());
    }

    /** Types the phone, asks for a code, types the one sent and goes on to the password step. */
    private Intent passwordStep(RegistrationBaseActivity codeStep, String phone) throws Exception {
        type(codeStep, R.id.text_phone, phone);
        click(codeStep, R.id.code_btn);
        Screens.settle(300);
        // Uses the code the fake backend recorded for this phone, so the check on next passes.
        type(codeStep, R.id.edit_captcha, server.backend.store.smsCodes.get(phone));
        click(codeStep, R.id.next_btn);
        return Screens.nextStarted(codeStep, 10000);
    }
}
