/*
 * Plain data holder for a student's report on one lesson, with a private field and a getter and
 * setter for each. It is the response type of the getStudentLessonReport request. The report
 * screen reads the counts, mark, comment, teacher fields, progress, duration and the preview and
 * homework codes through the getters. Nothing in this class validates or converts values.
 */
package cn.com.valsavel.module.courseLive.bean;

public class CourseStaticsBean {
    /**
     * 上台次数
     */
    private int onStageCount;

    /**
     * 举手次数
     */
    private int raiseHandCount;

    /**
     * 答题次数
     */
    private int answerQuestionCount;

    /**
     * 奖杯数量
     */
    private int cupCount;

    /**
     * 奖杯评价
     */
    private String cupEvaluation;

    /**
     * 老师留言
     */
    private String comment;

    /**
     * 星级评价
     */
    private String studentMark;

    /**
     * A whole number that the report screen prints followed by the minute string resource.
     */
    private int lessonDuration;

    /**
     * Read as a percentage: the report screen rounds it half up and sets it against a maximum of
     * 100, so 42.6 shows as 43.
     */
    private double lessonProgress;

    private long lessonId;

    private String lessonName;

    /**
     * A status code; the report screen has distinct icons only for 0, 1 and 2.
     */
    private int previewed;

    /**
     * The report screen combines this with workPublishStatus, and a publish status of 0 overrides
     * any value here.
     */
    private int finishHomework;

    private int workPublishStatus;

    /**
     * The student id, name and avatar are carried here, but the report screen shows the name and
     * avatar held locally in UserStorage instead.
     */
    private long studentId;

    private String studentName;

    private String studentAvatar;

    private long teacherId;

    /**
     * The report screen shows the teacher name and avatar only when comment is non-empty.
     */
    private String teacherName;

    private String teacherAvatar;

    public int getAnswerQuestionCount() {
        return answerQuestionCount;
    }

    public String getComment() {
        return comment;
    }

    public int getCupCount() {
        return cupCount;
    }

    public String getCupEvaluation() {
        return cupEvaluation;
    }

    public int getFinishHomework() {
        return finishHomework;
    }

    public int getLessonDuration() {
        return lessonDuration;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public double getLessonProgress() {
        return lessonProgress;
    }

    public int getOnStageCount() {
        return onStageCount;
    }

    public int getPreviewed() {
        return previewed;
    }

    public int getRaiseHandCount() {
        return raiseHandCount;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public long getStudentId() {
        return studentId;
    }

    /**
     * A null or empty mark hides the star row on the report screen; any other value is parsed
     * there as a double.
     */
    public String getStudentMark() {
        return studentMark;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getWorkPublishStatus() {
        return workPublishStatus;
    }

    public void setAnswerQuestionCount(int answerQuestionCount) {
        this.answerQuestionCount = answerQuestionCount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
    }

    public void setCupEvaluation(String cupEvaluation) {
        this.cupEvaluation = cupEvaluation;
    }

    public void setFinishHomework(int finishHomework) {
        this.finishHomework = finishHomework;
    }

    public void setLessonDuration(int lessonDuration) {
        this.lessonDuration = lessonDuration;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonProgress(double lessonProgress) {
        this.lessonProgress = lessonProgress;
    }

    public void setOnStageCount(int onStageCount) {
        this.onStageCount = onStageCount;
    }

    public void setPreviewed(int previewed) {
        this.previewed = previewed;
    }

    public void setRaiseHandCount(int raiseHandCount) {
        this.raiseHandCount = raiseHandCount;
    }

    public void setStudentAvatar(String studentAvatar) {
        this.studentAvatar = studentAvatar;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setStudentMark(String studentMark) {
        this.studentMark = studentMark;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setWorkPublishStatus(int workPublishStatus) {
        this.workPublishStatus = workPublishStatus;
    }
}
