/*
 * A plain holder of five Strings, each with a getter and a setter; nothing is parsed or checked,
 * so values stay exactly as set, null included.
 */
package cn.com.valsavel.storage.db.bean;

/**
 * One row of a JSON-content table: a JSON document stored for a user under a key.
 */
public class DbJsonEntity {
    private String id;
    /**
     * The JSON stays as text; callers serialize and parse it themselves.
     */
    private String jsonContent;
    /**
     * A String whose format is not enforced here.
     */
    private String date;
    private String userId;
    private String keyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
