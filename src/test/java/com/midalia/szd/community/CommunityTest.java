package com.midalia.szd.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.album.DragSelectGalleryActivity;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void aCareerPostWithTwoAlbumPicturesShowsOnTheCareerBoardWithItsPicturesServed() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000150", "secretA");
        placePhotos("one.jpg", "two.jpg");
        CommunityFragment community = community();
        community.tabGroup.getChildAt(1).performClick();
        NoteListFragment career = board(community, 1);

        PublishNoteActivity publish = publishScreen(community);
        ((EditText) publish.findViewById(R.id.content)).setText("first day at work");
        pickFromAlbum(publish, 0, 1);
        assertEquals(2, publish.imageGrid.getImages().size());
        publish.findViewById(R.id.done).performClick();
        AppTestSupport.waitFor("the post on the career board", () -> career.adapter.getCount() == 1);
        assertTrue(publish.isFinishing());

        Note note = career.adapter.getItem(0);
        View row = row(career.listView, 0);
        assertEquals("first day at work", text(row, R.id.content));
        assertEquals(UserInfoHelper.getMyUserInfo().getNickname(), text(row, R.id.name));
        assertEquals(2, note.images.size());
        for (String image : note.images) {
            try (InputStream in = new URL(ConfigHelper.getServerConfig().getPicURL() + image.replace("/icon/", "/pic/")).openStream()) {
                assertNotNull(ImageIO.read(in));
            }
        }
    }

    /** Puts photos into the device's media store and writes each where the store keeps it, as the camera would. */
    static void placePhotos(String... names) throws Exception {
        ContentResolver resolver = SzdApplication.getAppContext().getContentResolver();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // The host's thumbnail maker: the media store's micro thumbnails come out as this bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888));
        for (String name : names) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor row = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                file.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
        }
    }

    /** The community tab of a new MainActivity. */
    static CommunityFragment community() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_3).performClick();
        AppTestSupport.waitFor("the community tab", () -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        return (CommunityFragment) main.getSupportFragmentManager().findFragmentByTag("2");
    }

    static NoteListFragment board(CommunityFragment community, int page) throws InterruptedException {
        AppTestSupport.waitFor("the board", () -> community.viewPager.getCurrentItem() == page
                && community.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page) != null);
        return (NoteListFragment) community.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
    }

    static PublishNoteActivity publishScreen(CommunityFragment community) {
        community.getView().findViewById(R.id.done).performClick();
        Intent intent = shadowOf(community.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(PublishNoteActivity.class, intent).setup().get();
    }

    /** The add-picture button, the picker's album, the first folder, the photos at the positions, confirm. */
    static void pickFromAlbum(PublishNoteActivity publish, int... positions) {
        publish.findViewById(R.id.image_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent albumIntent = shadowOf(publish).getNextStartedActivity();
        AlbumListActivity album = Robolectric.buildActivity(AlbumListActivity.class, albumIntent).setup().get();
        ListView folders = (ListView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(folders).performItemClick(0);
        Intent galleryIntent = shadowOf(album).getNextStartedActivity();
        DragSelectGalleryActivity gallery = Robolectric.buildActivity(DragSelectGalleryActivity.class, galleryIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = gallery.findViewById(R.id.grid);
        for (int position : positions) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        gallery.findViewById(R.id.confirm).performClick();
        shadowOf(album).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), null);
        shadowOf(publish).receiveResult(albumIntent, shadowOf(album).getResultCode(), null);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
