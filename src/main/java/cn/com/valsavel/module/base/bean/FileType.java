package cn.com.valsavel.module.base.bean;

/**
 * The kinds of resource a task or an exam can carry.
 */
public enum FileType {
    IMAGE, VIDEO, AUDIO, PDF, PPT, WORD, EXCEL, H5, OTHER
}
