/*
 * Runs the HTTP server in-process on a free port and drives its JSON API as the app would. Every
 * request is a form POST and is checked by its "errno" field. The per-test handshake fetches a
 * token, and call() signs every request body with it. The tests cover feed paging, likes and the
 * message they send to the note's author, comments, follows, media upload with publishing, the
 * sign-in and parameter checks, and the token signature itself.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TravelServerTest {
    /**
     * Each cookie carries a BDUSS; ME is the signed-in user 10001 that the write requests act as,
     * and OTHER is the second user, who receives the like message.
     */
    private static final String ME = "BDUSS=bduss-10001-xiaolin";
    private static final String OTHER = "BDUSS=bduss-10002-aqing";
    private TravelServer server;
    // the handshake's token; the posts carry its Sign, as the app's verified requests do
    private String token;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, so getPort() must be used to build every URL.
        server = TravelServer.start(0);
        // The handshake runs while token is still null, so it goes out unsigned. The token is the
        // "data" string inside the response's "data" object.
        token = data(post("/common/ajax/antispam", null, "key=test:1")).get("data").getAsString();
    }

    @After
    public void tearDown() { server.stop(); }

    /**
     * The cookie header always gets a TOKEN pair in front of the given cookie. Sign is the fnv1a64
     * of the token followed by the UTF-8 body, sent only when there is both a body and a token, so
     * GET requests are never signed. HttpURLConnection throws IOException on an error status, so
     * errno failures are only readable when the server answers them with a success status.
     */
    private byte[] call(String method, String path, String cookie, byte[] body, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", "TOKEN=YOUR_TOKEN; " + cookie);
        if (body != null && token != null) c.setRequestProperty("Sign", TravelServer.fnv1a64(token + new String(body, StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream os = c.getOutputStream()) { os.write(body); }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The read loop stops at the first read returning 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private JsonObject post(String path, String cookie, String form) throws IOException {
        byte[] b = call("POST", path, cookie, form.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded;charset=utf-8");
        return new JsonParser().parse(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The whole JSON reply is the assertion message, so a failed errno shows the server's answer.
     */
    private JsonObject data(JsonObject o) {
        assertEquals(o.toString(), 0, o.get("errno").getAsInt());
        return o.getAsJsonObject("data");
    }

    @Test
    public void feedIsPagedUntilAnEmptyPage() throws IOException {
        // The channel parameter is passed already percent-encoded. Page 0 must be full at 10
        // items, page 1 must not be empty, and page 9 must come back empty to mark the end.
        JsonArray first = data(post("/feed/ajax/feedlist", null, "pn=0&rn=10&poi=&channel=%E6%8E%A8%E8%8D%90")).getAsJsonArray("list");
        JsonArray second = data(post("/feed/ajax/feedlist", null, "pn=1&rn=10&poi=&channel=%E6%8E%A8%E8%8D%90")).getAsJsonArray("list");
        assertEquals(10, first.size());
        assertTrue(second.size() > 0);
        assertTrue(first.get(0).getAsJsonObject().has("noteVideo") || first.get(0).getAsJsonObject().has("notePic"));
        assertEquals(0, data(post("/feed/ajax/feedlist", null, "pn=9&rn=10")).getAsJsonArray("list").size());
    }

    @Test
    public void likeTogglesOnceAndTellsTheAuthor() throws IOException {
        // Liking is idempotent: the first like answers repeat 0, the same like again answers
        // repeat 1, and be_liked stays at 1 rather than 2.
        assertEquals(0, data(post("/submit/note/interact", ME, "note_id=2012&uid=10001&behavior_type=1")).get("repeat").getAsInt());
        assertEquals(1, data(post("/submit/note/interact", ME, "note_id=2012&uid=10001&behavior_type=1")).get("repeat").getAsInt());
        JsonObject note = data(post("/note/ajax/noteview", ME, "id=2012")).getAsJsonObject("info");
        assertEquals(1, note.get("be_liked").getAsInt());
        assertEquals(1, note.get("self_like").getAsInt());
        // The like shows up first in OTHER's like messages, the newest at index 0.
        JsonObject msg = data(post("/message/ajax/like", OTHER, "pn=0")).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("2012", msg.get("note_id").getAsString());
        // behavior_type 2 removes the like; it answers repeat 0 and be_liked falls back to 0.
        assertEquals(0, data(post("/submit/note/interact", ME, "note_id=2012&uid=10001&behavior_type=2")).get("repeat").getAsInt());
        assertEquals(0, data(post("/note/ajax/noteview", ME, "id=2012")).getAsJsonObject("info").get("be_liked").getAsInt());
    }

    @Test
    public void commentAppearsInTheList() throws IOException {
        long cid = data(post("/submit/comment/add", ME, "note_id=2012&content=%E5%A5%BD&source=0")).get("cid").getAsLong();
        // The new comment must be first in page 0 of the note's comment list, with the decoded
        // content and the commenting user's name.
        JsonObject top = data(post("/comment/ajax/commentlist", null, "note_id=2012&pn=0&rn=20")).getAsJsonArray("comment_list").get(0).getAsJsonObject();
        assertEquals(cid, top.get("cid").getAsLong());
        assertEquals("好", top.get("content").getAsString());
        assertEquals("小林", top.getAsJsonObject("user").get("uname").getAsString());
    }

    @Test
    public void followChangesRelationAndCounts() throws IOException {
        // The fan count is read unsigned before the follow, then again as ME after it. Act 8 must
        // answer relation_r 3 and raise the count by exactly one; act 9 must answer relation_r 2.
        int fans = data(post("/user/ajax/userinfo", null, "uid=10004")).get("fans").getAsInt();
        assertEquals(3, data(post("/submit/user/relation", ME, "uid=10001&act=8&forUid=10004&relationType=2")).get("relation_r").getAsInt());
        assertEquals(fans + 1, data(post("/user/ajax/userinfo", ME, "uid=10004")).get("fans").getAsInt());
        assertEquals(2, data(post("/submit/user/relation", ME, "uid=10001&act=9&forUid=10004&relationType=2")).get("relation_r").getAsInt());
    }

    @Test
    public void uploadedImagePublishedAppearsInFeedAndWorks() throws IOException {
        byte[] png = Files.readAllBytes(new File("stubs/server/media/rose.png").toPath());
        // The bytes uploaded by PUT must come back unchanged by GET under /media with the same
        // path.
        call("PUT", "/upload/ilvyou/k1_1.png", null, png, "image/png");
        assertArrayEquals(png, call("GET", "/media/ilvyou/k1_1.png", null, null, null));
        // The poi value is sent already percent-encoded so the form body stays valid.
        String poi = "%7B%22name%22%3A%22%E5%A4%96%E6%BB%A9%22%2C%22location%22%3A%7B%22lat%22%3A31.2%2C%22lng%22%3A121.5%7D%7D";
        // note_source names the uploaded file; the published note must lead both the public feed
        // and ME's works list (behavior_type 4), with its picture URL ending in the media path.
        String id = data(post("/submit/note/publish", ME, "title=&content=hi&note_type=1&note_source=k1_1.png&fid=&poi=" + poi)).get("note_id").getAsString();
        JsonObject card = data(post("/feed/ajax/feedlist", null, "pn=0&rn=10")).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(id, card.getAsJsonObject("notePic").get("note_id").getAsString());
        assertTrue(card.getAsJsonObject("notePic").getAsJsonArray("source").get(0).getAsJsonObject().get("source").getAsString().endsWith("/media/ilvyou/k1_1.png"));
        JsonObject work = data(post("/user/ajax/usernotes", ME, "pn=0&rn=10&behavior_type=4")).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(id, work.getAsJsonObject("notePic").get("note_id").getAsString());
    }

    @Test
    public void writesNeedTheSignedInUserAndRequiredParams() throws IOException {
        // Writes without a cookie or with an unknown BDUSS answer errno 100002; a comment without
        // note_id answers errno 100001.
        assertEquals(100002, post("/submit/note/interact", null, "note_id=2012&behavior_type=1").get("errno").getAsInt());
        assertEquals(100002, post("/submit/note/interact", "BDUSS=unknown", "note_id=2012&behavior_type=1").get("errno").getAsInt());
        assertEquals(100001, post("/submit/comment/add", ME, "content=x").get("errno").getAsInt());
    }

    @Test
    public void verifiedRequestsNeedTheSignOfAGivenToken() throws IOException {
        String given = token;
        token = null;
        // With token null, call() sends no Sign at all. With a token the server never issued, the
        // Sign does not match. Both give errno 100004, while the issued token gets the feed
        // through.
        assertEquals(100004, post("/feed/ajax/feedlist", null, "pn=0&rn=10").get("errno").getAsInt());
        token = "0123456789abcdef";
        assertEquals(100004, post("/feed/ajax/feedlist", null, "pn=0&rn=10").get("errno").getAsInt());
        token = given;
        assertEquals(10, data(post("/feed/ajax/feedlist", null, "pn=0&rn=10")).getAsJsonArray("list").size());
    }

    @Test
    public void antiSpamAnswersTheSecondSign() throws IOException {
        // FNV-1a 64 of "abc" + "travel-antispam", the check of the libanti_spam stand-in
        assertEquals("cd8fe87302d7811f", data(post("/common/ajax/antispam", null, "key=abc")).get("data").getAsString());
    }
}
