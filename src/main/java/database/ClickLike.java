/*
 * Holds one CLICK_LIKE row as three nullable boxed values that ClickLikeDao copies to and from the
 * table, with no logic of its own.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "CLICK_LIKE".
 * A like the user gave to a comment of a topic.
 */
public class ClickLike extends Entry {

    /**
     * Maps to the _id INTEGER PRIMARY KEY column. It stays null on a new object until the insert,
     * when ClickLikeDao writes the assigned row id back through setId.
     */
    private Long id;
    private Integer targetId;
    private Integer commentId;

    public ClickLike() {
    }

    public ClickLike(Long id) {
        this.id = id;
    }

    public ClickLike(Long id, Integer targetId, Integer commentId) {
        this.id = id;
        this.targetId = targetId;
        this.commentId = commentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }
}
