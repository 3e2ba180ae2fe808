/*
 * Drives the community topic flow against a fresh backend by building screens one at a time with
 * Robolectric. Each screen is chained to the next by reading the intent it started and building
 * the next screen from that intent. The first test has one user create a topic, post text with a
 * picture, then delete the post and the topic. In the second, a second user searches for the
 * topic, follows and unfollows it and comments on its post, the first user replies, and posts are
 * searched by their words. The third features a post on the backend and checks favourites and a
 * user's post list. Users switch by logging out of XmppService and registering or logging in
 * another account; postInNewTopic, tap and started are the shared helpers.
 */
package com.midalia.szd.bbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.Topic;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.community.CommunityTest;
import com.midalia.szd.other.OtherDynamicActivity;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    public void aTopicIsCreatedAndPostedToWithAPictureAndItsAuthorDeletesThePost() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000255", "secretA");
        // Places one picture, so the album picks further down choose at index 0.
        CommunityTest.placePhotos("night.jpg");
        PublishTopic create = Robolectric.buildActivity(PublishTopic.class).setup().get();
        // The title is still empty at this first click, so the toast asserted next is the one
        // shown for that state. performClick is used directly because no earlier click needs
        // waiting out.
        create.findViewById(R.id.title_bar_operate).performClick();
        assertEquals("\u8bdd\u9898\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a", CommunityTest.toast());
        ((EditText) create.findViewById(R.id.et_topic_title)).setText("Night shifts");
        // tap sleeps first because the same button was clicked just before.
        tap(create, R.id.title_bar_operate);
        Intent open = started(create, TopicBbsListActivity.class);
        TopicBbsListActivity topic = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        // topic.topic stays null until the topic has loaded, so the test waits before reading the
        // title.
        AppTestSupport.waitFor("the topic", () -> topic.topic != null);
        assertEquals("Night shifts", topic.topic.title);

        tap(topic, R.id.join_topic);
        PublishNoteActivity publish = Robolectric.buildActivity(PublishNoteActivity.class,
                started(topic, PublishNoteActivity.class)).setup().get();
        // The test waits until the screen holds an upload token before any tap on done.
        AppTestSupport.waitFor("the upload token", () -> publish.token != null);
        // Nothing has been typed and no picture picked, so the asserted toast is the one for that
        // state.
        tap(publish, R.id.done);
        assertEquals("\u5185\u5bb9\u548c\u56fe\u7247\u4e0d\u80fd\u90fd\u4e3a\u7a7a", CommunityTest.toast());
        ((EditText) publish.findViewById(R.id.content)).setText("first night on the line");
        // The same photo is picked twice. The second pick is refused with a toast, and the grid
        // still holds one image.
        CommunityTest.pickFromAlbum(publish, 0);
        CommunityTest.pickFromAlbum(publish, 0);
        assertEquals("1\u5f20\u56fe\u7247\u5df2\u7ecf\u5b58\u5728", CommunityTest.toast());
        assertEquals(1, publish.imageGrid.getImages().size());
        tap(publish, R.id.done);
        // The publish screen finishing is taken as the sign that the post went through.
        AppTestSupport.waitFor("the post", publish::isFinishing);

        // A new screen built from the same intent loads the topic's posts again from the backend
        // instead of reusing the first screen's adapter.
        TopicBbsListActivity again = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        AppTestSupport.waitFor("the post in the topic", () -> again.adapter.getItemCount() == 1);
        assertEquals("first night on the line", again.adapter.getItem(0).content);
        assertEquals(1, again.adapter.getItem(0).images.size());
        // findViewById on the RecyclerView returns the first delete button, which belongs to the
        // only post.
        again.recyclerView.findViewById(R.id.delete).performClick();
        AppTestSupport.waitFor("the confirmation", () -> AccountTest.dialog(again) != null);
        AccountTest.dialog(again).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the post gone", () -> again.adapter.getItemCount() == 0);
        // Reopening the topic shows that the deletion reached the backend, not just the adapter.
        TopicBbsListActivity reopened = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        AppTestSupport.waitFor("the topic", () -> reopened.topic != null);
        assertEquals(0, reopened.adapter.getItemCount());

        // Its owner deletes the topic through "⋯".
        tap(reopened, R.id.done);
        // The "⋯" tap opens a dialog, and its delete item must start DeleteTopicActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Intent delete = started(reopened, DeleteTopicActivity.class);
        DeleteTopicActivity deleting = Robolectric.buildActivity(DeleteTopicActivity.class, delete).setup().get();
        // The panel is the first child of the content view, and its first child is the
        // delete-topic row.
        ViewGroup panel = (ViewGroup) ((ViewGroup) deleting.findViewById(android.R.id.content)).getChildAt(0);
        tap(panel.getChildAt(0)); // "delete topic"
        // The delete screen is expected to set result code 3039. The same code is then handed back
        // to the topic screen, which must show a notice dialog.
        AppTestSupport.waitFor("the topic deleted", () -> shadowOf(deleting).getResultCode() == 3039);
        shadowOf(reopened).receiveResult(delete, 3039, null);
        AppTestSupport.waitFor("the deleted notice", () -> AccountTest.dialog(reopened) != null);
        // Searching for the exact deleted title must end on the empty view.
        TopicSearch search = Robolectric.buildActivity(TopicSearch.class).setup().get();
        ((EditText) search.findViewById(R.id.et_key)).setText("Night shifts");
        tap(search, R.id.tv_search);
        AppTestSupport.waitFor("no topic found", () -> search.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anotherUserFindsTheTopicFollowsItCommentsOnItsPostAndFindsThePostBySearch() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000256", "secretA");
        // A creates "Harbour cranes" with one post. The logout ends A's XMPP session before B
        // registers.
        postInNewTopic("Harbour cranes", "crane number seven is down");
        XmppService.logout();

        // B finds the topic and follows it.
        AccountTest.registerWithProfile(backend, "13800000257", "secretB");
        TopicSearch search = Robolectric.buildActivity(TopicSearch.class).setup().get();
        ((EditText) search.findViewById(R.id.et_key)).setText("Harbour");
        tap(search, R.id.tv_search);
        ListView topics = search.findViewById(R.id.list_view);
        // The adapter is checked for null first because it may not be set when the search is sent.
        AppTestSupport.waitFor("the topic found", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        // An item view is built from the adapter for the click, and the topic screen it starts is
        // built next.
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        TopicBbsListActivity topic = Robolectric.buildActivity(TopicBbsListActivity.class,
                started(search, TopicBbsListActivity.class)).setup().get();
        AppTestSupport.waitFor("its post", () -> topic.adapter.getItemCount() == 1);
        tap(topic, R.id.favorite);
        // favoriteStatus reaching 1 marks the follow as done.
        AppTestSupport.waitFor("followed", () -> topic.favoriteStatus == 1);
        FocusTopic followed = Robolectric.buildActivity(FocusTopic.class).setup().get();
        ListView followedList = followed.findViewById(R.id.list_view);
        AppTestSupport.waitFor("the followed topic", () -> followedList.getAdapter() != null
                && followedList.getAdapter().getCount() > 0);
        assertEquals("Harbour cranes", ((Topic) followedList.getAdapter().getItem(0)).title);
        // The count before unfollowing is kept, so the check afterwards needs only one row to go,
        // whatever else B follows.
        int count = followedList.getAdapter().getCount();
        // The long-click listener is called directly with a null view at position 0. Idling lets
        // the confirmation dialog appear before its confirm button is clicked.
        followedList.getOnItemLongClickListener().onItemLongClick(followedList, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(followed).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("unfollowed", () -> followedList.getAdapter().getCount() == count - 1);

        // B comments on the post; the comment is there when the post is opened again.
        topic.recyclerView.findViewById(R.id.comment).performClick();
        // The comment button on the only post must start BbsDetailActivity, and its intent is
        // reused to reopen the post.
        Intent post = started(topic, BbsDetailActivity.class);
        BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class, post).setup().get();
        AppTestSupport.waitFor("the comments", () -> detail.listView.getAdapter() != null);
        detail.commentFragment.getContentEdit().setText("since monday");
        detail.commentFragment.getView().findViewById(R.id.send).performClick();
        // One comment in the adapter shows that the send went through.
        AppTestSupport.waitFor("the comment sent", () -> detail.adapter.getCommentData().size() == 1);
        // The post's comment count reads 1.
        assertEquals("1", detail.commentButton.getText().toString());
        // A fresh detail screen shows that the backend stored the comment.
        BbsDetailActivity reopened = Robolectric.buildActivity(BbsDetailActivity.class, post).setup().get();
        AppTestSupport.waitFor("the comment", () -> reopened.adapter != null && reopened.adapter.getCommentData().size() == 1);
        assertEquals("since monday", reopened.adapter.getCommentData().get(0).content);
        XmppService.logout();

        // A opens his post from his topic posts and answers B's comment; the reply stays under it.
        CommunityTest.logIn("13800000256", "secretA");
        // MeDynamicListActivity lists A's topic posts, and only the Harbour cranes post exists so
        // far.
        MeDynamicListActivity minePosts = Robolectric.buildActivity(MeDynamicListActivity.class).setup().get();
        AppTestSupport.waitFor("A's topic posts", () -> minePosts.notes.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the first child of the recycler view is that post's row.
        tap(minePosts.recyclerView.getChildAt(0));
        Intent mine = started(minePosts, BbsDetailActivity.class);
        BbsDetailActivity answer = Robolectric.buildActivity(BbsDetailActivity.class, mine).setup().get();
        AppTestSupport.waitFor("the comments", () -> answer.adapter != null && answer.adapter.getCommentData().size() == 1);
        // Comment rows follow the list's header views, so the first comment sits at the header
        // count. With 1 header, for example, it is at position 1.
        int first = answer.listView.getHeaderViewsCount();
        // Clicking B's comment makes it the target of the text sent next, which is checked as a
        // reply below.
        answer.listView.performItemClick(answer.adapter.getView(0, null, answer.listView), first, first);
        answer.commentFragment.getContentEdit().setText("parts come friday");
        answer.commentFragment.getView().findViewById(R.id.send).performClick();
        // The edit box being emptied is taken as the sign that the reply was sent.
        AppTestSupport.waitFor("the reply sent", () -> answer.commentFragment.getContentEdit().getText().length() == 0);
        // The reply shows under B's comment on the same screen, addressed to B.
        Comment answered = answer.adapter.getCommentData().get(0);
        assertEquals(1, answered.replyCommentList.size());
        assertEquals("parts come friday", answered.replyCommentList.get(0).content);
        assertEquals(answered.user.nickname, answered.replyCommentList.get(0).replyNickname);
        // A fresh screen on the same intent shows that the reply was stored on the backend.
        BbsDetailActivity thread = Robolectric.buildActivity(BbsDetailActivity.class, mine).setup().get();
        AppTestSupport.waitFor("the reply", () -> thread.adapter != null
                && thread.adapter.getCommentData().get(0).replyCommentList.size() == 1);
        assertEquals("parts come friday", thread.adapter.getCommentData().get(0).replyCommentList.get(0).content);

        // Each post is found by its words, listed once; typing re-runs the search.
        postInNewTopic("Tides", "low tide at noon");
        // By now there are two posts: "low tide at noon" in Tides and "crane number seven is down"
        // in Harbour cranes.
        BBSSearchActivity posts = Robolectric.buildActivity(BBSSearchActivity.class).setup().get();
        ListView found = posts.findViewById(R.id.list_view);
        // Each search phrase matches one post: "low tide" the Tides post and "number seven" the
        // Harbour cranes post.
        for (String words : new String[] {"low tide", "number seven"}) {
            ((EditText) posts.findViewById(R.id.et_key)).setText(words);
            tap(posts, R.id.tv_search);
            // The first row must contain the phrase, so rows left over from the previous search do
            // not satisfy the wait.
            AppTestSupport.waitFor("the post found", () -> found.getAdapter().getCount() > 0
                    && ((Note) found.getAdapter().getItem(0)).content.contains(words));
            // After 550 ms and an idle, exactly one row must remain, so a later run of the same
            // search does not add a duplicate.
            Thread.sleep(550);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, found.getAdapter().getCount());
        }
        // The last search was "number seven", so the clicked row is A's Harbour cranes post,
        // carried as the "note" extra.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Intent fromSearch = started(posts, BbsDetailActivity.class);
        assertEquals("crane number seven is down", ((Note) fromSearch.getParcelableExtra("note")).content);
    }

    @Test
    public void aFeaturedPostIsFavouritedAndAUsersPageShowsHisPosts() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000258", "secretA");
        // A's uid and nickname are read before switching users, for the personal page checks at
        // the end.
        int a = UserInfoHelper.getMyUserInfo().getUid();
        String nicknameA = UserInfoHelper.getMyUserInfo().getNickname();
        Note post = postInNewTopic("Dock life", "the tide tables, explained");
        // The backend marks A's post as featured under the title "Best of the docks".
        backend.community.feature(post.bbs, "Best of the docks");
        XmppService.logout();

        AccountTest.registerWithProfile(backend, "13800000259", "secretB");
        // The featured screen is opened straight from the post's bbs value rather than from a
        // list.
        Intent open = new Intent().putExtra("bbs", post.bbs);
        BestBbsDetailActivity best = Robolectric.buildActivity(BestBbsDetailActivity.class, open).setup().get();
        AppTestSupport.waitFor("the featured post", () -> best.bestBbs != null);
        assertEquals("Best of the docks", best.bestBbs.title);
        tap(best, R.id.favorite);
        // favoriteStatus reaching 1 marks the favourite as stored.
        AppTestSupport.waitFor("the favourite", () -> best.favoriteStatus == 1);
        // B, who has no avatar, comments on it; the comment row shows.
        best.commentBar.getContentEdit().setText("worth a read");
        best.commentBar.getView().findViewById(R.id.send).performClick();
        AppTestSupport.waitFor("the comment", () -> best.adapter.getCount() == 1);
        // Building the comment row is the check: an exception while rendering a comment from a
        // user without an avatar fails the test.
        best.adapter.getView(0, null, best.listView);
        MyBestBbsActivity favourites = Robolectric.buildActivity(MyBestBbsActivity.class).setup().get();
        // B's favourites screen must list exactly the one featured post.
        AppTestSupport.waitFor("the favourites", () -> favourites.adapter.getItemCount() == 1);
        assertEquals("Best of the docks", favourites.adapter.getData().get(0).title);

        // The page receives A's uid as the "uid" extra, and the name shown confirms that A's
        // profile loaded.
        CirclePersonalPage page = Robolectric.buildActivity(CirclePersonalPage.class,
                new Intent().putExtra("uid", a)).setup().get();
        AppTestSupport.waitFor("A's page", () -> nicknameA.equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        tap(page, R.id.ll_dynamic);
        OtherDynamicActivity dynamic = Robolectric.buildActivity(OtherDynamicActivity.class,
                started(page, OtherDynamicActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The posts list lives in the first fragment of OtherDynamicActivity.
        ListView posts = dynamic.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        // The wait uses AppTestSupport.dataRows on the list, and the first post is read at the
        // position right after the header views.
        AppTestSupport.waitFor("A's posts", () -> AppTestSupport.dataRows(posts) > 0);
        assertEquals("the tide tables, explained", ((Note) posts.getItemAtPosition(posts.getHeaderViewsCount())).content);
    }

    /** The signed-in user creates a topic and posts the text to it; returns the post as the topic lists it. */
    static Note postInNewTopic(String title, String text) throws Exception {
        // These are the first test's steps without the picture and the error toasts. The caller
        // must already be signed in.
        PublishTopic create = Robolectric.buildActivity(PublishTopic.class).setup().get();
        ((EditText) create.findViewById(R.id.et_topic_title)).setText(title);
        tap(create, R.id.title_bar_operate);
        Intent open = started(create, TopicBbsListActivity.class);
        TopicBbsListActivity topic = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        AppTestSupport.waitFor("the topic", () -> topic.topic != null);
        tap(topic, R.id.join_topic);
        PublishNoteActivity publish = Robolectric.buildActivity(PublishNoteActivity.class,
                started(topic, PublishNoteActivity.class)).setup().get();
        AppTestSupport.waitFor("the upload token", () -> publish.token != null);
        ((EditText) publish.findViewById(R.id.content)).setText(text);
        tap(publish, R.id.done);
        AppTestSupport.waitFor("the post", publish::isFinishing);
        // The returned post is read from a freshly built topic screen, so it carries the fields
        // loaded from the backend, such as the bbs used by the third test.
        TopicBbsListActivity again = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        AppTestSupport.waitFor("the post in the topic", () -> again.adapter.getItemCount() == 1);
        return again.adapter.getItem(0);
    }

    /** A tap after the screens' half-second guard against double taps. */
    static void tap(Activity screen, int id) throws InterruptedException {
        // Looks the view up by id, then clicks it after the sleep.
        tap(screen.findViewById(id));
    }

    static void tap(View view) throws InterruptedException {
        // Every click through this helper costs 550 ms of wall time, even the first click on a
        // screen.
        Thread.sleep(550);
        view.performClick();
    }

    /**
     * Waits for any started activity and then asserts its class. getNextStartedActivity removes it
     * from the queue, so a second call on the same screen waits for a new start.
     */
    static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        AppTestSupport.waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
