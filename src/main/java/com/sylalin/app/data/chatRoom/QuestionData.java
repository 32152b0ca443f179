/*
 * Holds a help question with a string id, a key word and an answer text. It also keeps answerList,
 * a ListEntry of further entries found under the key word.
 */
package com.sylalin.app.data.chatRoom;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

/**
 * A question of the search help: the key word, the answer text, and the answers found under a key
 * word.
 */
public class QuestionData extends Entry {
    private static final long serialVersionUID = 1L;

    private String id;
    private String keyWord;
    private String content;
    /**
     * Stays null until set, so readers must check it before iterating.
     */
    private ListEntry answerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ListEntry getAnswerList() {
        return answerList;
    }

    public void setAnswerList(ListEntry answerList) {
        this.answerList = answerList;
    }
}
