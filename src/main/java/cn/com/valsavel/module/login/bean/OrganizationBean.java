/*
 * A backend data holder for one organisation: its name, small logo, course count and a master
 * flag, all read-only through getters.
 */
package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

/**
 * An organisation (school) the user belongs to.
 */
public class OrganizationBean implements Serializable {
    private String name;
    private String logo_small;
    private int courseCount;
    private boolean master;

    public String getName() {
        return name;
    }

    public String getLogo_small() {
        return logo_small;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public boolean isMaster() {
        return master;
    }
}
