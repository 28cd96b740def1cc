/*
 * Holds a job's id and name; from copies both from a message into target, or into a new Job when
 * target is null.
 */
package com.elvofen.speax.h.message;

import com.elvofen.speax.proto.CallModels;

public class Job {

    public long id;

    public String name;

    public static Job from(CallModels.JobInfo info, Job target) {
        Job job = target != null ? target : new Job();
        job.id = info.getId();
        job.name = info.getName();
        return job;
    }
}
