// Stand-in for Firebase JobDispatcher's Job: the description of a piece of work to run in a
// JobService, made with Job.Builder (from FirebaseJobDispatcher.newJobBuilder()).
package com.firebase.jobdispatcher;

public final class Job {

    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final int lifetime;
    final JobTrigger trigger;
    final int[] constraints;
    final boolean replaceCurrent;
    final RetryStrategy retryStrategy;

    private Job(Builder b) {
        this.service = b.service;
        this.tag = b.tag;
        this.recurring = b.recurring;
        this.lifetime = b.lifetime;
        this.trigger = b.trigger;
        this.constraints = b.constraints;
        this.replaceCurrent = b.replaceCurrent;
        this.retryStrategy = b.retryStrategy;
    }

    boolean hasConstraint(int constraint) {
        for (int c : constraints) {
            if (c == constraint) {
                return true;
            }
        }
        return false;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private int lifetime;
        private JobTrigger trigger = new JobTrigger(0, 0);
        private int[] constraints = new int[0];
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_LINEAR;

        Builder() {
        }

        /** The JobService subclass that does the work; it needs a public no-argument constructor. */
        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        /** Names the job; a job scheduled under a tag already in use meets setReplaceCurrent. */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints == null ? new int[0] : constraints.clone();
            return this;
        }

        /** Whether scheduling this job replaces a job already scheduled under the same tag. */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        /** Makes the job; the service and the tag must have been set. */
        public Job build() {
            if (service == null) {
                throw new IllegalStateException("no service set");
            }
            if (tag == null || tag.length() == 0) {
                throw new IllegalStateException("no tag set");
            }
            if (trigger == null) {
                trigger = new JobTrigger(0, 0);
            }
            if (retryStrategy == null) {
                retryStrategy = RetryStrategy.DEFAULT_LINEAR;
            }
            return new Job(this);
        }
    }
}
