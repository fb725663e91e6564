package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.module.courseLive.bean.CourseStaticsBean;
import cn.com.valsavel.module.courseLive.bean.LessonDetailsBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesCategoryBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesSearchBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.module.exam.bean.ExamDetailBean;
import cn.com.valsavel.module.exam.bean.ExamResultBean;
import cn.com.valsavel.module.level.bean.LvAnswerBean;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.module.liveact.bean.LiveCmdInitBean;
import cn.com.valsavel.module.liveact.bean.TrophyBean;
import cn.com.valsavel.module.login.bean.InstitutionList;
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.bean.BannerRemoteBean;
import cn.com.valsavel.module.main.bean.CourseCommentBean;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.bean.LessionListBean;
import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.module.me.bean.FeedBackBean;
import cn.com.valsavel.module.me.bean.MessageListBean;
import cn.com.valsavel.module.me.bean.OrganizationListBean;
import cn.com.valsavel.module.me.bean.OrganizeCourseBean;
import cn.com.valsavel.module.me.bean.UserRoleBean;
import cn.com.valsavel.module.preview.bean.PreviewListBean;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.AnswerCommitBean;
import cn.com.valsavel.module.task.bean.AnswerListBean;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.bean.TaskListBean;
import cn.com.valsavel.upload.bean.LearnOSSAccessBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 学习服务
 */

public interface ValsaVelService {

    //Organizations API
    @GET("organizations")
    Call<AiRsplModel<OrganizationListBean>> getOrganizationList();

    //添加用户到机构
    @POST("organization/{organization_id}/users")
    Call<AiRsplModel<String>> addToOrganization(@Path("organization_id") long orgId, @Body ArrayList<UserRoleBean> list);

    //从机构移除用户
    @DELETE("organization/{organization_id}/users/{user_id_list}")
    Call<AiRsplModel<String>> removeFromOrganization(@Path("organization_id") long orgId, @Path("user_id_list") String userIdList);

    //设置用户主机构
    @PUT("organization/{organization_id}/user/{user_id}")
    Call<AiRsplModel<String>> setMainOrganization(@Path("organization_id") long organizationId, @Path("user_id") long userId);

    //Sessions API
    @POST("sessions")
    Call<AiRsplModel<UserBean>> login(@Body HashMap<String,Object> map);

    //Sessions API
    @PUT("sessions")
    Call<AiRsplModel<Object>> setRoleAndOrg(@Body HashMap<String, Object> map);

    //Users API
    @GET("user")
    Call<AiRsplModel<UserBean>> getUserByAccount(@Query("account") String account);

    //Users API
    @GET("user/{user_id}")
    Call<AiRsplModel<UserBean>> getUserInfo(@Path("user_id") long userId);

    //Users API
    @POST("users")
    Call<AiRsplModel<UserBean>> register(@Body HashMap<String, Object> param);

    //Users API
    @PUT("user/{user_id}")
    Call<AiRsplModel<UserBean>> updateUserInfo(@Path("user_id") long userId, @Body HashMap<String, Object> param);

    //OSS API
    @GET("back/upload/getUploadAccess")
    Call<AiRsplModel<LearnOSSAccessBean>> getUploadAccess(@Query("type") String type);

    //Regions API
    @GET("regions")
    Call<AiRsplModel<ArrayList<RegionBeanList>>> getRegion(@QueryMap HashMap<String, Object> map);

    //Institutions API
    @GET("institutions")
    Call<AiRsplModel<InstitutionList>> getInstitutionList(@QueryMap HashMap<String, Object> map);

    //获取机构下的总的预习课件
    @GET("back/courseware/getPreviewLessonCountByUserIdV2")
    Call<AiRsplModel<String>> getPreviewLessonCount(@QueryMap HashMap<String, Object> map);

    //预习
    @POST("back/courseware/getPreviewResourcesByUserIdV2")
    Call<AiRsplModel<PreviewListBean>> getPreviewList(@Body HashMap<String, Object> map);

    //等级测试详情
    @GET("back/preTest/detail")
    Call<AiRsplModel<LvTestDetailBean>> levelTestDetails(@Query("enterpriseId") String enterpriseId, @Query("userId") long userId);

    //等级答题
    @POST("back/preTest/answer")
    Call<AiRsplModel<LvAnswerBean>> levelCommitAnswer(@Body LvAnswerBean params);

    //完成答题
    @POST("back/preTest/finishPaper")
    Call<AiRsplModel<Object>> levelFinshPaper(@Body HashMap<String, Object> params);

    //重新开始等级答题
    @POST("back/preTest/redoPaper")
    Call<AiRsplModel<Object>> levelRedoPaper(@Body HashMap<String, Object> map);

    //lessions
    @GET("lessons/app/student/{user_id}")
    Call<AiRsplModel<LessionListBean>> getLessionList(@Path("user_id") long userId, @QueryMap HashMap<String, Object> map);

    //Lesson API
    @POST("back/studentStudy/saveStudentPreview")
    Call<AiRsplModel<Object>> saveStudentPreview(@Body HashMap<String, Object> map);

    //Lesson API
    @GET("back/studentStudy/getStudentLessonDetail")
    Call<AiRsplModel<LessonDetailsBean>> getStudentLessonDetail(@QueryMap HashMap<String, Object> map);

    //Lesson API
    @GET("back/studentStudy/getStudentLessonReport")
    Call<AiRsplModel<CourseStaticsBean>> getStudentLessonReport(@QueryMap HashMap<String, Object> map);

    //保存学员课堂记录
    @POST("back/studentStudy/saveStudentLesson")
    Call<AiRsplModel<Object>> saveStudentLesson(@Body HashMap<String, Object> map);

    //课堂在线心跳
    @POST("back/studentStudy/saveHeartBeat")
    Call<AiRsplModel<Object>> saveHeartBeat(@Body HashMap<String, Object> map);

    /*
        获取当前用户指定机构下的未开始的课程数
     */
    @GET("lessons/app/getAppStudentNotStartLessonNum/{student_id}")
    Call<AiRsplModel<ArrayList<OrganizeCourseBean>>> getOrganizationCourseCount(@Path("student_id") String studentId, @Query("organization_ids") String organizationIds);


    /*
        获取当前用户可预约的课程数
     */
    @GET("lessons/app/getCanreservesLessonNum/{student_id}")
    Call<AiRsplModel<Object>> getAppointLessionCount(@Path("student_id") String student_id, @QueryMap HashMap<String, Object> map);

    //获取当前用户的预约课程列表
    @GET("lessons/app/reservesLessonList/{student_id}")
    Call<AiRsplModel<ArrayList<LessionBean>>> getAppointLessionList(@Path("student_id") String student_id, @QueryMap HashMap<String, Object> map);

    /*
        预约课程
     */
    @POST("reserveLessonStudents/batchReserveLesson")
    Call<AiRsplModel<Object>> commitAppoint(@Body HashMap<String, Object> map);

    //获取banner列表
    @GET("back/topBanner/select/list")
    Call<AiRsplModel<ArrayList<BannerRemoteBean>>> getBannerList(@QueryMap HashMap<String, Object> map);

    //获取课程系列分类列表
    @GET("back/seriesCourseCategory/select/list")
    Call<AiRsplModel<ArrayList<CourseSeriesCategoryBean>>> getCourseSeriesCategoryList(@QueryMap HashMap<String, Object> map);

    //获取课程系列模板列表
    @GET("back/courseModule/select/clientList")
    Call<AiRsplModel<ArrayList<CourseSeriesTmplBean>>> getCourseSeriesTmplList(@QueryMap HashMap<String, Object> map);

    //获取课程系列列表
    @GET("back/courseModule/select/clientCourseList")
    Call<AiRsplModel<ArrayList<CourseSeriesBean>>> getCourseSeriesList(@Query("moduleId") long moduleId);

    //获取课程系列搜索列表
    @GET("back/seriesCourse/select/clientSearchList")
    Call<AiRsplModel<ArrayList<CourseSeriesSearchBean>>> courseSeriesSearch(@QueryMap HashMap<String, Object> map);

    //获取课程系列详情
    @GET("back/seriesCourse/detail")
    Call<AiRsplModel<CourseSeriesBean>> getCourseSeriesDetails(@Query("userId") long userId, @Query("id") long courseId);

    //获取消息列表
    @GET("back/userMessageRecord/list/page")
    Call<AiRsplModel<MessageListBean>> getMessageList(@QueryMap HashMap<String, Object> map);

    //获取消息未读数
    @GET("back/userMessageRecord/totalCount")
    Call<AiRsplModel<Object>> getMessageCount(@QueryMap HashMap<String, Object> map);

    //获取消息阅读
    @POST("back/userMessageRecord/update/readStatus")
    Call<AiRsplModel<Object>> messageReadOne(@QueryMap HashMap<String, Object> map);

    //获取消息全部已读
    @POST("back/userMessageRecord/update/allReadStatus")
    Call<AiRsplModel<Object>> messageReadAll(@QueryMap HashMap<String, Object> map);

    //考试详情
    @GET("back/pms/exam/client/getStudentUnfinishedExamDetail")
    Call<AiRsplModel<ExamDetailBean>> getExamDetails(@Query("examId") long examId);

    //考试提交
    @POST("back/pms/exam/client/submitStudentExam")
    Call<AiRsplModel<Object>> submitExam(@Body HashMap<String, Object> map);

    //考试结果
    @GET("back/pms/exam/client/getStudentFinishedExamDetail")
    Call<AiRsplModel<ExamResultBean>> getExamResult(@Query("examId") long examId);

    //线上作业列表
    @POST("back/work/clientList2")
    Call<AiRsplModel<TaskListBean>> getTaskList(@Body Map<String, Object> params);

    //获取线上作业详情
    @GET("back/work/clientDetail")
    Call<AiRsplModel<TaskItemBean>> getTaskDetails(@Query("userId") String userId, @Query("workId") long workId);

    //通过 userId 和 workId 获取线上作业回答
    @GET("back/userWork/detail")
    Call<AiRsplModel<AnswerListBean>> getTaskAnswerById(@Query("userId") String userId, @Query("workId") long workId);

    //创建作业回答
    @POST("back/userWork/insert")
    Call<AiRsplModel<AnswerListBean>> createTaskAnswer(@Body HashMap<String, Object> map);

    //作业回答
    @POST("back/userAnswer/insert")
    Call<AiRsplModel<AnswerBean>> commitTaskQnAnswer(@Body AnswerCommitBean params);

    //更新作业回答
    @POST("back/userAnswer/update")
    Call<AiRsplModel<AnswerBean>> updateTaskQnAnswer(@Body AnswerCommitBean params);

    //切换作业状态
    @POST("back/userWork/updateStatus")
    Call<AiRsplModel<String>> updateTaskStatus(@Body HashMap<String, Object> map);

    //线上课堂 获取奖杯列表
    @GET("back/getCupRecord/selectList")
    Call<AiRsplModel<ArrayList<TrophyBean>>> getTrophyList(@Query("lessonId") String lessonId);

    //初始化直播RoomInfo信息
    @GET("back/courseRoomInfo/select/{lessonId}")
    Call<AiRsplModel<LiveCmdInitBean>> getLiveRoomInitInfo(@Path("lessonId") String lessonId, @Query("userId") String userId);

    //清理所有状态
    @POST("back/courseRoomInfo/updateStatus")
    Call<AiRsplModel<Object>> clearStateInfo(@Body Map<String, Object> options);

    //清理舞台状态
    @POST("conferenceControls/stepStage/{lesson_id}")
    Call<AiRsplModel<Object>> clearStageState(@Path("lesson_id") String lessonId);

    //课堂点评创建
    @POST("back/lessonComment/create")
    Call<AiRsplModel<Object>> courseCommentCreate(@Body CourseCommentBean params);

    //课堂点评详情
    @GET("back/lessonComment/select/detail")
    Call<AiRsplModel<CourseCommentBean>> courseCommentDetail(@Query("lessonId") long lessonId, @Query("userId") long userId);

    //直播课堂监控记录
    @POST("back/lessonMonitor/saveLessonMonitor")
    Call<AiRsplModel<Object>> saveLessonMonitor(@Body HashMap<String, Object> params);

    //直播课堂旁听记录
    @POST("back/learningLesson/saveLessonObserver")
    Call<AiRsplModel<Object>> saveLessonObserver(@Body HashMap<String, Object> params);

    //直播课堂 学习频道-更新资源进度
    @POST("back/resourceLearningRecord/updateProcess")
    Call<AiRsplModel<Object>> updateCourseResProgress(@Body HashMap<String, Object> map);

    //课程系列 课件浏览数
    @POST("back/seriesCourseResource/updateViewCount")
    Call<AiRsplModel<Object>> updateCourseResViewCount(@QueryMap HashMap<String, Object> map);

    //直播课堂 学习频道-提交问题回答
    @POST("back/uerQuestionAnswer/insert")
    Call<AiRsplModel<Object>> insertXyQnCmdAnswer(@Body HashMap<String, Object> map);

    //直播课堂 学习频道-举手上麦操作记录
    @POST("back/raiseHandRecord/insert")
    Call<AiRsplModel<Object>> livexyHandup(@Body HashMap<String, Object> map);

    //直播课堂 学习频道-举手下麦操作记录
    @POST("back/raiseHandRecord/offline")
    Call<AiRsplModel<Object>> livexyHandDown(@QueryMap HashMap<String, Object> map);

    //获取验证码
    @POST("captchas")
    Call<AiRsplModel<String>> getVerifyCode(@Body HashMap<String, Object> map);

    //验证验证码是否正确
    @GET("captchas")
    Call<AiRsplModel<Object>> checkVerifyCode(@QueryMap HashMap<String, Object> map);

    //检查版本
    @GET("back/sysVersion/getVersion")
    Call<AiRsplModel<VersionBean>> checkVersion(@QueryMap Map<String, Object> map);

    //反馈建议
    @POST("back/feedback/saveFeedBack")
    Call<AiRsplModel<Object>> saveFeedBack(@Body FeedBackBean params);

}
