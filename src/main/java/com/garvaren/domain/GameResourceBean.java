/*
 * Public-field data holder for a game resource entry, with a toString that prints all four fields.
 */
package com.garvaren.domain;

public class GameResourceBean {
    public int code;
    public String gameName;
    public String au;
    public int gameVersion;

    @Override
    public String toString() {
        // String fields are printed inside single quotes, so a null gameName shows as
        // gameName='null'.
        return "GameResourceBean{" +
                "code=" + code +
                ", gameName='" + gameName + '\'' +
                ", au='" + au + '\'' +
                ", gameVersion=" + gameVersion +
                '}';
    }
}
