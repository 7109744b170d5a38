package com.valrolin.fieldclouddesk.task.encap;

/**
 * One row of the older screens' task_request table with its task's name and ids.
 */
public class RequestEncap {

    private String taskName, taskId, assignid, employeeid, status, reason, requestfor, requestdatetime, response, projectId, increasedays, updateddatetime;

    public RequestEncap() {
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAssignid() {
        return assignid;
    }

    public void setAssignid(String assignid) {
        this.assignid = assignid;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRequestfor() {
        return requestfor;
    }

    public void setRequestfor(String requestfor) {
        this.requestfor = requestfor;
    }

    public String getRequestdatetime() {
        return requestdatetime;
    }

    public void setRequestdatetime(String requestdatetime) {
        this.requestdatetime = requestdatetime;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getIncreasedays() {
        return increasedays;
    }

    public void setIncreasedays(String increasedays) {
        this.increasedays = increasedays;
    }

    public String getUpdateddatetime() {
        return updateddatetime;
    }

    public void setUpdateddatetime(String updateddatetime) {
        this.updateddatetime = updateddatetime;
    }
}
