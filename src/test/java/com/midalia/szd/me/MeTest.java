/*
 * Exercises the Me tab's screens end to end against the test backend: profile editing with pickers
 * and a camera-and-crop avatar, résumé education and work entries, notification sound, the version
 * check and download, game ranking and sharing, the invite share, and the tips browser. Each test
 * starts from registered, which resets the app, downloads the config and waits for the industry
 * and job lists before registering a phone number. Helpers take the user's or the platform's part:
 * open and edit build the editor a tap starts, saved and deleted hand its result back to the
 * résumé, and takeAndCropAPhoto plays both the camera and the crop.
 */
package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.MediaStoreProvider;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.Browser;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.SchoolSelect;
import com.midalia.szd.community.ImageViewerActivity;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.message.ChatTest;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Test
    public void theProfileSavesNameAgeSchoolAndACroppedAvatarAndTheMeTabShowsThem() throws Exception {
        Backend backend = registered("13800000161");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Me tab's fragment is found under tag "4" once tab_5 has been tapped and the looper
        // idled.
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("4");
        TextView completed = me.getView().findViewById(R.id.completedText);
        // The completion figure is taken as a number so that the later check compares values, not
        // wording.
        int before = percent(completed);

        me.getView().findViewById(R.id.profile).performClick();
        Profile profile = Robolectric.buildActivity(Profile.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Editing waits until the profile's userInfo has loaded.
        AppTestSupport.waitFor("the profile", () -> profile.userInfo != null);
        EditText nickname = profile.findViewById(R.id.nickname);
        EditText age = profile.findViewById(R.id.age);
        // An empty nickname is refused with a toast before any valid values are entered.
        nickname.setText("");
        save(profile);
        assertEquals("请输入真实姓名/昵称", AccountTest.toast());
        nickname.setText("小明");
        // The company picker only waits for search results before confirming, and the final
        // assertion expects the typed name to come back as the company.
        pick(profile, R.id.company, CompanySelect.class, picker -> {
            type(picker, R.id.et_content, "米达利亚");
            waitQuietly(() -> ((ListView) picker.findViewById(R.id.lv_content)).getAdapter() != null);
        });
        // Age 17 is below the accepted 18 to 100 range, so this save is refused with a toast.
        age.setText("17");
        save(profile);
        assertEquals("年龄必须在18-100之间", AccountTest.toast());
        age.setText("25");
        profile.findViewById(R.id.male).performClick();
        pick(profile, R.id.industry, IndustrySelect.class, picker -> click(picker, R.id.lv_industry, 0));
        pick(profile, R.id.job, JobSingleSelect.class, picker -> click(picker, R.id.lv_job, 1));
        // The school search for the typed text must return exactly one match before row 0 is
        // clicked.
        pick(profile, R.id.school, SchoolSelect.class, picker -> {
            type(picker, R.id.et_content, "清华");
            ListView results = picker.findViewById(R.id.lv_content);
            waitQuietly(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
            click(picker, R.id.lv_content, 0);
        });
        takeAndCropAPhoto(profile);

        save(profile);
        AppTestSupport.waitFor("the save", profile::isFinishing);
        assertEquals("保存成功", AccountTest.toast());
        AppTestSupport.waitFor("the Me tab's header", () -> "小明".equals(
                ((TextView) me.getView().findViewById(R.id.nickname)).getText().toString()));
        // The completion figure must rise once more fields are filled. On failure, the message
        // shows the before and after values.
        assertTrue(before + " -> " + percent(completed), percent(completed) > before);
        String icon = UserInfoHelper.getMyUserInfo().getHeaderIcon();
        assertTrue(icon, icon.startsWith("/user/icon/"));
        // The expected string is company name, age, sex, school name and school id joined by
        // spaces. The male choice gives sex 1, and the chosen school has id 2.
        assertEquals("米达利亚 25 1 清华大学 2", profile.userInfo.getCompanyName() + " " + profile.userInfo.getAge() + " "
                + profile.userInfo.getSex() + " " + profile.userInfo.getSchoolName() + " " + profile.userInfo.getSchool());
        // The icon path is fetched from the backend, and the served avatar must be a square 1000
        // pixels on each side.
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + icon).openConnection();
        BufferedImage avatar = ImageIO.read(served.getInputStream());
        assertEquals("1000x1000", avatar.getWidth() + "x" + avatar.getHeight());
    }

    @Test
    public void theResumeAddsEditsAndDeletesAnEducationAndAWorkEntryRefusesOneWithoutASchoolAndKeepsTheIntent() throws Exception {
        registered("13800000162");
        MeResume resume = Robolectric.buildActivity(MeResume.class).setup().get();
        // A non-null savedIntent marks the résumé's first load as done.
        AppTestSupport.waitFor("the resume", () -> resume.savedIntent != null);

        AddEducationExperience education = open(resume, R.id.add_edu_exp, AddEducationExperience.class);
        pickYears(education);
        type(education, R.id.et_major, "计算机");
        // Saving without a school is refused with the select_school toast. The picker then takes
        // the typed school name.
        education.findViewById(R.id.btn_save).performClick();
        assertEquals(education.getString(R.string.select_school), ShadowToast.getTextOfLatestToast());
        pick(education, R.id.ll_school, SchoolSelect.class, picker -> type(picker, R.id.et_content, "北大附中"));
        saved(resume, education, R.id.btn_save);
        // rows returns -1 while the adapter is null, so the wait cannot pass before the list has
        // loaded.
        AppTestSupport.waitFor("the education", () -> rows(resume.eduListView) == 1);
        // edit opens row 0, now the only entry. The wait then expects the same school shown with
        // the new major.
        education = edit(resume, resume.eduListView, AddEducationExperience.class);
        type(education, R.id.et_major, "软件工程");
        saved(resume, education, R.id.btn_save);
        AppTestSupport.waitFor("the edit", () -> "北大附中 软件工程".equals(text(resume.eduListView, R.id.tv_school) + " "
                + text(resume.eduListView, R.id.tv_major)));

        AddWorkExperience work = open(resume, R.id.add_work_exp, AddWorkExperience.class);
        pickYears(work);
        pick(work, R.id.ll_company, CompanySelect.class, picker -> {
            type(picker, R.id.et_content, "米达利亚");
            waitQuietly(() -> ((ListView) picker.findViewById(R.id.lv_content)).getAdapter() != null);
        });
        pick(work, R.id.ll_job, JobSingleSelect.class, picker -> click(picker, R.id.lv_job, 1));
        type(work, R.id.et_description, "写安卓应用");
        saved(resume, work, R.id.btn_save);
        AppTestSupport.waitFor("the work", () -> rows(resume.workListView) == 1);
        // Job row 1, picked above, is expected to show as the Android engineer title.
        assertEquals("米达利亚 Android工程师", text(resume.workListView, R.id.tv_company) + " " + text(resume.workListView, R.id.tv_job));
        work = edit(resume, resume.workListView, AddWorkExperience.class);
        type(work, R.id.et_description, "带安卓团队");
        saved(resume, work, R.id.btn_save);
        AppTestSupport.waitFor("the edit", () -> "带安卓团队".equals(text(resume.workListView, R.id.tv_description)));

        // Each delete goes through the confirm dialog and hands its result back. Both lists must
        // end empty after the résumé reloads.
        deleted(resume, edit(resume, resume.workListView, AddWorkExperience.class));
        deleted(resume, edit(resume, resume.eduListView, AddEducationExperience.class));
        AppTestSupport.waitFor("both deleted", () -> rows(resume.workListView) == 0 && rows(resume.eduListView) == 0);

        type(resume, R.id.et_intent_work_place, "深圳");
        // The title bar's operate button saves the work-place intent and closes the screen. A new
        // MeResume must load that value back.
        resume.findViewById(R.id.title_bar).findViewById(R.id.title_bar_operate).performClick();
        AppTestSupport.waitFor("the intent", resume::isFinishing);
        MeResume again = Robolectric.buildActivity(MeResume.class).setup().get();
        AppTestSupport.waitFor("the saved intent", () -> "深圳".equals(again.workPlaceEdit.getText().toString()));
    }

    @Test
    public void turningTheSoundOffInTheSettingsSilencesTheNextNotice() throws Exception {
        Backend backend = registered("13800000163");
        // The uid stored at registration is the user the backend raises the notice for.
        int uid = Integer.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid"));
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatTest.runXmppService();
        Application app = (Application) SzdApplication.getAppContext();

        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        // Tapping voice once before the notice arrives is what the test expects to turn the sound
        // off.
        setting.findViewById(R.id.voice).performClick();
        backend.accounts.raiseNotice(uid, 3, "有人回复了你");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor("the notice", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        int defaults = shadowOf(notifications).getAllNotifications().get(0).defaults;
        // Masking with one flag at a time tests each bit alone: the sound bit must be 0, and the
        // vibrate bit must equal its flag.
        assertEquals(0, defaults & Notification.DEFAULT_SOUND);
        assertEquals(Notification.DEFAULT_VIBRATE, defaults & Notification.DEFAULT_VIBRATE);
    }

    @Test
    public void checkingTheVersionDownloadsANewerOneAndSaysWhenThisIsTheNewest() throws Exception {
        Backend backend = registered("13800000164");
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        setting.findViewById(R.id.about_us).performClick();
        AboutUs about = Robolectric.buildActivity(AboutUs.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        // versionCode is raised by one so that the check finds a newer version. The finally block
        // puts the old value back so the second check sees this version as the newest.
        int current = backend.reference.get("versionCode").getAsInt();
        try {
            backend.reference.addProperty("versionCode", current + 1);
            about.findViewById(R.id.check_version).performClick();
            AppTestSupport.waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // After the first positive button, the download runs until the latest dialog's title
            // becomes the download-finished title. The second positive button starts the install
            // intent.
            AppTestSupport.waitFor("the download", () -> "下载完成".equals(String.valueOf(
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = shadowOf(about).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file must hold exactly "szd package " followed by the raised version
            // number.
            assertEquals("szd package " + (current + 1), new String(java.nio.file.Files.readAllBytes(
                    new File(install.getData().getPath()).toPath()), "UTF-8"));
        } finally {
            backend.reference.addProperty("versionCode", current);
        }
        about.findViewById(R.id.check_version).performClick();
        // toastOrNull keeps the polling condition from failing while no toast exists yet.
        AppTestSupport.waitFor("the answer", () -> "当前已是最新版本".equals(toastOrNull()));
    }

    @Test
    public void aScoreTheGamePageReportsShowsInTheRankingAndCanBeShared() throws Exception {
        registered("13800000165");
        ActivityController<GameCenter> centerScreen = Robolectric.buildActivity(GameCenter.class).setup();
        GameCenter center = centerScreen.get();
        ListView games = center.findViewById(R.id.listView);
        // Exactly two games are listed, and the first row's list_item opens the ranking for that
        // game.
        AppTestSupport.waitFor("the games", () -> games.getAdapter() != null && games.getAdapter().getCount() == 2);
        games.getAdapter().getView(0, null, games).findViewById(R.id.list_item).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        GameRanking ranking = Robolectric.buildActivity(GameRanking.class, open).setup().get();
        // No score yet: the game's page opens instead of the ranking.
        AppTestSupport.waitFor("the game page", () -> shadowOf(ranking.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(ranking.webView).getLastLoadedUrl().contains("/source/g1/"));
        // The web view client gets the game-over URL carrying score 1234.4 and then the share URL,
        // which opens the share dialog tapped next.
        shadowOf(ranking.webView).getWebViewClient().shouldOverrideUrlLoading(ranking.webView, "meiriq://gameover?score=1234.4");
        shadowOf(ranking.webView).getWebViewClient().shouldOverrideUrlLoading(ranking.webView, "meiriq://share");
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        List<BaseShareContent> sent = UMServiceFactory.getUMSocialService("com.midalia.share").getSentShares();
        assertTrue(sent.get(sent.size() - 1).getTargetUrl().endsWith("/source/g1/5e5b8674/share"));

        // The ranking, opened again until the stand-in has the score.
        long[] opened = {0};
        GameRanking[] again = {null};
        AppTestSupport.waitFor("the ranking", () -> {
            if (again[0] != null && ((ListView) again[0].findViewById(R.id.listView)).getAdapter() != null) {
                return true;
            }
            // The ranking is rebuilt at most once a second until its list has an adapter, so each
            // poll does not start a new activity.
            if (System.currentTimeMillis() - opened[0] > 1000) {
                opened[0] = System.currentTimeMillis();
                again[0] = Robolectric.buildActivity(GameRanking.class, open).setup().get();
            }
            return false;
        });
        ListView rows = again[0].findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        // The score 1234.4 is shown as 1234, and the user ranks first as the only row.
        assertEquals("1234", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.score)).getText().toString());
        assertEquals("1", ((TextView) again[0].findViewById(R.id.myOrder)).getText().toString());

        // A next page that fails after the game center has closed is dropped.
        ConfigHelper.getServerConfig().setApiServerPort(1);
        center.loadList("up");
        centerScreen.destroy();
        AppTestSupport.waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInviteEntrySharesTheUsersInviteAddress() throws Exception {
        registered("13800000166");
        String uid = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("4");
        me.getView().findViewById(R.id.invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        List<BaseShareContent> sent = UMServiceFactory.getUMSocialService("com.midalia.share").getSentShares();
        // The invite share's target is the config's share URL plus /share/inviteShare.html with
        // the user's uid.
        assertEquals(ConfigHelper.getServerConfig().getShareURL() + "/share/inviteShare.html?uid=" + uid,
                sent.get(sent.size() - 1).getTargetUrl());
    }

    @Test
    public void theTipsOpenInTheBrowserWhosePageCanCopyText() throws Exception {
        Backend backend = registered("13800000167");
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        setting.findViewById(R.id.btn_use_tips).performClick();
        Browser browser = Robolectric.buildActivity(Browser.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        WebView page = browser.findViewById(R.id.webview);
        assertEquals(backend.baseUrl() + "/app/useSkill.html", shadowOf(page).getLastLoadedUrl());
        // The object registered as JavascripClass is called by reflection, as the page's script
        // would call it.
        Object js = shadowOf(page).getJavascriptInterface("JavascripClass");
        js.getClass().getMethod("copyContent", String.class).invoke(js, "邀请码 8866");
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A tap on the page's second picture opens the viewer on it.
        js.getClass().getMethod("showBigImage", int.class, String.class).invoke(js, 1, backend.baseUrl() + "/a.jpg," + backend.baseUrl() + "/b.jpg");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        assertEquals("2 / 2", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
    }

    private static String toastOrNull() {
        // Returns null while no toast exists, and calls AccountTest.toast only once one does.
        return ShadowToast.getLatestToast() == null ? null : AccountTest.toast();
    }

    /** Taps the entry and builds the editor it opens. */
    private static <T extends Activity> T open(MeResume resume, int entry, Class<T> editor) {
        resume.findViewById(entry).performClick();
        Intent intent = shadowOf(resume).getNextStartedActivity();
        // Checks the started intent's target before building it, so a tap that opens the wrong
        // screen fails here.
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    /** Taps the list's first row, which opens its editor. */
    private static <T extends Activity> T edit(MeResume resume, ListView list, Class<T> editor) {
        // Clicks row 0 through the list's id and builds the editor from whatever intent that click
        // started.
        click(resume, list.getId(), 0);
        Intent intent = shadowOf(resume).getNextStartedActivity();
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    /** The year dialog's default period (last year until now), confirmed. */
    public static void pickYears(Activity editor) {
        editor.findViewById(R.id.ll_time).performClick();
        // Idling lets the year dialog show before its done button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
    }

    /** Taps the button, waits for the stand-in and hands the editor's result to the résumé, which reloads. */
    private static void saved(MeResume resume, Activity editor, int button) throws InterruptedException {
        editor.findViewById(button).performClick();
        AppTestSupport.waitFor("the stand-in", editor::isFinishing);
        // The editor's own intent, result code and result intent are passed back to the résumé as
        // if the editor had returned to it.
        shadowOf(resume).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void deleted(MeResume resume, Activity editor) throws InterruptedException {
        editor.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // AccountTest.dialog takes a FragmentActivity, so the editor is cast to reach its confirm
        // dialog.
        AccountTest.dialog((android.support.v4.app.FragmentActivity) editor).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the stand-in", editor::isFinishing);
        shadowOf(resume).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static int rows(ListView list) {
        // The -1 for a missing adapter tells "not loaded" apart from "loaded but empty".
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** A registered user with the reference lists in the app's database. */
    static Backend registered(String phone) throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        ConfigHelper.updateConfigFromServer();
        AppTestSupport.waitFor("the reference lists", () -> {
            try {
                // Any exception from the counts is treated as not ready, so the wait keeps polling
                // instead of failing.
                return AppDatabase.getInstance().getIndustryDao().countOf() > 0 && AppDatabase.getInstance().getJobDao().countOf() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        AccountTest.register(backend, phone, "secret1");
        return backend;
    }

    private static void save(Profile profile) {
        profile.findViewById(R.id.title_bar).findViewById(R.id.title_bar_operate).performClick();
        // Idling lets the save's validation toast show before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The avatar: the dialog's camera entry, the camera writes its photo (as the platform's camera
     * would), and the platform's crop takes the 1:1 centre at the size the app asks for.
     */
    private static void takeAndCropAPhoto(Profile profile) throws Exception {
        // The platform hands a camera's file address to its media scanner first (target SDK 22).
        MediaStoreProvider.install();
        profile.findViewById(R.id.headerIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The camera intent must be ACTION_IMAGE_CAPTURE, and MediaStoreProvider.file maps its
        // EXTRA_OUTPUT uri to the file that receives a 1600x1200 JPEG.
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = MediaStoreProvider.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        BufferedImage source = ImageIO.read(new File(crop.getData().getPath()));
        // For a 1600x1200 photo, side is 1200 and the square starts at (200, 0). That centre
        // square is scaled to outputX by outputX.
        int side = Math.min(source.getWidth(), source.getHeight());
        int size = crop.getIntExtra("outputX", 0);
        BufferedImage cropped = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = cropped.createGraphics();
        g.drawImage(source.getSubimage((source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side), 0, 0, size, size, null);
        g.dispose();
        // The cropped image goes to the path in the crop intent's EXTRA_OUTPUT, and RESULT_OK is
        // then handed back to the profile.
        ImageIO.write(cropped, "jpg", new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Taps the field, runs the picker it opens with the given choices, confirms and hands the result back. */
    static <T extends Activity> void pick(Activity host, int field, Class<T> picker, Consumer<T> choose) {
        AccountTest.pick(host, field, picker, choose);
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        // Idling runs any work the text change posts to the main thread before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int list, int position) {
        AccountTest.click(screen, list, position);
    }

    private static void waitQuietly(java.util.function.BooleanSupplier condition) {
        try {
            AppTestSupport.waitFor("the answer", condition);
        } catch (InterruptedException e) {
            // The InterruptedException is rethrown as an AssertionError so that the Consumer
            // lambdas, which cannot throw checked exceptions, can call this.
            throw new AssertionError(e);
        }
    }

    private static int percent(TextView completed) {
        // Strips every non-digit, so text holding 60% gives 60, and text with no digits gives 0.
        String digits = completed.getText().toString().replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
