package com.valrolin.fieldclouddesk.task.encap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the older screens' task_notifications table.
 */
public class NotificationEncap implements Parcelable {

    private String assignId, taskId, datetime, type, message, projectID;

    public NotificationEncap() {
    }

    public String getAssignId() {
        return assignId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProjectID() {
        return projectID;
    }

    protected NotificationEncap(Parcel in) {
        assignId = in.readString();
        taskId = in.readString();
        datetime = in.readString();
        type = in.readString();
        message = in.readString();
        projectID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assignId);
        dest.writeString(taskId);
        dest.writeString(datetime);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(projectID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationEncap> CREATOR = new Creator<NotificationEncap>() {
        @Override
        public NotificationEncap createFromParcel(Parcel in) {
            return new NotificationEncap(in);
        }

        @Override
        public NotificationEncap[] newArray(int size) {
            return new NotificationEncap[size];
        }
    };
}
