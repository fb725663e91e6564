/*
 * Keeps unsent answers on the device. All drafts live in one JSON string in UserStorage, a map
 * keyed by question id. Each public static call reads and parses the whole map, changes it and
 * writes all of it back. A draft saved for a question therefore replaces any earlier draft for
 * that same question.
 */
package cn.com.valsavel.module.task.bean;

import cn.com.valsavel.storage.UserStorage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An unsent answer kept on the device. All drafts are stored together as one JSON map from the
 * question id to its draft.
 */
public class TaskDraftBean {
    private String userId;
    private String questionId;
    private String content;
    private List<TaskResBean> resList;

    /**
     * Returns an empty map, never null, when nothing is stored, the stored string is empty or it
     * parses to null, so callers can put and remove without checks.
     */
    private static Map<String, TaskDraftBean> readAll() {
        String json = UserStorage.getInstance().getTaskDraft();
        Map<String, TaskDraftBean> drafts = json == null || json.isEmpty() ? null
                : new Gson().fromJson(json, new TypeToken<HashMap<String, TaskDraftBean>>() {
                }.getType());
        return drafts == null ? new HashMap<>() : drafts;
    }

    private static void writeAll(Map<String, TaskDraftBean> drafts) {
        UserStorage.getInstance().setTaskDraft(new Gson().toJson(drafts));
    }

    public static TaskDraftBean readTaskDraft(String questionId) {
        return readAll().get(questionId);
    }

    /**
     * The key comes from the draft itself, so its questionId must be set before saving;
     * readTaskDraft looks drafts up by that id.
     */
    public static void saveDraft(TaskDraftBean draft) {
        Map<String, TaskDraftBean> drafts = readAll();
        drafts.put(draft.getQuestionId(), draft);
        writeAll(drafts);
    }

    public static void removeDraft(String questionId) {
        Map<String, TaskDraftBean> drafts = readAll();
        // Writes only when something was removed, so removing a draft that does not exist leaves
        // storage untouched.
        if (drafts.remove(questionId) != null) {
            writeAll(drafts);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TaskResBean> getResList() {
        return resList;
    }

    public void setResList(List<TaskResBean> resList) {
        this.resList = resList;
    }
}
