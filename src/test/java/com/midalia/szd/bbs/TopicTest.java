package com.midalia.szd.bbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.community.CommunityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    public void aTopicIsCreatedAndPostedToWithAPictureAndItsAuthorDeletesThePost() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.registerWithProfile(backend, "13800000160", "secretA");
        CommunityTest.placePhotos("night.jpg");
        PublishTopic create = Robolectric.buildActivity(PublishTopic.class).setup().get();
        create.findViewById(R.id.title_bar_operate).performClick();
        assertEquals("\u8bdd\u9898\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a", CommunityTest.toast());
        ((EditText) create.findViewById(R.id.et_topic_title)).setText("Night shifts");
        tap(create, R.id.title_bar_operate);
        Intent open = started(create, TopicBbsListActivity.class);
        TopicBbsListActivity topic = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        AppTestSupport.waitFor("the topic", () -> topic.topic != null);
        assertEquals("Night shifts", topic.topic.title);

        tap(topic, R.id.join_topic);
        PublishNoteActivity publish = Robolectric.buildActivity(PublishNoteActivity.class,
                started(topic, PublishNoteActivity.class)).setup().get();
        AppTestSupport.waitFor("the upload token", () -> publish.token != null);
        tap(publish, R.id.done);
        assertEquals("\u5185\u5bb9\u548c\u56fe\u7247\u4e0d\u80fd\u90fd\u4e3a\u7a7a", CommunityTest.toast());
        ((EditText) publish.findViewById(R.id.content)).setText("first night on the line");
        CommunityTest.pickFromAlbum(publish, 0);
        tap(publish, R.id.done);
        AppTestSupport.waitFor("the post", publish::isFinishing);

        TopicBbsListActivity again = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        AppTestSupport.waitFor("the post in the topic", () -> again.adapter.getItemCount() == 1);
        assertEquals("first night on the line", again.adapter.getItem(0).content);
        assertEquals(1, again.adapter.getItem(0).images.size());
        again.recyclerView.findViewById(R.id.delete).performClick();
        AppTestSupport.waitFor("the confirmation", () -> AccountTest.dialog(again) != null);
        AccountTest.dialog(again).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the post gone", () -> again.adapter.getItemCount() == 0);
        TopicBbsListActivity reopened = Robolectric.buildActivity(TopicBbsListActivity.class, open).setup().get();
        AppTestSupport.waitFor("the topic", () -> reopened.topic != null);
        assertEquals(0, reopened.adapter.getItemCount());
    }

    /** A tap after the screens' half-second guard against double taps. */
    static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(550);
        screen.findViewById(id).performClick();
    }

    static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        AppTestSupport.waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
