/*
 * Stand-in backend, homework part (learn backend): task lists by page, task details with their
 * questions, the user's work on a task, answers and task status. Tasks and questions come from
 * stubs/data/tasks.json, with works already reviewed; works and answers the app creates are kept
 * in memory. Nothing is graded: a work's score and marks are those of the data file.
 */
package cn.com.valsavel.host;

import static cn.com.valsavel.host.StandInBackend.data;
import static cn.com.valsavel.host.StandInBackend.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class TaskRoutes {

    private final JsonArray tasks;
    private final JsonArray questions;
    /** Every user's work on a task, those of the data file first. */
    final JsonArray works;
    private final AtomicLong ids = new AtomicLong(20000);

    TaskRoutes(StandInBackend backend) throws IOException {
        JsonObject file = StandInBackend.read("tasks.json").getAsJsonObject();
        tasks = file.getAsJsonArray("tasks");
        questions = file.getAsJsonArray("questions");
        works = file.getAsJsonArray("works");
        backend.route("POST", "/learn/back/work/clientList2", true, c -> {
            JsonObject body = c.json();
            long userId = Long.parseLong(body.get("userId").getAsString());
            int page = body.get("pageNum").getAsInt(), size = body.get("pageSize").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : tasks) {
                if (assigned(e.getAsJsonObject(), userId)) {
                    mine.add(item(e.getAsJsonObject(), userId, false));
                }
            }
            mine.sort(Comparator.comparing((JsonObject t) -> t.get("lessonStartTime").getAsString()).reversed());
            JsonArray records = new JsonArray();
            mine.stream().skip((long) (page - 1) * size).limit(size).forEach(records::add);
            JsonObject result = new JsonObject();
            result.add("records", records);
            result.addProperty("total", mine.size());
            result.addProperty("current", page);
            return data(result);
        });
        backend.route("GET", "/learn/back/work/clientDetail", true, c -> {
            JsonObject task = task(Long.parseLong(c.query.get("workId")));
            long userId = Long.parseLong(c.query.get("userId"));
            return task == null || !assigned(task, userId) ? StandInBackend.refuse("No such homework") : data(item(task, userId, true));
        });
        backend.route("GET", "/learn/back/userWork/detail", true, c ->
                data(work(Long.parseLong(c.query.get("userId")), Long.parseLong(c.query.get("workId")))));
        backend.route("POST", "/learn/back/userWork/insert", true, c -> {
            JsonObject body = c.json();
            long userId = Long.parseLong(body.get("userId").getAsString()), taskId = body.get("workId").getAsLong();
            JsonObject work = work(userId, taskId);
            if (work == null) {
                work = new JsonObject();
                work.addProperty("id", ids.incrementAndGet());
                work.addProperty("userId", userId);
                work.addProperty("workId", taskId);
                work.addProperty("finishStatus", 0);
                work.addProperty("questionCount", questionIds(task(taskId)).size());
                work.add("answerList", new JsonArray());
                works.add(work);
            }
            return data(work);
        });
        backend.route("POST", "/learn/back/userAnswer/(insert|update)", true, c -> {
            JsonObject body = c.json();
            JsonObject work = null;
            for (JsonElement e : works) {
                if (e.getAsJsonObject().get("id").getAsLong() == body.get("userWorkId").getAsLong()) {
                    work = e.getAsJsonObject();
                }
            }
            if (work == null || work.get("userId").getAsLong() != c.userId) {
                return json(403, Map.of("message", "403 not your homework"));
            }
            JsonArray answers = work.getAsJsonArray("answerList");
            JsonObject answer = null;
            for (JsonElement e : answers) {
                if (body.has("id") && e.getAsJsonObject().get("id").getAsLong() == body.get("id").getAsLong()) {
                    answer = e.getAsJsonObject();
                }
            }
            if (answer == null) {
                if (c.path.group(1).equals("update")) {
                    return StandInBackend.refuse("No such answer");
                }
                answer = new JsonObject();
                answer.addProperty("id", ids.incrementAndGet());
                answers.add(answer);
            }
            answer.addProperty("userWorkId", work.get("id").getAsLong());
            answer.add("questionId", body.get("questionId"));
            answer.add("content", body.get("content"));
            answer.add("attachFileList", body.has("attachFileList") ? body.get("attachFileList") : new JsonArray());
            return data(answer);
        });
        backend.route("POST", "/learn/back/userWork/updateStatus", true, c -> {
            JsonObject body = c.json();
            for (JsonElement e : works) {
                JsonObject work = e.getAsJsonObject();
                if (work.get("id").getAsLong() == body.get("id").getAsLong() && work.get("userId").getAsLong() == c.userId) {
                    work.add("finishStatus", body.get("finishStatus"));
                    return data("ok");
                }
            }
            return StandInBackend.refuse("No such homework");
        });
    }

    private static boolean assigned(JsonObject task, long userId) {
        for (JsonElement id : task.getAsJsonArray("userIds")) {
            if (id.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject task(long id) {
        for (JsonElement e : tasks) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Long> questionIds(JsonObject task) {
        List<Long> list = new ArrayList<>();
        task.getAsJsonArray("questionIds").forEach(q -> list.add(q.getAsLong()));
        return list;
    }

    JsonObject work(long userId, long taskId) {
        for (JsonElement e : works) {
            JsonObject work = e.getAsJsonObject();
            if (work.get("userId").getAsLong() == userId && work.get("workId").getAsLong() == taskId) {
                return work;
            }
        }
        return null;
    }

    /** The task as a user sees it: its status is that of the user's work. */
    private JsonObject item(JsonObject task, long userId, boolean details) {
        JsonObject item = task.deepCopy();
        item.remove("userIds");
        item.remove("questionIds");
        JsonObject work = work(userId, task.get("id").getAsLong());
        item.addProperty("finishStatus", work == null ? 0 : work.get("finishStatus").getAsInt());
        if (details) {
            JsonArray list = new JsonArray();
            for (long id : questionIds(task)) {
                for (JsonElement q : questions) {
                    if (q.getAsJsonObject().get("id").getAsLong() == id) {
                        list.add(q);
                    }
                }
            }
            item.add("questionList", list);
            item.add("userWork", work);
        }
        return item;
    }
}
