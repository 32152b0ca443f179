/*
 * Forms the top level of a two-level course tree: one lesson with its id, position, title and fold
 * status, holding its parts as a list of SubCourse.
 */
package com.sylalin.app.data.course;

import com.sylalin.app.data.Entry;
import java.util.List;

/**
 * A lesson of the smart course, parsed from the course list; status 1 means its parts are
 * unfolded.
 */
public class Course extends Entry {
    private static final long serialVersionUID = 1L;

    private int courseId;
    /**
     * Kept apart from courseId, so a lesson's position in the list does not have to follow its id.
     */
    private int index;
    private String title;
    /**
     * A new object starts at 0, so by the class comment's rule the lesson shows folded until
     * something sets 1.
     */
    private int status;
    private List<SubCourse> subCourses;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SubCourse> getSubCourses() {
        return subCourses;
    }

    public void setSubCourses(List<SubCourse> subCourses) {
        this.subCourses = subCourses;
    }
}
