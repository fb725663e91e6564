/*
 * Carries no fields or behaviour; its only member is the no-argument constructor.
 */
package cn.com.valsavel.module.exam.holder;

public class EmptyHolder {

    public EmptyHolder() {
    }
}
