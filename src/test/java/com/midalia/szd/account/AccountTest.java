package com.midalia.szd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;
import com.midalia.szd.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registerWithTheCodeCompleteTheProfileThenLogInWithTheSamePassword() throws Exception {
        // Each test starts from a reset app and a fresh backend; each also uses its own phone
        // number.
        Backend backend = AppTestSupport.startBackendAndResetApp();
        // RequiredInfo's pickers read the city, industry and job tables, so these must be filled
        // before pickRequiredInfo runs.
        downloadReferenceLists();
        Intent next = register(backend, "13800000001", "secret1");
        // A fresh registration leads to the required-profile screen rather than straight to the
        // main one.
        assertEquals(RequiredInfo.class.getName(), next.getComponent().getClassName());

        RequiredInfo required = Robolectric.buildActivity(RequiredInfo.class, next).setup().get();
        pickRequiredInfo(required);
        assertEquals("女", ((TextView) required.findViewById(R.id.sex)).getText().toString());
        required.findViewById(R.id.complete).performClick();
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(required).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(required).getNextStartedActivity().getComponent().getClassName());
        // The user_status preference reads "1" once the profile is completed.
        assertEquals("1", PreferenceUtils.getPrefStringByKey(required, "user_login_info", "user_status"));
        AppTestSupport.waitFor("the saved profile", () -> UserInfoHelper.getMyUserInfo() != null);
        UserInfo saved = UserInfoHelper.getMyUserInfo();
        // The nickname is the phone with its middle four digits masked (13800000001 gives
        // 138****0001); city, industry and job are the entries chosen in pickRequiredInfo.
        assertEquals("138****0001 北京 互联网/电子商务 Java工程师", saved.getNickname() + " " + saved.getLiveCityName()
                + " " + saved.getIndustryName() + " " + saved.getJobName());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Login fills the phone field from the account saved at registration.
        assertEquals("13800000001", text(login, R.id.phoneNum));
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationSendsThePasswordOutsideTheUrlAndKeepsTheOneItSent() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        Register register = filledRegister(backend, "13800000004", "secret1");
        register.findViewById(R.id.register).performClick();
        // Edited before the answer arrives: the account keeps what was sent.
        ((EditText) register.findViewById(R.id.phoneNum)).setText("13900000004");
        ((EditText) register.findViewById(R.id.password)).setText("edited1");
        AppTestSupport.waitFor("the registration", register::isFinishing);
        // The password is compared with AesCipher.encrypt of the sent value, which checks both the
        // kept value and its stored encoding.
        assertEquals("13800000004", PreferenceUtils.getPrefStringByKey(register, "user_login_info", "user_name"));
        assertEquals(AesCipher.encrypt("secret1"), PreferenceUtils.getPrefStringByKey(register, "user_login_info", "user_password"));
        // The test fails if any address logged under the tag " url " contains the registration
        // path.
        for (ShadowLog.LogItem url : ShadowLog.getLogsForTag(" url ")) {
            assertFalse(url.msg, url.msg.contains("/register.html"));
        }
    }

    @Test
    public void loginAndRegisterRefuseWrongInput() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        // The phone is registered first so the wrong-password and already-registered cases have an
        // account to hit.
        register(backend, "13800000002", "secret1");

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // An empty phone and a short password are refused on the spot, so the toast is there right
        // after logIn idles; the wrong password needs the backend's answer, hence waitFor.
        logIn(login, "", "secret1");
        assertEquals(login.getString(R.string.account_phone_empty), toast());
        logIn(login, "13800000002", "short");
        assertEquals(login.getString(R.string.account_password_length_error), toast());
        logIn(login, "13800000002", "wrong12");
        AppTestSupport.waitFor("the answer", () -> "密码错误".equals(toast()));
        logIn(login, "13900000009", "secret1");
        // An unknown phone opens a dialog instead of a toast; dialogTitle stays null until it
        // appears.
        AppTestSupport.waitFor("the register dialog", () -> dialogTitle(login) != null);
        assertEquals("该手机号还未注册", dialogTitle(login));

        Register again = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) again.findViewById(R.id.phoneNum)).setText("13800000002");
        // Requesting a code for a registered phone opens a dialog on the Register screen.
        again.findViewById(R.id.getIdentifyCode).performClick();
        AppTestSupport.waitFor("the login dialog", () -> dialogTitle(again) != null);
        assertEquals("该手机号已注册，请直接登录", dialogTitle(again));
    }

    @Test
    public void aPasswordResetLetsTheNewPasswordLogIn() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        register(backend, "13800000003", "secret1");

        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) forgot.findViewById(R.id.phoneNum)).setText("13800000003");
        forgot.findViewById(R.id.getIdentifyCode).performClick();
        // The reset code is looked up with 2 as the second argument, where filledRegister uses 1.
        AppTestSupport.waitFor("the code", () -> backend.accounts.code("13800000003", 2) != null);
        ((EditText) forgot.findViewById(R.id.identifyCode)).setText(backend.accounts.code("13800000003", 2));
        ((EditText) forgot.findViewById(R.id.password)).setText("newpass1");
        // Lets 600 ms of main-looper time pass before the confirm click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        forgot.findViewById(R.id.ok).performClick();
        AppTestSupport.waitFor("the reset dialog", () -> dialogTitle(forgot) != null);
        // Confirming the dialog starts Login, and that intent builds the next screen.
        dialog(forgot).findViewById(R.id.tv_confirm).performClick();
        Intent loginIntent = shadowOf(forgot).getNextStartedActivity();

        Login login = Robolectric.buildActivity(Login.class, loginIntent).setup().get();
        // The old password is refused. The new one logs in, and because this account never
        // completed its profile it leads to RequiredInfo.
        logIn(login, "13800000003", "secret1");
        AppTestSupport.waitFor("the refusal", () -> "密码错误".equals(toast()));
        logIn(login, "13800000003", "newpass1");
        AppTestSupport.waitFor("RequiredInfo", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(RequiredInfo.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Registers the phone through the Register screen with the code the backend issued; returns the next screen's intent. */
    public static Intent register(Backend backend, String phone, String password) throws Exception {
        Register register = filledRegister(backend, phone, password);
        // Started activities are kept for the whole app: what earlier screens started is left out.
        while (shadowOf(register).getNextStartedActivity() != null) {
        }
        // Registration is done when the Register screen finishes; the intent taken afterwards is
        // the one it started.
        register.findViewById(R.id.register).performClick();
        AppTestSupport.waitFor("the registration", register::isFinishing);
        return shadowOf(register).getNextStartedActivity();
    }

    /** The Register screen with the phone, the code the backend issued for it and the password filled in. */
    private static Register filledRegister(Backend backend, String phone, String password) throws Exception {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) register.findViewById(R.id.phoneNum)).setText(phone);
        // Requesting the code makes the backend issue one; the wait polls the backend's accounts
        // until it holds a code for this phone.
        register.findViewById(R.id.getIdentifyCode).performClick();
        AppTestSupport.waitFor("the code", () -> backend.accounts.code(phone, 1) != null);
        ((EditText) register.findViewById(R.id.identifyCode)).setText(backend.accounts.code(phone, 1));
        ((EditText) register.findViewById(R.id.password)).setText(password);
        // Advances the main looper 600 ms before returning, as pick does before each field tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return register;
    }

    /** Downloads the config and the reference lists the pickers read, as BasicDataService does. */
    public static void downloadReferenceLists() throws InterruptedException {
        ConfigHelper.updateConfigFromServer();
        AppTestSupport.waitFor("the reference lists", () -> {
            // A DAO that throws while the tables are still being written counts as not ready, so
            // the wait keeps polling instead of failing.
            try {
                return AppDatabase.getInstance().getCityDao().countOf() > 0
                        && AppDatabase.getInstance().getIndustryDao().countOf() > 0
                        && AppDatabase.getInstance().getJobDao().countOf() > 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Registers the phone and completes the required profile through its pickers; the app then keeps the user's info. */
    public static void registerWithProfile(Backend backend, String phone, String password) throws Exception {
        downloadReferenceLists();
        RequiredInfo required = Robolectric.buildActivity(RequiredInfo.class, register(backend, phone, password)).setup().get();
        pickRequiredInfo(required);
        required.findViewById(R.id.complete).performClick();
        // Takes the started activity, unlike the first test's peek, and then also waits for a
        // nickname in the stored info.
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(required).getNextStartedActivity() != null);
        AppTestSupport.waitFor("the saved profile", () -> UserInfoHelper.getMyUserInfo() != null
                && UserInfoHelper.getMyUserInfo().getNickname() != null);
    }

    /** The required profile's city (the second province's first), industry, job and sex (女), each through its picker. */
    public static void pickRequiredInfo(RequiredInfo required) {
        pick(required, R.id.liveCity, CitySelect.class, picker -> {
            click(picker, R.id.lv_province, 1);
            click(picker, R.id.lv_city, 0);
        });
        pick(required, R.id.industry, IndustrySelect.class, picker -> click(picker, R.id.lv_industry, 0));
        pick(required, R.id.job, JobSingleSelect.class, picker -> click(picker, R.id.lv_job, 0));
        // The sex picker uses the lv_industry list id; position 1 gives the value the first test
        // asserts.
        pick(required, R.id.sex, SexOrJobTypeSelect.class, picker -> click(picker, R.id.lv_industry, 1));
    }

    static void logIn(Login login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // Idling after the click lets checks run on the main thread show their toast before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, runs the picker it opens with the given choices, confirms and hands the result back. */
    public static <T extends Activity> void pick(Activity required, int field, Class<T> picker, Consumer<T> choose) {
        // Lets 600 ms of looper time pass before the field is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        required.findViewById(field).performClick();
        answerPicker(required, picker, choose);
    }

    /** Runs the picker the host started last with the given choices, confirms and hands the result back. */
    public static <T extends Activity> void answerPicker(Activity host, Class<T> picker, Consumer<T> choose) {
        // Consumes the next started activity and checks it is the expected picker, so a tap that
        // opened nothing or something else fails here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(picker, intent).setup().get();
        choose.accept(screen);
        // The title bar's operate button confirms the picker; its result code and intent are then
        // delivered to the host as onActivityResult.
        screen.findViewById(R.id.title_bar_operate).performClick();
        shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    public static void click(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        // populateItems lays out the list's rows so getChildAt(position) returns a view; the
        // position must fall among the populated rows.
        shadowOf(view).populateItems();
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the last toast, of either of the app's two toast kinds. */
    public static String toast() {
        // Both toast kinds keep their text in the first child of the toast's view group. Only the
        // latest toast is read, so callers compare its text or wait for the expected one.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    public static android.app.Dialog dialog(FragmentActivity screen) {
        // Dialogs are looked up under the fragment tag "dialog"; null while none is shown, which
        // lets waitFor poll dialogTitle.
        android.support.v4.app.DialogFragment fragment = (android.support.v4.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("dialog");
        return fragment == null ? null : fragment.getDialog();
    }

    static String dialogTitle(FragmentActivity screen) {
        android.app.Dialog dialog = dialog(screen);
        // The title comes from the dialog's tv_title view.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }
}
