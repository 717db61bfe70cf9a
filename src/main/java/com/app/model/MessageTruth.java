/*
 * Serializable pairing of one question object with a list of answer objects. Both are declared as
 * nested static classes, so each one serializes on its own, without an instance of the outer
 * class.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A "truth" question sent in chat, with the answers to pick from.
 */
public class MessageTruth implements Serializable {
    private static final long serialVersionUID = 1L;
    private MessageTruthQuestion question;
    private List<MessageTruthAnswer> answers;

    public MessageTruthQuestion getQuestion() {
        return question;
    }

    public void setQuestion(MessageTruthQuestion question) {
        this.question = question;
    }

    public List<MessageTruthAnswer> getAnswers() {
        return answers;
    }

    /**
     * Stores the caller's list itself and not a copy, so later changes to that list show through
     * getAnswers.
     */
    public void setAnswers(List<MessageTruthAnswer> answers) {
        this.answers = answers;
    }

    public static class MessageTruthQuestion implements Serializable {
        private static final long serialVersionUID = 1L;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class MessageTruthAnswer implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Each answer carries an int questionId, so it is tied to its question by number and not
         * by a reference to the question object.
         */
        private int questionId;
        private String answer;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
