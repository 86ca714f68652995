/*
 * Plain holder of closeness figures between uid and targetUid: the current total, current and next
 * level, previous and next level thresholds, the amount still needed, a progress value and a
 * next-level reward string.
 */
package com.garvaren.domain.resp;

/**
 * Each field is set and read on its own; nothing here derives closenessToUpgrade or progress from
 * closeness and the thresholds, so they agree only if the supplier sets matching values. Unset
 * ints read 0 and unset strings read null.
 */
public class CardClosenessValue {
    private int closeness;
    private int closenessToUpgrade;
    private int currentLevel;
    private int nextLevel;
    private int nextLevelCloseness;
    private String nextLevelReward;
    private int preLevelCloseness;
    /**
     * progress is an int, so any fractional value must already be scaled to whole units by whoever
     * sets it; its range is not checked.
     */
    private int progress;
    private String targetUid;
    private String uid;

    public int getCloseness() {
        return this.closeness;
    }

    public int getClosenessToUpgrade() {
        return this.closenessToUpgrade;
    }

    public int getCurrentLevel() {
        return this.currentLevel;
    }

    public int getNextLevel() {
        return this.nextLevel;
    }

    public int getNextLevelCloseness() {
        return this.nextLevelCloseness;
    }

    public String getNextLevelReward() {
        return this.nextLevelReward;
    }

    public int getPreLevelCloseness() {
        return this.preLevelCloseness;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getTargetUid() {
        return this.targetUid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setCloseness(int closeness) {
        this.closeness = closeness;
    }

    public void setClosenessToUpgrade(int closenessToUpgrade) {
        this.closenessToUpgrade = closenessToUpgrade;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextLevelCloseness(int nextLevelCloseness) {
        this.nextLevelCloseness = nextLevelCloseness;
    }

    public void setNextLevelReward(String nextLevelReward) {
        this.nextLevelReward = nextLevelReward;
    }

    public void setPreLevelCloseness(int preLevelCloseness) {
        this.preLevelCloseness = preLevelCloseness;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
