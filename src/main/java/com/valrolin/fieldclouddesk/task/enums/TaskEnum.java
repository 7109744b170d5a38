/*
 * Task status constants, each mapped by status() to its lowercase string.
 */
package com.valrolin.fieldclouddesk.task.enums;

public enum TaskEnum {
    ACTIVE("active"), LATE("late"), NEW("new"), COMPLETED("completed"), UPCOMING("upcoming");

    private String status;

    TaskEnum(String status) {
        this.status = status;
    }

    public String status() {
        return status;
    }
}
