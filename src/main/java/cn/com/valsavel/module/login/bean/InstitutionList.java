package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class InstitutionList implements Serializable {
}
