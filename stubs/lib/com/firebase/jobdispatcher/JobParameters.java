// Stand-in for Firebase JobDispatcher's JobParameters: the handle of one run of a job, given to
// JobService.onStartJob and handed back in JobService.jobFinished.
package com.firebase.jobdispatcher;

public final class JobParameters {

    JobParameters() {
    }
}
