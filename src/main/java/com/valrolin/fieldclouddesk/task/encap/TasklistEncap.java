/*
 * Holds a tasklist's name and id, together with its milestone's name and end date, as plain
 * strings with no validation or conversion. It implements neither Parcelable nor Serializable, so
 * it cannot go into an Intent or Bundle as is.
 */
package com.valrolin.fieldclouddesk.task.encap;

public class TasklistEncap {

    private String tasklsitName, tasklistID, milestoneName, milestoneEnddate;

    public String getTasklsitName() {
        return tasklsitName;
    }

    public void setTasklsitName(String tasklsitName) {
        this.tasklsitName = tasklsitName;
    }

    public String getTasklistID() {
        return tasklistID;
    }

    public void setTasklistID(String tasklistID) {
        this.tasklistID = tasklistID;
    }

    public String getMilestoneName() {
        return milestoneName;
    }

    public void setMilestoneName(String milestoneName) {
        this.milestoneName = milestoneName;
    }

    public String getMilestoneEnddate() {
        return milestoneEnddate;
    }

    public void setMilestoneEnddate(String milestoneEnddate) {
        this.milestoneEnddate = milestoneEnddate;
    }


}
