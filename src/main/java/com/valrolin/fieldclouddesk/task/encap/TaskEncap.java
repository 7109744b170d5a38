package com.valrolin.fieldclouddesk.task.encap;

import com.valrolin.fieldclouddesk.task.enums.TaskEnum;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the older screens' task_task table. The JSON form uses the table's column names.
 */
public class TaskEncap implements Serializable {

    private String taskid, taskname, listtaskid, listtaskname, milestoneid, milestonename, projctid, projectname, startdate, enddatte, progress, description, priotity, updateddatetime, assignid, status, assign_status, underprogressdatetime, email_id, assigneddatetime, online_sync, sequence, projectstartdate, projectenddate, projectdescription, milestonedescription, milestoneenddate;
    private int i_progress;
    private Date d_startdate, d_enddatte, d_updateddatetime, d_assigneddatetime;
    private TaskEnum category;

    public TaskEncap() {
    }

    public TaskEncap(JSONObject json) {
        taskid = json.optString("taskid", "");
        taskname = json.optString("taskanme", "");
        listtaskid = json.optString("listtaskid", "");
        listtaskname = json.optString("listtaskname", "");
        milestoneid = json.optString("milestoneid", "");
        milestonename = json.optString("milestonename", "");
        projctid = json.optString("projectid", "");
        projectname = json.optString("proejctname", "");
        startdate = json.optString("startdate", "");
        enddatte = json.optString("enddate", "");
        progress = json.optString("progress", "");
        description = json.optString("description", "");
        priotity = json.optString("priority", "");
        updateddatetime = json.optString("updatedatetime", "");
        assignid = json.optString("assignid", "");
        status = json.optString("t_status", "");
        assign_status = json.optString("a_status", "");
        underprogressdatetime = json.optString("underprogressdatetime", "");
        email_id = json.optString("emailid", "");
        assigneddatetime = json.optString("assigneddatetime", "");
        online_sync = json.optString("onlinesync", "");
        sequence = json.optString("sequence", "");
        projectstartdate = json.optString("pstartdate", "");
        projectenddate = json.optString("penddate", "");
        projectdescription = json.optString("pdescription", "");
        milestonedescription = json.optString("mdescription", "");
        milestoneenddate = json.optString("menddate", "");
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getListtaskid() {
        return listtaskid;
    }

    public void setListtaskid(String listtaskid) {
        this.listtaskid = listtaskid;
    }

    public String getListtaskname() {
        return listtaskname;
    }

    public void setListtaskname(String listtaskname) {
        this.listtaskname = listtaskname;
    }

    public String getMilestoneid() {
        return milestoneid;
    }

    public void setMilestoneid(String milestoneid) {
        this.milestoneid = milestoneid;
    }

    public String getMilestonename() {
        return milestonename;
    }

    public void setMilestonename(String milestonename) {
        this.milestonename = milestonename;
    }

    public String getProjctid() {
        return projctid;
    }

    public void setProjctid(String projctid) {
        this.projctid = projctid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddatte() {
        return enddatte;
    }

    public void setEnddatte(String enddatte) {
        this.enddatte = enddatte;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPriotity() {
        return priotity;
    }

    public void setPriotity(String priotity) {
        this.priotity = priotity;
    }

    public String getUpdateddatetime() {
        return updateddatetime;
    }

    public void setUpdateddatetime(String updateddatetime) {
        this.updateddatetime = updateddatetime;
    }

    public String getAssignid() {
        return assignid;
    }

    public void setAssignid(String assignid) {
        this.assignid = assignid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAssign_status() {
        return assign_status;
    }

    public void setAssign_status(String assign_status) {
        this.assign_status = assign_status;
    }

    public String getUnderprogressdatetime() {
        return underprogressdatetime;
    }

    public void setUnderprogressdatetime(String underprogressdatetime) {
        this.underprogressdatetime = underprogressdatetime;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getAssigneddatetime() {
        return assigneddatetime;
    }

    public void setAssigneddatetime(String assigneddatetime) {
        this.assigneddatetime = assigneddatetime;
    }

    public String getOnline_sync() {
        return online_sync;
    }

    public void setOnline_sync(String online_sync) {
        this.online_sync = online_sync;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setProjectstartdate(String projectstartdate) {
        this.projectstartdate = projectstartdate;
    }

    public void setProjectenddate(String projectenddate) {
        this.projectenddate = projectenddate;
    }

    public void setProjectdescription(String projectdescription) {
        this.projectdescription = projectdescription;
    }

    public void setMilestonedescription(String milestonedescription) {
        this.milestonedescription = milestonedescription;
    }

    public String getMilestoneenddate() {
        return milestoneenddate;
    }

    public void setMilestoneenddate(String milestoneenddate) {
        this.milestoneenddate = milestoneenddate;
    }

    public int getI_progress() {
        return i_progress;
    }

    public void setI_progress(int i_progress) {
        this.i_progress = i_progress;
    }

    public Date getD_startdate() {
        return d_startdate;
    }

    public void setD_startdate(Date d_startdate) {
        this.d_startdate = d_startdate;
    }

    public Date getD_enddatte() {
        return d_enddatte;
    }

    public void setD_enddatte(Date d_enddatte) {
        this.d_enddatte = d_enddatte;
    }

    public Date getD_updateddatetime() {
        return d_updateddatetime;
    }

    public void setD_updateddatetime(Date d_updateddatetime) {
        this.d_updateddatetime = d_updateddatetime;
    }

    public void setD_assigneddatetime(Date d_assigneddatetime) {
        this.d_assigneddatetime = d_assigneddatetime;
    }

    public TaskEnum getCategory() {
        return category;
    }

    public void setCategory(TaskEnum category) {
        this.category = category;
    }
}
