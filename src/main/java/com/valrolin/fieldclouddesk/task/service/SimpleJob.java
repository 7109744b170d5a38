package com.valrolin.fieldclouddesk.task.service;

/**
 * The recurring upload job (tag "api_trigger"): the same upload as UpdateTaskService.
 */
public class SimpleJob extends UpdateTaskService {
}
