/*
 * Serializable question record. DbHelper stores only id, examinationType, questType and myAnswer,
 * so the question text, options, answer and explanation are filled only from the server and stay
 * null on records loaded from the database.
 */
package com.dorlaro.szbjiaokao.entity;

import java.io.Serializable;

/**
 * One question as getQList sends it; myAnswer is what practice records (null until answered).
 * answer and myAnswer are a single option letter, "A" to "D".
 */
public class SubjectEntity implements Serializable {
    /**
     * Unique only together with examinationType, matching the table's composite key.
     */
    private long id;
    private String examinationType;
    private String questType;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String answer;
    private String explanation;
    /**
     * Saved once; a later answer to the same question is ignored by the database insert.
     */
    private String myAnswer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }

    public String getQuestType() {
        return questType;
    }

    public void setQuestType(String questType) {
        this.questType = questType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    /** Options A to D in order; a true/false question leaves C and D empty. */
    public String[] options() {
        // Builds a new array on each call, so index 0 to 3 maps to the letters, index 2 being
        // option C.
        return new String[]{optionA, optionB, optionC, optionD};
    }
}
