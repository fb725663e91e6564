package cn.com.valsavel.module.task.event;

/**
 * Posted when a task's status has changed, so the task list reloads.
 */
public class RefreshEvent {
}
