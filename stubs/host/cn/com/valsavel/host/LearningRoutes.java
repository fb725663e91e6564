/*
 * Stand-in backend, learning part (learn backend): lesson reports, messages, preview resources,
 * the level test and the newest app version, from stubs/data/learning.json. Messages can be added
 * at run time (as a push would announce them) and marked read.
 */
package cn.com.valsavel.host;

import static cn.com.valsavel.host.StandInBackend.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class LearningRoutes {

    private final JsonObject file;
    private final JsonArray messages;
    private final AtomicLong ids = new AtomicLong(30000);

    LearningRoutes(StandInBackend backend) throws IOException {
        file = StandInBackend.read("learning.json").getAsJsonObject();
        messages = file.getAsJsonArray("messages");
        backend.route("GET", "/learn/back/studentStudy/getStudentLessonReport", true, c -> {
            for (JsonElement e : file.getAsJsonArray("reports")) {
                JsonObject report = e.getAsJsonObject();
                if (report.get("lessonId").getAsString().equals(c.query.get("lessonId"))
                        && report.get("studentId").getAsString().equals(c.query.get("studentId"))) {
                    return data(report);
                }
            }
            return StandInBackend.refuse("No report for this lesson");
        });
        backend.route("GET", "/learn/back/userMessageRecord/list/page", true, c -> {
            int pageNum = Integer.parseInt(c.query.get("pageNum")), size = Integer.parseInt(c.query.get("pageSize"));
            List<JsonElement> mine = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getAsJsonObject().get("userId").getAsLong() == c.userId) {
                    mine.add(messages.get(i));
                }
            }
            JsonArray records = new JsonArray();
            mine.stream().skip((long) (pageNum - 1) * size).limit(size).forEach(records::add);
            JsonObject page = new JsonObject();
            page.add("records", records);
            page.addProperty("total", mine.size());
            page.addProperty("current", pageNum);
            return data(page);
        });
        backend.route("POST", "/learn/back/userMessageRecord/update/readStatus", true, c -> {
            for (JsonElement e : messages) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.query.get("id"))) {
                    e.getAsJsonObject().addProperty("readStatus", 1);
                }
            }
            return data(null);
        });
        backend.route("POST", "/learn/back/courseware/getPreviewResourcesByUserIdV2", true, c -> {
            JsonArray records = new JsonArray();
            for (JsonElement e : file.getAsJsonArray("previews")) {
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("userIds")) {
                    if (id.getAsLong() == c.userId) {
                        JsonObject res = e.getAsJsonObject().deepCopy();
                        res.remove("userIds");
                        records.add(res);
                    }
                }
            }
            JsonObject page = new JsonObject();
            page.add("records", records);
            return data(page);
        });
        backend.route("GET", "/learn/back/preTest/detail", true, c -> {
            for (JsonElement e : file.getAsJsonArray("levelTests")) {
                if (e.getAsJsonObject().get("userId").getAsLong() == c.userId) {
                    return data(e);
                }
            }
            return StandInBackend.refuse("No level test");
        });
        backend.route("GET", "/learn/back/sysVersion/getVersion", false, c -> data(file.get("version")));
    }

    /** A new message for the user, returned by later list reads; its id. */
    public long addMessage(long userId, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", ids.incrementAndGet());
        message.addProperty("userId", userId);
        message.addProperty("title", title);
        message.addProperty("content", content);
        // Every message added at run time gets the same fixed creation time rather than the moment
        // it was added, so messages added here cannot be told apart or ordered by their time.
        message.addProperty("createTime", "2026-12-17 10:00:00");
        message.addProperty("readStatus", 0);
        messages.add(message);
        return message.get("id").getAsLong();
    }

    /** Whether the message has been marked read. */
    public boolean isRead(long id) {
        for (JsonElement e : messages) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject().get("readStatus").getAsInt() == 1;
            }
        }
        return false;
    }
}
