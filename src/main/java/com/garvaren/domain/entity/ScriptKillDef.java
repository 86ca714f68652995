/*
 * Holds one script's definition as plain mutable fields: cover, name, player count, per-player
 * attribute maps, a numeric id, a rule video and the script text.
 */
package com.garvaren.domain.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Fields are public and also have getters and setters, and nothing is validated; playerCount is
 * stored apart from players, so nothing here keeps it equal to players.size().
 */
public class ScriptKillDef implements Serializable {

    public String cover;
    public String name;
    public int playerCount;
    public ArrayList<LinkedHashMap<String, Object>> players;
    public int scriptId;
    public String ruleVideo;
    public String scriptText;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public ArrayList<LinkedHashMap<String, Object>> getPlayers() {
        return players;
    }

    /**
     * Each player is an ordered String-keyed map of untyped values; the given list reference is
     * stored as is, so later changes by the caller show here.
     */
    public void setPlayers(ArrayList<LinkedHashMap<String, Object>> players) {
        this.players = players;
    }

    public int getScriptId() {
        return scriptId;
    }

    public void setScriptId(int scriptId) {
        this.scriptId = scriptId;
    }

    public String getRuleVideo() {
        return ruleVideo;
    }

    public void setRuleVideo(String ruleVideo) {
        this.ruleVideo = ruleVideo;
    }

    public String getScriptText() {
        return scriptText;
    }

    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }
}
