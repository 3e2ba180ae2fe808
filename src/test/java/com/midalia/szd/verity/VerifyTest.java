/*
 * Covers identity verification from the tip to the auditing screen. A newly registered user with
 * no company first gets a dialog asking to complete the profile. VerifyHome then takes the card
 * option and accepts an album photo, which is deleted again. It next takes a camera photo, posts
 * it and hands over to the auditing screen. Finally, the cached details are discarded and fetched
 * again, showing the server now reports the auditing level.
 */
package com.midalia.szd.verity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.MediaStoreProvider;
import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.album.DragSelectGalleryActivity;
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
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @Test
    public void aPhotoOfTheCardGoesToAuditingAndTheUsersDetailsReportIt() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000192", "secret1");
        int uid = XmppService.getMyUid();
        // The user's details are loaded before the tip screen opens so it can see there is no
        // company.
        loadMyDetails(uid);

        // Without a company the tip asks for the profile first.
        CompanyNotVerityTip tip = Robolectric.buildActivity(CompanyNotVerityTip.class).setup().get();
        tip.findViewById(R.id.btn_verity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份认证需要您先完善个人信息，是否现在完善？",
                ((TextView) AccountTest.dialog(tip).findViewById(R.id.tv_content)).getText().toString());

        // With one it opens VerifyHome: the business card, a photo, then post.
        VerifyHome home = Robolectric.buildActivity(VerifyHome.class).setup().get();
        // The first option in root is tapped through its child tagged 1.
        tap(((ViewGroup) home.findViewById(R.id.root)).getChildAt(0).findViewWithTag(1));
        assertEquals("上传认证材料", ((TextView) home.findViewById(R.id.title)).getText().toString());

        // A photo from the album comes to the post step too; its delete returns to the choice.
        File picture = new File(home.getCacheDir(), "Camera/card.jpg");
        picture.getParentFile().mkdirs();
        // A real 64 by 48 RGB JPEG is written so the album has a picture to decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        MediaStoreProvider.install(picture);
        tap(home.findViewById(R.id.album));
        Intent album = shadowOf(home).getNextStartedActivity();
        // The album is asked for a single photo.
        assertEquals(1, album.getIntExtra("limit", 0));
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, album).setup().get();
        ListView folders = (ListView) ((ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(folders).populateItems();
        // The first folder opens the gallery of its pictures.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        Intent open = shadowOf(albums).getNextStartedActivity();
        DragSelectGalleryActivity gallery = Robolectric.buildActivity(DragSelectGalleryActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) gallery.findViewById(R.id.grid)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gallery.findViewById(R.id.confirm).performClick();
        // Results are passed back by hand, from the gallery to the album list to VerifyHome, each
        // with the code the inner screen set and no data.
        shadowOf(albums).receiveResult(open, shadowOf(gallery).getResultCode(), null);
        shadowOf(home).receiveResult(album, shadowOf(albums).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The post step receives the album file's path as its photo argument.
        assertEquals(picture.getPath(), home.getSupportFragmentManager().findFragmentById(R.id.root).getArguments().getString("photo"));
        tap(home.findViewById(R.id.delete));
        // Deleting the photo returns to the detail step.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.root) instanceof DetailFragment);

        // The camera's photo is posted.
        tap(home.findViewById(R.id.camera));
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg",
                MediaStoreProvider.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        PostFragment post = (PostFragment) home.getSupportFragmentManager().findFragmentById(R.id.root);
        // The bitmap is decoded asynchronously, so it is polled.
        AppTestSupport.waitFor("the photo", () -> post.photoBitmap != null);
        tap(home.findViewById(R.id.post));
        // peekNextStartedActivity leaves the intent queued, so the next line still reads it.
        AppTestSupport.waitFor("the auditing screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(VerityAuditing.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The details the server reports, fetched afresh, carry the auditing level.
        AppDatabase.getInstance().getUserInfoDao().deleteById(uid);
        UserInfoHelper.clearMyUserInfo();
        loadMyDetails(uid);
        // A level of 1 is what the server reports once the photo is under audit.
        assertEquals(1, UserInfoHelper.getMyUserInfo().getLevel());
    }

    /** Fetches the user's details the way the app does after a login, and waits for the saved row. */
    private static void loadMyDetails(int uid) throws InterruptedException {
        UserInfoHelper.getUserAllInfo(uid);
        // The wait ends once the fetched details are saved and readable.
        AppTestSupport.waitFor("the user's details", () -> UserInfoHelper.getMyUserInfo() != null);
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600); // the screens drop a second tap within 500 ms of real time
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
