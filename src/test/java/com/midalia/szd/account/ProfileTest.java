/*
 * Exercises the profile screens. It covers the three-step Required flow for a job seeker, then
 * UserBasicInfo editing that profile. A further test covers a recruiter's first UserBasicInfo with
 * a camera photo, cropping, pickers and a contact phone. The step pages have no view ids, so their
 * views are reached by position in each step fragment's root view. Picker answering, list clicks
 * and toast reading delegate to AccountTest, and tap() sleeps on the wall clock before each click.
 */
package com.midalia.szd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.MediaStoreProvider;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.JobSearch;
import com.midalia.szd.common.widget.UserBasicInfo;
import com.midalia.szd.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;

import java.util.function.Consumer;

import javax.imageio.ImageIO;

import backend.Backend;
import eu.janmuller.android.simplecropimage.CropImage;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theThreeStepsSaveTheSeekerProfileAndTheBasicInfoEditsIt() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        downloadLists();
        AccountTest.register(backend, "13800001702", "secret1");

        Required required = Robolectric.buildActivity(Required.class).setup().get();
        // Step 1's root children by position: 0 the nickname field, 1 the sex row, 2 the next
        // button.
        ViewGroup step1 = step(required, "step1Fragment");
        ((EditText) step1.getChildAt(0)).setText("Lin");
        // Next with no sex chosen is refused with the toast asserted below.
        step1.getChildAt(2).performClick();
        assertEquals("请填写性别", toast());
        signUp(required, "Lin");
        AppTestSupport.waitFor("the saved profile", () -> UserInfoHelper.getMyUserInfo() != null
                && UserInfoHelper.getMyUserInfo().getJobName() != null);
        UserInfo saved = UserInfoHelper.getMyUserInfo();
        // Position 1 of the sex picker is stored as sex 2; city and job are the first picked
        // entries.
        assertEquals("Lin 2 北京 Java工程师", saved.getNickname() + " " + saved.getSex() + " "
                + saved.getLiveCityName() + " " + saved.getJobName());

        UserBasicInfo edit = Robolectric.buildActivity(UserBasicInfo.class,
                new Intent().putExtra("type", UserBasicInfo.TYPE_EDIT_USER_INFO)).setup().get();
        EditText nickname = edit.findViewById(R.id.nickname);
        // The edit screen's fields fill in after setup, so the nickname is awaited before anything
        // is read.
        AppTestSupport.waitFor("the stored profile", () -> "Lin".equals(nickname.getText().toString()));
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.female)).isChecked());
        ((EditText) edit.findViewById(R.id.age)).setText("15");
        edit.findViewById(R.id.title_bar_operate).performClick();
        // Age 15 is refused with a toast at the first click, before any save.
        assertEquals("年龄必须在18-60之间", toast());
        nickname.setText("Lin Yi");
        ((EditText) edit.findViewById(R.id.age)).setText("30");
        // tap rather than performClick: the same button was clicked moments ago, and the 600 ms
        // sleep lets this second click count.
        tap(edit.findViewById(R.id.title_bar_operate));
        AppTestSupport.waitFor("the save", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The reloaded profile shows the new age 30 and the new nickname.
        AppTestSupport.waitFor("the reloaded profile", () -> UserInfoHelper.getMyUserInfo() != null
                && UserInfoHelper.getMyUserInfo().getAge() == 30);
        assertEquals("Lin Yi", UserInfoHelper.getMyUserInfo().getNickname());
    }

    @Test
    public void theRecruiterSavesAPhotoTakenByTheCameraWithTheCompany() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        downloadLists();
        AccountTest.register(backend, "13800001706", "secret1");

        // Installs with no photos; only the camera's scanned output is needed, and earlier scans
        // are cleared.
        MediaStoreProvider.install();
        UserBasicInfo info = Robolectric.buildActivity(UserBasicInfo.class).setup().get();
        ((EditText) info.findViewById(R.id.nickname)).setText("Wang");
        info.findViewById(R.id.title_bar_operate).performClick();
        // Saving without a portrait is refused first.
        assertEquals("请上传头像", toast());
        tap(info.findViewById(R.id.portrait_layout));
        // The dialog's camera choice starts a capture whose EXTRA_OUTPUT is an address made by
        // MediaStoreProvider.call().
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(info).getNextStartedActivity();
        // The host's camera app writes its photo where the app asks for it.
        BufferedImage photo = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        // A 600×400 JPEG is written to the file behind that address before the capture result is
        // delivered.
        ImageIO.write(photo, "jpg", MediaStoreProvider.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        // After the capture result the next started activity is the crop screen.
        Intent crop = shadowOf(info).getNextStartedActivity();
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The cropper's result is handed back the same way answerPicker hands back a picker's.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        pick(info, info.findViewById(R.id.city), CitySelect.class, picker -> {
            click(picker, R.id.lv_province, 1);
            click(picker, R.id.lv_city, 0);
        });
        // The job and company pickers take free text typed into et_content instead of a list
        // choice.
        pick(info, info.findViewById(R.id.job), JobSearch.class,
                picker -> ((EditText) picker.findViewById(R.id.et_content)).setText("HR"));
        pick(info, info.findViewById(R.id.company), CompanySelect.class,
                picker -> ((EditText) picker.findViewById(R.id.et_content)).setText("Midalia Ltd"));
        ((EditText) info.findViewById(R.id.et_phone)).setText("13800002201");
        tap(info.findViewById(R.id.title_bar_operate));
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.waitFor("the saved profile", () -> UserInfoHelper.getMyUserInfo() != null
                && UserInfoHelper.getMyUserInfo().getHeaderIcon() != null);
        UserInfo saved = UserInfoHelper.getMyUserInfo();
        assertEquals("Wang HR Midalia Ltd 北京", saved.getNickname() + " " + saved.getJobName() + " "
                + saved.getCompanyName() + " " + saved.getLiveCityName());
        // The typed company ends up with an id above zero in the stored info.
        assertTrue(saved.getCompany() > 0);
        assertEquals(2, UserInfoHelper.getUserRole());

        UserBasicInfo edit = Robolectric.buildActivity(UserBasicInfo.class,
                new Intent().putExtra("type", UserBasicInfo.TYPE_EDIT_USER_INFO)).setup().get();
        EditText phone = edit.findViewById(R.id.et_phone);
        // Editing reloads the saved contact phone into et_phone.
        AppTestSupport.waitFor("the contact phone", () -> "13800002201".equals(phone.getText().toString()));
    }

    /** Goes through the three steps with the nickname and the first choices of the pickers (female). */
    public static void signUp(Required required, String nickname) throws Exception {
        // Each step's page is looked up after the previous next click; step() idles first so the
        // new fragment is in place.
        ViewGroup step1 = step(required, "step1Fragment");
        ((EditText) step1.getChildAt(0)).setText(nickname);
        pick(required, step1.getChildAt(1), SexOrJobTypeSelect.class, picker -> click(picker, R.id.lv_industry, 1));
        step1.getChildAt(2).performClick();
        ViewGroup step2 = step(required, "step2Fragment");
        pick(required, step2.getChildAt(0), CitySelect.class, picker -> {
            click(picker, R.id.lv_province, 1);
            click(picker, R.id.lv_city, 0);
        });
        pick(required, step2.getChildAt(1), IndustrySelect.class, picker -> click(picker, R.id.lv_industry, 0));
        step2.getChildAt(2).performClick();
        ViewGroup step3 = step(required, "step3Fragment");
        pick(required, step3.getChildAt(0), JobSingleSelect.class, picker -> click(picker, R.id.lv_job, 0));
        step3.getChildAt(1).performClick();
        // Completing step 3 opens MainActivity.
        AppTestSupport.waitFor("MainActivity", () -> shadowOf(required).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(required).getNextStartedActivity().getComponent().getClassName());
    }

    /** Downloads the config and waits for the reference lists the pickers show. */
    public static void downloadLists() throws Exception {
        // Unlike AccountTest's version, only the city and job tables are awaited.
        ConfigHelper.updateConfigFromServer();
        AppTestSupport.waitFor("the reference lists", () -> {
            try {
                return AppDatabase.getInstance().getCityDao().countOf() > 0
                        && AppDatabase.getInstance().getJobDao().countOf() > 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The page of the step shown now (the steps build their views without ids). */
    private static ViewGroup step(Required required, String tag) {
        // Idles first so a pending fragment transaction has committed before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = required.getSupportFragmentManager().findFragmentByTag(tag);
        return (ViewGroup) fragment.getView();
    }

    /** Taps the row, runs the picker it opens with the given choices, confirms and hands the result back. */
    public static <T extends Activity> void pick(Activity host, View row, Class<T> picker, Consumer<T> choose) throws Exception {
        tap(row);
        AccountTest.answerPicker(host, picker, choose);
        // Idles after the result so the host has handled it before the next row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens take one tap per half second (of the wall clock). */
    public static void tap(View view) throws InterruptedException {
        // The sleep is real time, so each tap adds 600 ms to the test, just over the half second
        // the screens need between taps.
        Thread.sleep(600);
        view.performClick();
    }

    public static void click(Activity screen, int list, int position) {
        // Delegates to AccountTest.click.
        AccountTest.click(screen, list, position);
    }

    /** The text of the last toast, of either of the app's two toast kinds. */
    public static String toast() {
        // Delegates to AccountTest.toast.
        return AccountTest.toast();
    }
}
