/*
 * Serializable pair of two String ids, a question id and a fuid, both given to the constructor.
 */
package com.app.model;

import java.io.Serializable;

public class QaAnswer implements Serializable {
    private static final long serialVersionUID = 1L;
    private String questionId;
    private String fuid;

    /**
     * Both parameters are Strings, so passing them in swapped order compiles silently.
     */
    public QaAnswer(String questionId, String fuid) {
        this.questionId = questionId;
        this.fuid = fuid;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }
}
