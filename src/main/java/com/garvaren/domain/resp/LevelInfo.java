package com.garvaren.domain.resp;

/**
 * The user's growth level: score so far, the score the next level needs, and the level's badge.
 */
public class LevelInfo {
    private int level;
    private int score;
    private int scoreUp;
    private String icon;

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public int getScoreUp() {
        return scoreUp;
    }

    public String getIcon() {
        return icon;
    }
}
