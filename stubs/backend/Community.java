/*
 * Part of the backend stand-in (see Backend): the community over the stored users. Posts on the
 * three boards (1 rants, always anonymous; 2 career; 3 life) with their pictures, comments with
 * their floors and the comment they reply to, likes of posts and comments counted once per user,
 * and each user's message center (comments, replies and likes addressed to the user; type 1 the
 * unread ones, type 2 the history). Every post and comment is kept in one store by id, so the later
 * version's topic posts and featured posts are posts of this store too, as are a user's posts on
 * his page.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Answers the community endpoints from in-memory lists. Each handler registered in the constructor
 * reads the call's parameters, finds its post, comment or topic by a linear search, and builds its
 * reply with note, commentJson, featuredJson or topicJson; list endpoints pass their results to
 * Backend.page. Posts, topics, comments and messages all take their ids from the one lastId
 * counter, so two kinds never share an id. New posts, topics and messages are inserted at index 0
 * to keep those lists newest first, while comments and replies are appended. Comments and likes go
 * through notify, which skips a user's own actions, prepends a message and raises a type 5 notice
 * through Accounts carrying the recipient's unread count.
 */
public class Community {

    /** The boards by the path part of their endpoints, in the app's note types. */
    private static final String[] BOARDS = {null, "tucao", "job", "life"};

    static class Post {
        final int bbs, uid, type, anonymity;
        /** The topic the post belongs to, 0 for a board's post. */
        int topic;
        /** The title a featured post is shown under, null for others; who keeps it as a favourite. */
        String featured;
        final Set<Integer> favorites = new LinkedHashSet<>();
        final String content, date = now();
        final List<String> images = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();

        Post(int bbs, int uid, int type, int anonymity, String content) {
            this.bbs = bbs;
            this.uid = uid;
            this.type = type;
            this.anonymity = anonymity;
            this.content = content;
        }
    }

    static class Comment {
        final int id, uid, anonymity;
        final Post post;
        final String content, refContent, date = now();
        final Set<Integer> likes = new LinkedHashSet<>();
        /** On the later version's screens a reply stays under the first-level comment it answers. */
        final List<Comment> replies = new ArrayList<>();
        int replyComment;
        String replyNickname;

        Comment(int id, Post post, int uid, int anonymity, String content, String refContent) {
            this.id = id;
            this.post = post;
            this.uid = uid;
            this.anonymity = anonymity;
            this.content = content;
            this.refContent = refContent;
        }
    }

    /** A message-center entry: refType 1 a comment on my post, 2 a reply to my comment, 3 a like of my post, 4 of my comment. */
    static class Message {
        final int id, to;
        final Map<String, Object> json = new LinkedHashMap<>();
        boolean read;

        Message(int id, int to) {
            this.id = id;
            this.to = to;
        }
    }

    /** A topic of the later version: its posts are the store's posts with its id, its followers are kept. */
    static class Topic {
        final int topic, uid;
        final String title, desc;
        final Set<Integer> followers = new LinkedHashSet<>();

        Topic(int topic, int uid, String title, String desc) {
            this.topic = topic;
            this.uid = uid;
            this.title = title;
            this.desc = desc;
        }
    }

    private final Backend backend;
    private final Accounts accounts;
    /** The avatar of an author who has set none (a plain placeholder): the later screens load every author's. */
    private final String defaultIcon;
    /** Newest first. */
    final List<Post> posts = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private int lastId;
    /** Newest first. */
    private final List<Topic> topics = new ArrayList<>();

    Community(Backend backend) throws IOException {
        this.backend = backend;
        this.accounts = backend.accounts;
        ByteArrayOutputStream avatar = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", avatar);
        defaultIcon = backend.savePicture("user", new Backend.Upload("avatar.jpg", avatar.toByteArray()));
        backend.register("/bbs/publish.html", this::publish);
        for (int type = 1; type <= 3; type++) {
            int board = type;
            backend.register("/bbs/" + BOARDS[type] + "/list.html",
                    call -> notes(call, p -> p.type == board && p.topic == 0, false));
            backend.register("/bbs/" + BOARDS[type] + "/commentList.html", this::commentList);
        }
        backend.register("/bbs/detail.html", call -> {
            Post post = post(call.intParam("bbs"));
            Map<String, Object> reply = Backend.ok();
            reply.put("detail", post == null ? null : note(post, call.uid, false));
            return reply;
        });
        backend.register("/bbs/comment.html", this::comment);
        backend.register("/bbs/praise.html", this::praise);
        backend.register("/bbs/my/list.html", call -> notes(call, p -> p.uid == call.uid, true));
        backend.register("/bbs/my/deleteBBS.html", call -> {
            Post post = post(call.intParam("bbs"));
            if (post == null || post.uid != call.uid) {
                return Backend.reply("4002", "只能删除自己的帖子");
            }
            posts.remove(post);
            return Backend.ok();
        });
        backend.register("/bbs/my/commentList.html", this::myComments);
        backend.register("/bbs/my/deleteComment.html", this::deleteComment);
        registerTopics();
        registerFeatured();
        backend.register("/user/messageCenter.html", call -> Backend.page(call, messages.stream()
                .filter(m -> m.to == call.uid && m.read == (call.intParam("type") == 2))
                .map(m -> m.json).collect(Collectors.toList()), m -> String.valueOf(m.get("id"))));
    }

    private void registerTopics() {
        backend.register("/topic/publish.html", call -> {
            if (call.param("title").trim().isEmpty()) {
                return Backend.reply("4006", "话题标题不能为空");
            }
            Topic topic = new Topic(++lastId, call.uid, call.param("title"), call.param("desc"));
            topic.followers.add(call.uid);
            topics.add(0, topic);
            Map<String, Object> reply = Backend.ok();
            reply.put("topic", topic.topic);
            reply.put("topicInfo", topicJson(topic, call.uid));
            return reply;
        });
        backend.register("/topic/detail.html", call -> {
            Topic topic = topic(call.intParam("topic"));
            if (topic == null) {
                return Backend.reply("4007", "话题已删除");
            }
            Map<String, Object> reply = notes(call, p -> p.topic == topic.topic, false);
            reply.put("notes", reply.remove("list"));
            reply.put("topic", topicJson(topic, call.uid));
            return reply;
        });
        backend.register("/topic/delete.html", call -> {
            Topic topic = topic(call.intParam("topic"));
            if (topic == null || topic.uid != call.uid) {
                return Backend.reply("4009", "只能删除自己的话题");
            }
            topics.remove(topic);
            posts.removeIf(p -> p.topic == topic.topic);
            return Backend.ok();
        });
        backend.register("/topic/favorite.html", call -> {
            Topic topic = topic(call.intParam("topic"));
            if (topic == null) {
                return Backend.reply("4007", "话题已删除");
            }
            // The app sends its current state: 1 (followed) unfollows, anything else follows.
            if (call.intParam("status") == 1) {
                topic.followers.remove(call.uid);
            } else {
                topic.followers.add(call.uid);
            }
            Map<String, Object> reply = Backend.ok();
            reply.put("status", topic.followers.contains(call.uid) ? 1 : 2);
            return reply;
        });
        backend.register("/topic/favoriteList.html", call -> {
            int uid = call.intParam("reqUid") > 0 ? call.intParam("reqUid") : call.uid;
            return topicPage(call, t -> t.followers.contains(uid));
        });
        backend.register("/topic/search.html", call -> topicPage(call, t -> t.title.contains(call.param("keyword"))));
        backend.register("/topic/joinList.html", call -> {
            Map<String, Object> reply = notes(call, p -> p.topic > 0 && p.uid == call.uid, true);
            reply.put("newCount", 0);
            return reply;
        });
        backend.register("/topic/publishBbs.html", call -> {
            Topic topic = topic(call.intParam("topic"));
            if (topic == null || !backend.recruiting.takeToken(call.param("token"))) {
                return Backend.reply("4008", "发表失败，请重试");
            }
            Map<String, Object> reply = publish(call);
            post((Integer) reply.get("bbs")).topic = topic.topic;
            reply.put("szCoin", 0);
            return reply;
        });
        backend.register("/topic/bbsDetail.html", call -> {
            Post post = post(call.intParam("bbs"));
            Map<String, Object> reply = Backend.ok();
            reply.put("detail", post == null ? null : note(post, call.uid, false));
            return reply;
        });
        backend.register("/topic/bbsCommentList.html", this::commentList);
        backend.register("/topic/deleteBbs.html", call -> {
            Post post = post(call.intParam("bbs"));
            Map<String, Object> reply = Backend.ok();
            reply.put("status", post != null && post.uid == call.uid && posts.remove(post) ? 1 : 0);
            return reply;
        });
        backend.register("/topic/deleteComment.html", this::deleteComment);
        backend.register("/bbs/search.html", call -> {
            Map<String, Object> page = notes(call, p -> p.content.contains(call.param("keyword")), false);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canLoadMore", String.valueOf("0000".equals(page.get("code"))));
            data.put("extra", page.get("extra"));
            data.put("data", page.get("list"));
            Map<String, Object> reply = Backend.ok();
            reply.put("data", data);
            return reply;
        });
    }

    /** Marks a post featured under the title: the editors' choice, which no endpoint makes. */
    public void feature(int bbs, String title) {
        post(bbs).featured = title;
    }

    private void registerFeatured() {
        backend.register("/bestBbs/detail.html", call -> {
            Post post = post(call.intParam("bbs"));
            Map<String, Object> reply = Backend.ok();
            reply.put("bbsInfo", post == null || post.featured == null ? null : featuredJson(post, call.uid));
            return reply;
        });
        backend.register("/bestBbs/commentList.html", this::commentList);
        backend.register("/bestBbs/deleteComment.html", this::deleteComment);
        backend.register("/bestBbs/favorite.html", call -> {
            Post post = post(call.intParam("bbs"));
            if (post == null || post.featured == null) {
                return Backend.reply("4001", "帖子已删除");
            }
            if (call.intParam("status") == 1) {
                post.favorites.add(call.uid);
            } else {
                post.favorites.remove(call.uid);
            }
            return Backend.ok();
        });
        backend.register("/bestBbs/favoriteList.html", call -> Backend.page(call, posts.stream()
                .filter(p -> p.featured != null && p.favorites.contains(call.uid)).map(p -> featuredJson(p, call.uid))
                .collect(Collectors.toList()), b -> String.valueOf(b.get("bbs"))));
        backend.register("/user/homePage.html", call -> {
            Map<String, Object> info = accounts.users.get(call.intParam("reqUid")).info;
            Map<String, Object> user = user(call.intParam("reqUid"), false);
            user.put("jobName", info.get("jobName"));
            user.put("companyName", info.get("companyName"));
            Map<String, Object> reply = Backend.ok();
            reply.put("user", user);
            return reply;
        });
        backend.register("/bbs/dynamicInfo.html", call -> notes(call,
                p -> p.uid == call.intParam("reqUid") && p.anonymity == 0, false));
    }

    /** A featured post as the app's BestBbs; its heat is its likes and comments. */
    private Map<String, Object> featuredJson(Post post, int uid) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("bbs", post.bbs);
        json.put("title", post.featured);
        json.put("content", post.content);
        json.put("imageUrl", post.images.isEmpty() ? "" : post.images.get(0));
        json.put("date", post.date);
        json.put("hotType", 1);
        json.put("comment", post.comments.size());
        json.put("status", 1);
        json.put("source", post.anonymity == 1 ? "匿名" : accounts.users.get(post.uid).info.get("nickname"));
        json.put("hotValue", post.likes.size() + post.comments.size());
        json.put("favoriteStatus", post.favorites.contains(uid) ? 1 : 2);
        return json;
    }

    private Topic topic(int id) {
        for (Topic topic : topics) {
            if (topic.topic == id) {
                return topic;
            }
        }
        return null;
    }

    /** A topic as the app's Topic, seen by uid; its heat is the number of posts. */
    private Map<String, Object> topicJson(Topic topic, int uid) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("topic", topic.topic);
        json.put("uid", topic.uid);
        json.put("title", topic.title);
        json.put("desc", topic.desc);
        json.put("iconWord", topic.title.substring(0, 1));
        json.put("iconColor", "#6185B2");
        json.put("hotValue", posts.stream().filter(p -> p.topic == topic.topic).count());
        json.put("favoriteStatus", topic.followers.contains(uid) ? 1 : 2);
        return json;
    }

    private Map<String, Object> topicPage(Backend.Call call, Predicate<Topic> which) {
        return Backend.page(call, topics.stream().filter(which).map(t -> topicJson(t, call.uid))
                .collect(Collectors.toList()), t -> String.valueOf(t.get("topic")));
    }

    /** Marks the listed message-center entries of the caller read (the idList of /user/clearMessage.html). */
    void read(Backend.Call call) {
        List<String> ids = List.of(call.param("idList").split(","));
        for (Message message : messages) {
            if (message.to == call.uid && ids.contains(String.valueOf(message.id))) {
                message.read = true;
            }
        }
    }

    private Map<String, Object> deleteComment(Backend.Call call) {
        Post post = post(call.intParam("bbs"));
        Comment comment = post == null ? null : comment(post, call.intParam("comment"));
        if (comment == null || comment.uid != call.uid) {
            return Backend.reply("4003", "只能删除自己的评论");
        }
        post.comments.remove(comment);
        post.comments.forEach(c -> c.replies.remove(comment));
        return Backend.ok();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Post post(int bbs) {
        for (Post post : posts) {
            if (post.bbs == bbs) {
                return post;
            }
        }
        return null;
    }

    private static Comment comment(Post post, int id) {
        for (Comment comment : post.comments) {
            for (Comment reply : comment.replies) {
                if (reply.id == id) {
                    return reply;
                }
            }
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    private Map<String, Object> publish(Backend.Call call) {
        int type = call.intParam("type");
        Post post = new Post(++lastId, call.uid, type, type == 1 ? 1 : call.intParam("anonymity"), call.param("content"));
        for (Backend.Upload upload : call.files) {
            post.images.add(backend.savePicture("bbs", upload));
        }
        posts.add(0, post);
        Map<String, Object> reply = Backend.ok();
        reply.put("bbs", post.bbs);
        return reply;
    }

    /** The author as the app shows him: nobody when he posted anonymously. */
    private Map<String, Object> user(int uid, boolean anonymous) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", anonymous ? 0 : uid);
        if (!anonymous) {
            Map<String, Object> info = accounts.users.get(uid).info;
            user.put("nickname", info.get("nickname"));
            user.put("headerIcon", info.getOrDefault("headerIcon", defaultIcon));
        }
        return user;
    }

    /** A post as the app's Note, seen by uid (praiseStatus 1 when he liked it). */
    Map<String, Object> note(Post post, int uid, boolean mine) {
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("bbs", post.bbs);
        note.put("type", post.type);
        note.put("bbsType", post.images.isEmpty() ? "text" : "image");
        note.put("content", post.content);
        note.put("date", post.date);
        note.put("anonymity", post.anonymity);
        note.put("praise", post.likes.size());
        note.put("praiseStatus", post.likes.contains(uid) ? 1 : 0);
        note.put("comment", post.comments.size());
        note.put("user", user(post.uid, post.anonymity == 1 && !mine));
        note.put("images", post.images);
        return note;
    }

    private Map<String, Object> notes(Backend.Call call, Predicate<Post> which, boolean mine) {
        return Backend.page(call, posts.stream().filter(which).map(p -> note(p, call.uid, mine))
                .collect(Collectors.toList()), n -> String.valueOf(n.get("bbs")));
    }

    private Map<String, Object> commentJson(Comment comment, int uid) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("comment", comment.id);
        json.put("content", comment.content);
        json.put("refContent", comment.refContent);
        json.put("date", comment.date);
        json.put("anonymity", comment.anonymity);
        json.put("praise", comment.likes.size());
        json.put("praiseStatus", comment.likes.contains(uid) ? 1 : 0);
        json.put("user", user(comment.uid, comment.anonymity == 1));
        json.put("reply", comment.replies.size());
        json.put("replyComment", comment.replyComment);
        json.put("replyNickname", comment.replyNickname);
        json.put("replyCommentList", comment.replies.stream().map(r -> commentJson(r, uid)).collect(Collectors.toList()));
        return json;
    }

    /** A post's comments, oldest first, and who liked it; status 0 when the post is gone. */
    private Map<String, Object> commentList(Backend.Call call) {
        Post post = post(call.intParam("bbs"));
        Map<String, Object> reply = Backend.ok();
        reply.put("status", post == null ? 0 : 1);
        if (post != null) {
            reply.put("list", post.comments.stream().map(c -> commentJson(c, call.uid)).collect(Collectors.toList()));
            reply.put("praiseList", post.likes.stream().map(u -> user(u, false)).collect(Collectors.toList()));
        }
        return reply;
    }

    private Map<String, Object> comment(Backend.Call call) throws Exception {
        Post post = post(call.intParam("bbs"));
        if (post == null) {
            return Backend.reply("4001", "帖子已删除");
        }
        String content = call.param("content");
        if (content.trim().isEmpty() || content.length() > 200) {
            return Backend.reply("4004", "评论内容为1到200字");
        }
        Comment ref = comment(post, call.intParam("refId"));
        boolean nested = ref != null && call.intParam("bbsType") > 0;
        String refContent = ref == null || nested ? ""
                : post.type == 1 ? "@" + call.param("floor") + "楼 " + ref.content
                : (ref.anonymity == 1 ? "@匿名 " : "@" + accounts.users.get(ref.uid).info.get("nickname") + " ") + ref.content;
        Comment comment = new Comment(++lastId, post, call.uid, post.type == 1 ? 1 : call.intParam("anonymity"),
                content, refContent);
        if (nested) {
            comment.replyComment = call.intParam("replyComment");
            comment.replyNickname = call.param("replyNickname");
            ref.replies.add(comment);
        } else {
            post.comments.add(comment);
        }
        notify(post.uid, call.uid, 1, post, comment, post.content, content);
        if (ref != null && ref.uid != post.uid) {
            notify(ref.uid, call.uid, 2, post, comment, ref.content, content);
        }
        Map<String, Object> reply = Backend.ok();
        reply.put("comment", comment.id);
        return reply;
    }

    /** Type 1 a post (refId its bbs), 2 a comment (refId its id, on a post of bbsType); status 1 likes, 0 takes it back. */
    private Map<String, Object> praise(Backend.Call call) throws Exception {
        Post post = call.intParam("type") == 1 ? post(call.intParam("refId")) : null;
        Comment comment = null;
        for (int i = 0; post == null && comment == null && i < posts.size(); i++) {
            comment = comment(posts.get(i), call.intParam("refId"));
        }
        if (post == null && comment == null) {
            return Backend.reply("4001", "帖子已删除");
        }
        Set<Integer> likes = post != null ? post.likes : comment.likes;
        if (call.intParam("status") == 0) {
            likes.remove(call.uid);
        } else if (likes.add(call.uid)) {
            notify(post != null ? post.uid : comment.uid, call.uid, post != null ? 3 : 4,
                    post != null ? post : comment.post, comment, post != null ? post.content : comment.content, "");
        }
        return Backend.ok();
    }

    /**
     * A message-center entry for the user (content: his post or comment acted on, reply: the
     * comment), unless he acted himself, and his community notice
     * (type 5: the banner's text) through the existing notice path.
     */
    private void notify(int to, int from, int refType, Post post, Comment comment, String content, String reply)
            throws Exception {
        if (to == from) {
            return;
        }
        Message message = new Message(++lastId, to);
        boolean picture = content.isEmpty() && !post.images.isEmpty();
        message.json.put("id", message.id);
        message.json.put("contentType", picture ? 2 : 1);
        message.json.put("refType", refType);
        message.json.put("bbs", post.bbs);
        message.json.put("bbsType", post.type);
        message.json.put("comment", comment == null ? 0 : comment.id);
        message.json.put("content", picture ? post.images.get(0) : content);
        message.json.put("replyContent", reply);
        int anonymity = comment != null && refType <= 2 ? comment.anonymity : 0;
        message.json.put("anonymity", anonymity);
        message.json.put("date", now());
        message.json.put("user", user(from, anonymity == 1));
        messages.add(0, message);
        long unread = messages.stream().filter(m -> m.to == to && !m.read).count();
        accounts.raiseNotice(to, 5, unread + "条新消息");
    }

    private Map<String, Object> myComments(Backend.Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post post : posts) {
            for (Comment comment : post.comments) {
                if (comment.uid == call.uid) {
                    Map<String, Object> json = commentJson(comment, call.uid);
                    json.put("type", post.type);
                    json.put("bbs", post.bbs);
                    json.put("status", 1);
                    list.add(json);
                }
            }
        }
        list.sort(Collections.reverseOrder((a, b) -> (Integer) a.get("comment") - (Integer) b.get("comment")));
        return Backend.page(call, list, c -> String.valueOf(c.get("comment")));
    }
}
