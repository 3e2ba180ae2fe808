package com.midalia.szd.verity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.MediaStoreProvider;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.me.CompanyNotVerityTip;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @Test
    public void aCameraPhotoOfTheCardGoesToAuditingAndTheUsersDetailsReportIt() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        MediaStoreProvider.install();
        AccountTest.register(backend, "13800000192", "secret1");
        int uid = XmppService.getMyUid();
        loadMyDetails(uid);

        // Without a company the tip asks for the profile first.
        CompanyNotVerityTip tip = Robolectric.buildActivity(CompanyNotVerityTip.class).setup().get();
        tip.findViewById(R.id.btn_verity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份认证需要您先完善个人信息，是否现在完善？",
                ((TextView) AccountTest.dialog(tip).findViewById(R.id.tv_content)).getText().toString());

        // With one it opens VerifyHome: the business card, a photo from the camera, then post.
        VerifyHome home = Robolectric.buildActivity(VerifyHome.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.root)).getChildAt(0).findViewWithTag(1));
        assertEquals("上传认证材料", ((TextView) home.findViewById(R.id.title)).getText().toString());
        tap(home.findViewById(R.id.camera));
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                MediaStoreProvider.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        PostFragment post = (PostFragment) home.getSupportFragmentManager().findFragmentById(R.id.root);
        AppTestSupport.waitFor("the photo", () -> post.photoBitmap != null);
        tap(home.findViewById(R.id.post));
        AppTestSupport.waitFor("the auditing screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(VerityAuditing.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The details the server reports, fetched afresh, carry the auditing level.
        AppDatabase.getInstance().getUserInfoDao().deleteById(uid);
        UserInfoHelper.clearMyUserInfo();
        loadMyDetails(uid);
        assertEquals(1, UserInfoHelper.getMyUserInfo().getLevel());
    }

    /** Fetches the user's details the way the app does after a login, and waits for the saved row. */
    private static void loadMyDetails(int uid) throws InterruptedException {
        UserInfoHelper.getUserAllInfo(uid);
        AppTestSupport.waitFor("the user's details", () -> UserInfoHelper.getMyUserInfo() != null);
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600); // the screens drop a second tap within 500 ms of real time
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
