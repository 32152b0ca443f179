/*
 * Has no setters, so the title and text are fixed by the constructor; as an Entry it can be passed
 * to the dialog like any list item.
 */
package com.sylalin.app.data;

/**
 * Title and text of the reminder dialog (for example that instalment pay is not open yet).
 */
public class DialogRemindData extends Entry {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;

    public DialogRemindData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
