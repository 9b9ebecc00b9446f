/*
 * Holds a vote's outcome: counts, type, id, a boolean named set, the correct option as either a
 * single int or an int array, and a list of per-option Statisic entries. Accessors are plain and
 * never copy, so the array and list returned are the ones held.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result of a vote: answers, the right option(s) and each option's share.
 */
public class VoteResult implements Serializable {

    private int answerCount;
    private int voteCount;
    private int voteType;
    private String voteId;
    /**
     * The boolean field is named set, so its accessors read isSet and setSet.
     */
    private boolean set;
    /**
     * correctOptionSingle and correctOptionMul are stored independently; nothing here ties either
     * one to voteType or clears the other.
     */
    private int correctOptionSingle;
    private int[] correctOptionMul;
    private ArrayList<Statisic> statisics;

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    public int getCorrectOptionSingle() {
        return correctOptionSingle;
    }

    public void setCorrectOptionSingle(int correctOptionSingle) {
        this.correctOptionSingle = correctOptionSingle;
    }

    /**
     * Returns the held array itself, so writing into it changes this result.
     */
    public int[] getCorrectOptionMul() {
        return correctOptionMul;
    }

    public void setCorrectOptionMul(int[] correctOptionMul) {
        this.correctOptionMul = correctOptionMul;
    }

    public ArrayList<Statisic> getStatisics() {
        return statisics;
    }

    public void setStatisics(ArrayList<Statisic> statisics) {
        this.statisics = statisics;
    }

    /** One option's count and share. */
    public static class Statisic implements Serializable {

        private int count;
        private int option;
        /**
         * percent is a String while count is an int; nothing here derives one from the other or
         * checks that they agree with answerCount.
         */
        private String percent;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getOption() {
            return option;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
