// Stand-in for Firebase JobDispatcher's JobTrigger: when a job may run (made by
// Trigger.executionWindow; the stand-in driver runs each job at once).
package com.firebase.jobdispatcher;

public final class JobTrigger {

    JobTrigger() {
    }
}
