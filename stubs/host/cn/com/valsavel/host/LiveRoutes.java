/*
 * Stand-in backend, live-class part (learn and lesson backends): the user's reserved lessons,
 * trophies (with the cups the command server hands out), the room's state on joining as the class
 * last set it, and what the class sends (heartbeats, answers, hands raised and taken down), kept
 * in memory. Data: stubs/data/live.json.
 */
package cn.com.valsavel.host;

import static cn.com.valsavel.host.StandInBackend.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveRoutes {

    private final JsonObject file;
    /** What the class posted, each with the path it went to under "path". */
    public final List<JsonObject> posted = new CopyOnWriteArrayList<>();

    LiveRoutes(StandInBackend backend) throws IOException {
        file = StandInBackend.read("live.json").getAsJsonObject();
        backend.route("GET", "/lesson/lessons/app/reservesLessonList/(\\d+)", true, c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : file.getAsJsonArray("lessons")) {
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("userIds")) {
                    if (id.getAsString().equals(c.path.group(1))) {
                        JsonObject lesson = e.getAsJsonObject().deepCopy();
                        lesson.remove("userIds");
                        mine.add(lesson);
                    }
                }
            }
            return data(mine);
        });
        backend.route("GET", "/learn/back/getCupRecord/selectList", true, c -> {
            JsonArray cups = new JsonArray();
            synchronized (file) {
                for (JsonElement e : file.getAsJsonArray("trophies")) {
                    if (e.getAsJsonObject().get("lessonId").getAsString().equals(c.query.get("lessonId"))) {
                        cups.add(e.deepCopy());
                    }
                }
            }
            return data(cups);
        });
        backend.route("GET", "/learn/back/courseRoomInfo/select/(\\d+)", true, c -> data(room(c.path.group(1))));
        backend.route("POST", "/learn/back/courseRoomInfo/updateStatus", true, c -> {
            JsonObject body = c.json();
            JsonObject room = room(body.get("lessonId").getAsString());
            for (String key : new String[]{"status", "handStatus"}) {
                if (body.has(key)) {
                    room.add(key, body.get(key));
                }
            }
            return data(null);
        });
        backend.route("POST", "/learn/back/(studentStudy/saveHeartBeat|uerQuestionAnswer/insert|raiseHandRecord/insert|raiseHandRecord/offline)", true, c -> {
            JsonObject record = c.raw.length > 0 ? c.json() : new JsonObject();
            c.query.forEach(record::addProperty);
            record.addProperty("path", c.path.group(1));
            posted.add(record);
            return data(null);
        });
        backend.route("POST", "/lesson/conferenceControls/stepStage/(\\d+)", true, c -> {
            room(c.path.group(1)).remove("onStageRecordDO");
            return data(null);
        });
    }

    /** The lesson's room; a new one when the file has none. */
    private JsonObject room(String lessonId) {
        for (JsonElement e : file.getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("lessonId").getAsString().equals(lessonId)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject room = new JsonObject();
        room.addProperty("lessonId", Long.parseLong(lessonId));
        file.getAsJsonArray("rooms").add(room);
        return room;
    }

    /** One cup more for the user in the lesson, as the command server gives it (on its own thread). */
    void addCup(String lessonId, String userId) {
        synchronized (file) {
            for (JsonElement e : file.getAsJsonArray("trophies")) {
                JsonObject trophy = e.getAsJsonObject();
                if (trophy.get("lessonId").getAsString().equals(lessonId) && trophy.get("userId").getAsString().equals(userId)) {
                    trophy.addProperty("cupCount", trophy.get("cupCount").getAsInt() + 1);
                    return;
                }
            }
            JsonObject trophy = new JsonObject();
            trophy.addProperty("lessonId", Long.parseLong(lessonId));
            trophy.addProperty("userId", Long.parseLong(userId));
            trophy.addProperty("cupCount", 1);
            file.getAsJsonArray("trophies").add(trophy);
        }
    }

    /** The records posted to the path, oldest first. */
    public List<JsonObject> postedTo(String path) {
        List<JsonObject> list = new CopyOnWriteArrayList<>();
        for (JsonObject record : posted) {
            if (record.get("path").getAsString().equals(path)) {
                list.add(record);
            }
        }
        return list;
    }
}
