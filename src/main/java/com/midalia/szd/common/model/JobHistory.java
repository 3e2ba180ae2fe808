/*
 * Response listing past jobs; each inner Job holds a name plus integer fields for work years,
 * education, salary, industry, function, province, city and job.
 */
package com.midalia.szd.common.model;

import java.util.List;

/**
 * 职位历史 CLASS
 */
public class JobHistory extends CommonResponse {

    public List<Job> list;

    public class Job {
        public int id;
        public String jobName;
        public int workyear;
        public int education;
        public int salary;
        public int industry;
        public int function;
        public int province;
        public int city;
        public int job;
    }
}
