/*
 * Stores one lesson part as a type code and a single content string whose meaning depends on that
 * code.
 */
package com.sylalin.app.data.course;

import com.sylalin.app.data.Entry;

/**
 * A part of a lesson: type 1 and 3 are text, 2 a picture whose address is the content.
 */
public class SubCourse extends Entry {
    private static final long serialVersionUID = 1L;

    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
