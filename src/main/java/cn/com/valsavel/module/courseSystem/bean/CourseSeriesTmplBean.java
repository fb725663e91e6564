package cn.com.valsavel.module.courseSystem.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class CourseSeriesTmplBean implements Serializable {
}
