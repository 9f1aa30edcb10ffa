/*
 * Plain bean that pairs jobclassesID with jobclassname, both kept as Strings. It can be made empty
 * and filled by setters, or built with both values at once.
 */
package com.example.homejob.entiy;

public class JobClassess {

    private String jobclassesID;
    private String jobclassname;

    /**
     * Leaves both fields null until the setters run.
     */
    public JobClassess() {
    }

    public JobClassess(String jobclassesID, String jobclassname) {
        this.jobclassesID = jobclassesID;
        this.jobclassname = jobclassname;
    }

    public String getJobclassesID() {
        return jobclassesID;
    }

    public void setJobclassesID(String jobclassesID) {
        this.jobclassesID = jobclassesID;
    }

    public String getJobclassname() {
        return jobclassname;
    }

    public void setJobclassname(String jobclassname) {
        this.jobclassname = jobclassname;
    }
}
