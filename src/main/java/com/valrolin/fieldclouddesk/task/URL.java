/*
 * Endpoint addresses for the app's server API, built when the class loads by appending a PHP
 * script name to one private base path. They are grouped by projects, milestones, task queries,
 * categories, clients, task actions, tasks and tags, task lists and requests. Callers read the
 * constants directly. Changing the base path moves every endpoint except IMAGE, which has its own
 * base.
 */
package com.valrolin.fieldclouddesk.task;

public class URL {

    /**
     * Shared prefix ending in a slash, so each constant appends only a file name, e.g. host +
     * "add_project.php". These are compile-time constants and get inlined, so classes that use
     * them must be recompiled after a change.
     */
    private static final String host = "http://tasks.example/App/project/";


    public final static String CHECK_PROJECTNAME = host + "check_projectname.php";
    public final static String ADD_PROJECT = host + "add_project.php";
    public final static String UPDATE_PROJECT = host + "update_project.php";
    public final static String DELETE_PROJECT = host + "delete_project.php";
    public final static String GET_PROJECTS = host + "get_projects.php";
    public final static String GET_PROJECTDETAILS = host + "get_projectdetails.php";
    public final static String GET_EMPLOYEES = host + "get_employees.php";
    public final static String GET_PEOPLES = host + "get_peoples.php";

    /**
     * Milestone endpoints follow the same get, check-name, add, details, delete and update pattern
     * as the project ones above.
     */
    public final static String GET_MILESTONES = host + "get_milestones.php";
    public final static String CHECK_MILESTONENAME = host + "check_milestonename.php";
    public final static String ADD_MILESTONE = host + "add_milestone.php";
    public final static String GET_MILESTONEDETAILS = host + "get_milestonedetails.php";
    public final static String DELETE_MILESTONE = host + "delete_milestone.php";
    public final static String UPDATE_MILESTONE = host + "update_milestone.php";

    /**
     * Task queries: tasks filtered by status, and task counts grouped per project.
     */
    public static final String GET_TASKBYSTATUS = host + "get_taskbystatus.php";
    public static final String GET_TASKCOUNTSBYPROJECT = host + "get_taskcountsbyproject.php";

    public static final String GET_CATEGORIES = host + "get_categories.php";
    public static final String CHECK_CATEGORYNAME = host + "check_categoryname.php";
    public static final String ADD_CATEGORY = host + "add_category.php";
    public static final String UPDATE_CATEGORY = host + "update_category.php";

    public static final String GET_CLIENTS = host + "get_clients.php";
    public static final String CHECK_CLIENTNAME = host + "check_clientname.php";
    public static final String ADD_CLINET = host + "add_client.php";
    public static final String UPDATE_CLINET = host + "update_client.php";


    /**
     * Each task action (assign, unassign, start, complete, accept, reject, request, request
     * update) is a separate script; stopping a task is STOP_TASK further down.
     */
    public static final String ASSIGN_TASK = host + "task_assign.php";
    public static final String UNASSIGN_TASK = host + "task_unassign.php";
    public static final String START_TASK = host + "task_start.php";
    public static final String COMPLETE_TASK = host + "task_complete.php";
    public static final String ACCEPT_TASK = host + "task_accept.php";
    public static final String REJECT_TASK = host + "task_reject.php";
    public static final String REQUEST_TASK = host + "task_request.php";
    public static final String REQUEST_UPDATE = host + "request_update.php";

    public static final String TASK_REDUCEPROGRESS = host + "task_reduceprogress.php";

    public final static String GET_TASKS = host + "get_tasks.php";
    public final static String ADD_TASK = host + "add_task.php";
    public final static String CHECK_TASKNAME = host + "check_taskname.php";
    public final static String DELETE_TASK = host + "delete_task.php";
    public final static String STOP_TASK = host + "task_stop.php";
    public final static String FETCH_ALL = host + "fetch_all.php";
    public final static String GET_TASK_DETAILS = host + "get_task_details.php";
    public final static String UPDATE_TASK = host + "update_task.php";
    public final static String INSERT_PROGRESS = host + "insert_progress.php";
    public final static String GET_TAGS = host + "get_tags.php";
    public final static String ADD_TAG = host + "add_tag.php";
    public final static String CHECK_TAGNAME = host + "check_tagname.php";
    public final static String UPDATE_TAG = host + "update_tag.php";


    /**
     * Task list endpoints, followed by the request and activity endpoints.
     */
    public final static String GET_TASKLISTS = host + "get_tasklists.php";
    public final static String ADD_TASKLIST = host + "add_tasklist.php";
    public final static String CHECK_TASKLISTNAME = host + "check_tasklistname.php";

    public final static String UPDATE_TASKLIST = host + "update_tasklist.php";
    public final static String DELETE_TASKLIST = host + "delete_tasklist.php";
    public final static String GET_REQUESTS  = host + "get_requests.php";
    public final static String GET_ACTIVITIES  = host + "get_activities.php";
    public final static String GET_REQUESTS_DETAILS  = host + "get_requestdetails.php";
    public final static String GET_REQUEST_HISTORY  = host + "get_requesthistory.php";
    public final static String DELETE_REQUEST = host + "delete_request.php";

    /**
     * Base for progress image files; it is not derived from host and must be edited on its own. It
     * ends in a slash so that a file name can be appended.
     */
    public final static String IMAGE = "http://tasks.example/App/Progressimages/";

}
