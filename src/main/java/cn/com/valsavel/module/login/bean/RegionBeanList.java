package cn.com.valsavel.module.login.bean;

/**
 * One region of the region list the backend returns.
 */
public class RegionBeanList extends RegionBean {
}
