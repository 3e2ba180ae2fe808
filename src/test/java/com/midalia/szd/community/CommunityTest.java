/*
 * Drives the community screens under Robolectric against a locally started backend. It covers
 * posting notes with album pictures, comments, replies and likes that reach the author's message
 * center, anonymous rants with reports and shares, and deleting one's own posts and comments.
 * Robolectric records started activities without starting them, so each step takes the intent from
 * the launching activity's shadow and builds the next screen from it. Shared helpers find pager
 * pages by their fragment tags and render list rows through the adapter with headers skipped. They
 * also poll with AppTestSupport.waitFor until answers from the backend have reached the views.
 */
package com.midalia.szd.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import com.midalia.szd.account.Login;
import com.midalia.szd.album.AlbumListActivity;
import com.midalia.szd.album.DragSelectGalleryActivity;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.chance.ChanceTest;
import com.midalia.szd.common.model.MeComment;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.ShareHelper;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.me.HistoryMessage;
import com.midalia.szd.me.MePublishActivity;
import com.midalia.szd.me.MessageCenter;
import com.midalia.szd.service.XmppService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void aCareerPostWithTwoAlbumPicturesShowsOnTheCareerBoardWithItsPicturesServed() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000250", "secretA");
        // The photos must be in the media store before the picker opens, so the album has two to
        // offer at grid positions 0 and 1.
        placePhotos("one.jpg", "two.jpg");
        CommunityFragment community = community();
        // Tab 1 moves the pager to page 1, the career board; board waits until that page's
        // fragment exists.
        community.tabGroup.getChildAt(1).performClick();
        NoteListFragment career = board(community, 1);

        PublishNoteActivity publish = publishScreen(community);
        ((EditText) publish.findViewById(R.id.content)).setText("first day at work");
        pickFromAlbum(publish, 0, 1);
        // Both picks reached the publish screen's grid.
        assertEquals(2, publish.imageGrid.getImages().size());
        publish.findViewById(R.id.done).performClick();
        // atTop polls until the backend's answer has put the new post first on the board.
        atTop(career, "first day at work");
        assertTrue(publish.isFinishing());

        Note note = career.adapter.getItem(0);
        View row = row(career.listView, 0);
        assertEquals("first day at work", text(row, R.id.content));
        assertEquals(UserInfoHelper.getMyUserInfo().getNickname(), text(row, R.id.name));
        assertEquals(2, note.images.size());
        for (String image : note.images) {
            // Note images hold "/icon/" paths; swapping in "/pic/" and prefixing the server's
            // picture URL fetches each picture, and a non-null ImageIO.read shows the server
            // serves a decodable image.
            try (InputStream in = new URL(ConfigHelper.getServerConfig().getPicURL() + image.replace("/icon/", "/pic/")).openStream()) {
                assertNotNull(ImageIO.read(in));
            }
        }

        // The first picture opens in the viewer; a long press saves it to the camera folder, made
        // when missing.
        ((ViewGroup) row.findViewById(R.id.line_one)).getChildAt(0).performClick();
        Intent open = shadowOf(career.getActivity()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        // Counted at the end: exactly one file here means the folder exists and holds the saved
        // picture.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        // find walks the pager's view tree for the first PhotoView, however deep the page nests
        // it.
        PhotoView photo = find(viewer.findViewById(R.id.view_pager), PhotoView.class);
        // The long press is sent only once the picture has loaded as a bitmap.
        AppTestSupport.waitFor("the picture", () -> photo.getDrawable() instanceof BitmapDrawable);
        // Down and up share this down time, so they form one gesture; the second spent between
        // them is longer than the long-press timeout.
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held: a long press
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Item 0 of the dialog the long press opens is the save choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("图片已保存到相册", toast());
        assertEquals(1, camera.list().length);
    }

    @Test
    public void aCommentAReplyAndALikeReachTheAuthorsMessageCenterWhoseCounterClearsOnOpening() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000251", "secretA");
        CommunityFragment community = community();
        community.tabGroup.getChildAt(1).performClick();
        NoteListFragment board = board(community, 1);
        PublishNoteActivity publish = publishScreen(community);
        ((EditText) publish.findViewById(R.id.content)).setText("who else works on weekends?");
        publish.findViewById(R.id.done).performClick();
        atTop(board, "who else works on weekends?");
        // A signs out so that B can register and act as a second user.
        XmppService.logout();

        // B comments, replies to his comment and likes the post.
        AccountTest.registerWithProfile(backend, "13800000252", "secretB");
        // B's nickname is read while B is signed in; the reply hint, the quote and the message
        // rows are checked against it.
        String nicknameB = UserInfoHelper.getMyUserInfo().getNickname();
        CommunityFragment communityB = community();
        communityB.tabGroup.getChildAt(1).performClick();
        NoteListFragment boardB = board(communityB, 1);
        atTop(boardB, "who else works on weekends?");
        NoteDetailActivity detail = open(boardB.listView, 0, NoteDetailActivity.class);
        // Commenting waits until the comment list has its adapter.
        AppTestSupport.waitFor("the comments", () -> detail.listView.getAdapter() != null);
        comment(detail.commentFragment, "me too");
        AppTestSupport.waitFor("the comment", () -> detail.commentAdapter.getCount() == 1);
        // Tapping B's own comment, at the list position after the headers, makes it the reply
        // target, shown as "@nickname" in the hint.
        detail.listView.performItemClick(row(detail.listView, 0), detail.listView.getHeaderViewsCount(), 0);
        assertEquals("@" + nicknameB, detail.commentFragment.contentEdit.getHint().toString());
        comment(detail.commentFragment, "every weekend");
        AppTestSupport.waitFor("the reply", () -> detail.commentAdapter.getCount() == 2);
        // The reply's row quotes the comment it answers, the nickname first.
        assertEquals("@" + nicknameB + " me too", text(row(detail.listView, 1), R.id.ref_content));
        detail.listView.setSelection(0); // scrolled back up to the post
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 of a list with a header is the header view itself, so this praise button is
        // the one on screen and its count can be read from it afterwards.
        View header = detail.listView.getAdapter().getView(0, null, detail.listView);
        header.findViewById(R.id.praise).performClick();
        // Each poll advances the main looper by 100 ms so the delayed count update gets to run.
        AppTestSupport.waitFor("the like", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the count turns 600 ms after the answer
            return "1".equals(text(header, R.id.praise));
        });
        // One liker's avatar is shown.
        assertEquals(1, detail.praiseAvatarLayout.getChildCount());
        XmppService.logout();

        // A's community banner tells of three new messages and opens the message center.
        logIn("13800000251", "secretA");
        CommunityFragment communityA = community();
        TextView banner = communityA.getView().findViewById(R.id.dynamic);
        AppTestSupport.waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
        // Three messages: B's comment, reply and like.
        assertEquals("3条新消息", banner.getText().toString());
        banner.performClick();
        Intent open = shadowOf(communityA.getActivity()).getNextStartedActivity();
        assertEquals(MessageCenter.class.getName(), open.getComponent().getClassName());
        MessageCenter center = Robolectric.buildActivity(MessageCenter.class, open).setup().get();
        ListView messages = center.findViewById(R.id.pull_list_view);
        // The center lists them newest first: the like, then the reply, then the comment.
        AppTestSupport.waitFor("the messages", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3);
        View like = row(messages, 0);
        assertEquals(nicknameB, text(like, R.id.tv_name));
        // A like row shows the app's fixed like text in place of a comment.
        assertEquals(center.getString(R.string.zan_bbs), text(like, R.id.tv_comment));
        assertEquals("every weekend", text(row(messages, 1), R.id.tv_comment));
        assertEquals("me too", text(row(messages, 2), R.id.tv_comment));
        // The comment row also shows the text of the post it was left on.
        assertEquals("who else works on weekends?", text(row(messages, 2), R.id.tv_content));
        // The banner of A's community tab is hidden once the center has opened.
        assertEquals(View.GONE, banner.getVisibility());

        // Read, they have moved to the history; a row opens its post.
        center.findViewById(R.id.title_bar_operate).performClick();
        // The history screen is built from the intent the title-bar button started.
        HistoryMessage history = Robolectric.buildActivity(HistoryMessage.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        ListView read = history.findViewById(R.id.pull_list_view);
        AppTestSupport.waitFor("the history", () -> read.getAdapter() != null && read.getAdapter().getCount() == 3);
        // A second message center, built fresh, shows its empty view: opening the first one moved
        // the three messages to the history.
        MessageCenter again = Robolectric.buildActivity(MessageCenter.class).setup().get();
        AppTestSupport.waitFor("no new messages", () -> again.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // The first center's list still holds its rows; its row 2, the comment, opens the post it
        // belongs to.
        messages.performItemClick(row(messages, 2), 2, 2);
        AppTestSupport.waitFor("the post", () -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(NoteDetailActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRantShowsWithoutItsAuthorAndEmptyPostsAndLongCommentsAreRefused() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000253", "secretA");
        CommunityFragment community = community();
        PublishNoteActivity publish = publishScreen(community);
        // Publishing with neither text nor pictures is refused with a toast.
        publish.findViewById(R.id.done).performClick();
        assertEquals("内容和图片不能都为空", toast());
        EditText content = publish.findViewById(R.id.content);
        content.setText("the boss again");
        publish.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back with unsent text asks for confirmation first; cancelling keeps the screen open, so
        // done then posts.
        assertEquals("发布前退出编辑，内容将不保存哦",
                ((TextView) AccountTest.dialog(publish).findViewById(R.id.tv_title)).getText().toString());
        AccountTest.dialog(publish).findViewById(R.id.tv_cancel).performClick();
        publish.findViewById(R.id.done).performClick();

        // Page 0 of the community pager is the rants board, found by the pager's fragment tag.
        CaoFragment rants = (CaoFragment) community.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        AppTestSupport.waitFor("the rant", () -> rants.adapter.getCount() > 0
                && "the boss again".equals(rants.adapter.getItem(0).content));
        // The rant comes back without its author: uid 0 and no nickname.
        assertEquals(0, rants.adapter.getItem(0).user.uid);
        assertEquals(null, rants.adapter.getItem(0).user.nickname);
        CaoDetailActivity detail = open(rants.listView, 0, CaoDetailActivity.class);
        AppTestSupport.waitFor("the comments", () -> detail.listView.getAdapter() != null);
        comment(detail.commentFragment, "same here");
        AppTestSupport.waitFor("the comment", () -> detail.adapter.getCount() == 1);
        // A rant's commenter is shown under a numbered label, not a nickname.
        assertEquals("1楼", text(row(detail.listView, 0), R.id.name));
        // Picking 1楼 to answer and then scrolling the list drops the reply: the next comment quotes nothing.
        detail.listView.performItemClick(row(detail.listView, 0), detail.listView.getHeaderViewsCount(), 0);
        // The hint names the label of the comment being answered.
        assertEquals("@1楼", detail.commentFragment.contentEdit.getHint().toString());
        // The drag starts one pixel above the first row's bottom edge and ends at the list's top,
        // enough to scroll it.
        drag(detail.listView, detail.listView.getChildAt(0).getBottom() - 1, 0);
        assertEquals("评论...", detail.commentFragment.contentEdit.getHint().toString());
        comment(detail.commentFragment, "me too");
        AppTestSupport.waitFor("the second comment", () -> detail.adapter.getCount() == 2);
        // The second comment quotes nothing.
        assertEquals("", text(row(detail.listView, 1), R.id.ref_content));
        StringBuilder tooLong = new StringBuilder();
        // 205 characters, five over the 200-character limit; the toast reports that excess and the
        // send button stops taking clicks.
        while (tooLong.length() < 205) {
            tooLong.append('x');
        }
        detail.commentFragment.contentEdit.setText(tooLong);
        assertEquals("评论内容最多可输入200字，您已超出5字", toast());
        assertFalse(detail.commentFragment.sendButton.isClickable());

        // "⋯" reports the rant once confirmed.
        detail.findViewById(R.id.done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        // The confirm dialog appears only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确定举报该帖子吗？", ((TextView) AccountTest.dialog(detail).findViewById(R.id.tv_title)).getText().toString());
        AccountTest.dialog(detail).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the report", () -> "举报成功".equals(toast()));

        // Its share button shares it through the share sheet.
        int shared = ShareHelper.get(detail).getSentShares().size();
        // The count taken just before lets the check hold whatever was shared earlier; the
        // header's share button opens the share sheet.
        detail.listView.getAdapter().getView(0, null, detail.listView).findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        List<BaseShareContent> shares = ShareHelper.get(detail).getSentShares();
        assertEquals(shared + 1, shares.size());
        // The newest record targets SHARE_MEDIA.WEIXIN, the platform picked by the sheet's wechat
        // button.
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(shares.size() - 1).getTargetPlatform());
    }

    @Test
    public void myCommentsOpenTheirPostAndAreDeletedAndDeletingOnesOwnPostRemovesItFromMyPostsAndTheBoard() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000254", "secretA");
        CommunityFragment community = community();
        // Tab 2 opens page 2 of the pager, the life board.
        community.tabGroup.getChildAt(2).performClick();
        NoteListFragment life = board(community, 2);
        // (A board keeps its rows when a refresh brings none, so the post is not the board's only one.)
        for (String text : new String[] {"rainy saturday", "a quiet sunday"}) {
            // Each post is published and awaited at the top before the next, so "a quiet sunday"
            // ends up first and "rainy saturday" second.
            PublishNoteActivity publish = publishScreen(community);
            ((EditText) publish.findViewById(R.id.content)).setText(text);
            publish.findViewById(R.id.done).performClick();
            atTop(life, text);
        }
        // Row 1 is therefore "rainy saturday", the post that gets the comment.
        NoteDetailActivity detail = open(life.listView, 1, NoteDetailActivity.class);
        AppTestSupport.waitFor("the comments", () -> detail.listView.getAdapter() != null);
        comment(detail.commentFragment, "bring an umbrella");
        AppTestSupport.waitFor("the comment", () -> detail.commentAdapter.getCount() == 1);

        MainActivity main = (MainActivity) community.getActivity();
        // The fifth tab shows the fragment tagged "4", whose post and comment buttons open the
        // user's own lists.
        main.findViewById(R.id.tab_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.post).performClick();
        MePublishActivity mine = Robolectric.buildActivity(MePublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        NoteListFragment myPosts = (NoteListFragment) mine.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        // My posts, newest first, start with "a quiet sunday", the post deleted next.
        atTop(myPosts, "a quiet sunday");
        int count = myPosts.adapter.getCount();
        // The long-click listener is called directly; item 0 of the dialog it opens deletes the
        // post.
        myPosts.listView.getOnItemLongClickListener().onItemLongClick(myPosts.listView, row(myPosts.listView, 0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.waitFor("the post gone from my posts", () -> myPosts.adapter.getCount() == count - 1);

        // My comments: one opens its post, a long press deletes it.
        main.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.comment).performClick();
        // Built from the intent of the comment button on the same tab.
        MePublishActivity myComments = Robolectric.buildActivity(MePublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView comments = myComments.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.list_view);
        AppTestSupport.waitFor("my comment", () -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
        assertEquals("bring an umbrella", ((MeComment) comments.getItemAtPosition(0)).content);
        // Tapping the comment opens the post it was left on.
        comments.performItemClick(row(comments, 0), 0, 0);
        AppTestSupport.waitFor("its post", () -> shadowOf(myComments).peekNextStartedActivity() != null);
        assertEquals(NoteDetailActivity.class.getName(), shadowOf(myComments).getNextStartedActivity().getComponent().getClassName());
        int commentCount = comments.getAdapter().getCount();
        // A long press on the same row, then dialog item 0, deletes the comment.
        comments.getOnItemLongClickListener().onItemLongClick(comments, row(comments, 0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.waitFor("the comment deleted", () -> comments.getAdapter().getCount() == commentCount - 1);
        // Pulled down, the post's page drops the deleted comment and shows its empty tip.
        drag(detail.refreshLayout, 100, 500);
        // The detail screen opened earlier now has two headers, the post and the empty tip, and no
        // data rows.
        AppTestSupport.waitFor("the empty tip", () -> detail.listView.getHeaderViewsCount() == 2);
        assertEquals(0, AppTestSupport.dataRows(detail.listView));

        // A second tap on the tab already showing is what the test relies on to reload the board;
        // the deleted post must then no longer be first, or the board must be empty.
        main.findViewById(R.id.tab_3).performClick();
        main.findViewById(R.id.tab_3).performClick();
        AppTestSupport.waitFor("the board without it", () -> life.adapter.getCount() == 0
                || !"a quiet sunday".equals(life.adapter.getItem(0).content));
    }

    /** Puts photos into the device's media store and writes each where the store keeps it, as the camera would. */
    public static void placePhotos(String... names) throws Exception {
        // Registers FakeMediaProvider under the "media" authority, so MediaStore inserts and
        // queries through this resolver work.
        ContentResolver resolver = SzdApplication.getAppContext().getContentResolver();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // The host's thumbnail maker: the media store's micro thumbnails come out as this bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888));
        for (String name : names) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The insert returns the new row's URI; its DATA column holds the file path the
            // provider assigned, and the picture is written there so readers of that path find a
            // real file.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor row = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                // The parent folders may not exist yet.
                file.getParentFile().mkdirs();
                // A new BufferedImage is all black; it is written as a 640×480 JPEG.
                ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
        }
    }

    /** The community tab of a new MainActivity. */
    static CommunityFragment community() throws InterruptedException {
        // Each call builds a new MainActivity; its tab 3 adds the community fragment under tag "2"
        // only after the click, hence the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_3).performClick();
        AppTestSupport.waitFor("the community tab", () -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        return (CommunityFragment) main.getSupportFragmentManager().findFragmentByTag("2");
    }

    static NoteListFragment board(CommunityFragment community, int page) throws InterruptedException {
        // Waits for both the current page and that page's fragment, which the pager adapter tags
        // "android:switcher:<pager id>:<page>".
        AppTestSupport.waitFor("the board", () -> community.viewPager.getCurrentItem() == page
                && community.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page) != null);
        return (NoteListFragment) community.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
    }

    static PublishNoteActivity publishScreen(CommunityFragment community) {
        // The community's done button starts the publish screen; Robolectric only records the
        // intent, so the screen is built from it here.
        community.getView().findViewById(R.id.done).performClick();
        Intent intent = shadowOf(community.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(PublishNoteActivity.class, intent).setup().get();
    }

    /** The add-picture button, the picker's album, the first folder, the photos at the positions, confirm. */
    public static void pickFromAlbum(Activity publish, int... positions) {
        // The add-picture button opens a sheet whose album item starts the album list.
        publish.findViewById(R.id.image_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent albumIntent = shadowOf(publish).getNextStartedActivity();
        AlbumListActivity album = Robolectric.buildActivity(AlbumListActivity.class, albumIntent).setup().get();
        // The folder list is the first child of the album screen's content view.
        ListView folders = (ListView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(folders).performItemClick(0);
        Intent galleryIntent = shadowOf(album).getNextStartedActivity();
        DragSelectGalleryActivity gallery = Robolectric.buildActivity(DragSelectGalleryActivity.class, galleryIntent).setup().get();
        // The 100 ms lets the grid lay out, so view holders exist at the positions clicked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = gallery.findViewById(R.id.grid);
        for (int position : positions) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        gallery.findViewById(R.id.confirm).performClick();
        // Results are passed back by hand, innermost first: the gallery's result code reaches the
        // album, then the album's reaches the publish screen, both without data.
        shadowOf(album).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), null);
        shadowOf(publish).receiveResult(albumIntent, shadowOf(album).getResultCode(), null);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, a view before its children; the view itself counts, and null comes back
        // when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition also checks instanceof, so a plain view has no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the board to show the post on top (other tests of this JVM may have posted before). */
    static void atTop(NoteListFragment board, String content) throws InterruptedException {
        AppTestSupport.waitFor("the post", () -> board.adapter.getCount() > 0 && content.equals(board.adapter.getItem(0).content));
    }

    /** Taps the row and builds the screen it opens. */
    static <T extends Activity> T open(ListView list, int position, Class<T> screen) {
        // position counts data rows only; adding the header count gives the list position that the
        // click and its ID need.
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), at, list.getItemIdAtPosition(at));
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        // Fails at once if the row opened a different screen from the one the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void comment(CommentFragment fragment, String text) {
        // Only fills in the text and sends; callers wait on the adapter count for the backend's
        // answer.
        fragment.contentEdit.setText(text);
        fragment.sendButton.performClick();
    }

    public static void logIn(String phone, String password) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // The login counts as done when the Login screen starts its next activity; each poll takes
        // that intent off the record.
        AppTestSupport.waitFor("the login", () -> shadowOf(login).getNextStartedActivity() != null);
    }

    /** The text of the app's ToastHelper toast shown last. */
    public static String toast() {
        // Reads the text view that ToastHelper keeps in its static text field.
        return ToastHelper.text.getText().toString();
    }

    /** A finger drawn over the view from one height to another, in small steps. */
    static void drag(View view, float fromY, float toY) {
        ChanceTest.touch(view, MotionEvent.ACTION_DOWN, 50, fromY);
        // Ten equal steps at x = 50: from 100 to 500 the moves land at 140, 180, … 500, and the
        // finger lifts at 500.
        for (int i = 1; i <= 10; i++) {
            ChanceTest.touch(view, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10);
        }
        ChanceTest.touch(view, MotionEvent.ACTION_UP, 50, toY);
    }

    static View row(ListView list, int position) {
        // A fresh row from the adapter with no recycled view, not attached to the list; position
        // counts data rows, with headers skipped.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
