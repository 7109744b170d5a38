/*
 * Carries one progress record for a task as eight strings: task id, employee, date, progress,
 * completed activities and time, and who made the progress. As a Parcelable, it can pass between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, which differs from the declaration order. CREATOR is what the framework calls to rebuild
 * instances from that stream.
 */
package com.valrolin.fieldclouddesk.task.encap;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressEncap implements Parcelable {

    private String taskid, progressdate, employeeid, progress, completed_activities, completed_datetime;
    private String progressed_by, progressed_by_type;

    public String getProgressed_by() {
        return progressed_by;
    }

    public void setProgressed_by(String progressed_by) {
        this.progressed_by = progressed_by;
    }

    public String getProgressed_by_type() {
        return progressed_by_type;
    }

    public void setProgressed_by_type(String progressed_by_type) {
        this.progressed_by_type = progressed_by_type;
    }

    /**
     * Empty constructor for building a record through the setters; every field starts as null.
     */
    public ProgressEncap() {

    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getProgressdate() {
        return progressdate;
    }

    public void setProgressdate(String progressdate) {
        this.progressdate = progressdate;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCompleted_activities() {
        return completed_activities;
    }

    public void setCompleted_activities(String completed_activities) {
        this.completed_activities = completed_activities;
    }

    public String getCompleted_datetime() {
        return completed_datetime;
    }

    public void setCompleted_datetime(String completed_datetime) {
        this.completed_datetime = completed_datetime;
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ProgressEncap> CREATOR = new Parcelable.Creator<ProgressEncap>() {
        public ProgressEncap createFromParcel(Parcel in) {
            return new ProgressEncap(in);
        }

        public ProgressEncap[] newArray(int size) {
            return new ProgressEncap[size];
        }
    };


    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Swapping two reads
     * would silently put, say, the employee id into progressdate.
     */
    public ProgressEncap(Parcel in) {
        this.taskid = in.readString();
        this.employeeid = in.readString();
        this.progressdate = in.readString();
        this.progress = in.readString();
        this.completed_activities = in.readString();
        this.completed_datetime = in.readString();
        this.progressed_by = in.readString();
        this.progressed_by_type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field has to be appended at the same place here and in the Parcel constructor.
        // Null fields survive the round trip because writeString and readString carry null.
        dest.writeString(this.taskid);
        dest.writeString(this.employeeid);
        dest.writeString(this.progressdate);
        dest.writeString(this.progress);
        dest.writeString(this.completed_activities);
        dest.writeString(this.completed_datetime);
        dest.writeString(this.progressed_by);
        dest.writeString(this.progressed_by_type);
    }
}
