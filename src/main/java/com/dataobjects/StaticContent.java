/*
 * Holds one question-and-answer entry together with its category name. The accessors store and
 * return values unchanged and do no checking.
 */
package com.dataobjects;

public class StaticContent {
    private String answer;
    private String categoryName;
    private String question;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
