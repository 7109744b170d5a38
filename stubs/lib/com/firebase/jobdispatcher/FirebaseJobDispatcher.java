// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher: builds jobs and hands them to the
// driver, which runs them (see GooglePlayDriver).
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job: the stand-in driver runs it at once. */
    public void schedule(Job job) {
        driver.schedule(job);
    }
}
