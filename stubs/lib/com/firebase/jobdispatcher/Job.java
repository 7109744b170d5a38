// Stand-in for Firebase JobDispatcher's Job: the description of a piece of work to run in a
// JobService, made with Job.Builder (from FirebaseJobDispatcher.newJobBuilder()). The stand-in
// driver runs each job once, at once, so only its service is kept.
package com.firebase.jobdispatcher;

public final class Job {

    final Class<? extends JobService> service;

    private Job(Class<? extends JobService> service) {
        this.service = service;
    }

    public static final class Builder {
        private Class<? extends JobService> service;

        Builder() {
        }

        /** The JobService subclass that does the work; it needs a public no-argument constructor. */
        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Job build() {
            return new Job(service);
        }
    }
}
