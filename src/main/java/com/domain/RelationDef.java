/*
 * Mutable bean defining one kind of relation: an id and name, a count limit, a status, a relation
 * type, and the same image at small, medium and big URLs. Each accessor is a plain get or set with
 * no checks. Its relationType and three image URL fields share their names with those in
 * UnityFriendListInfo.RelationInfo.
 */
package com.domain;

public class RelationDef {
    private int id ;
    private String name ;
    private int countLimit ;
    private int status ;
    private String     smallImageUrl;
    private String     mediumImageUrl;
    private String     bigImageUrl;
    private int relationType ;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public int getId() {
        return id;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public String getName() {
        return name;
    }

    public int getRelationType() {
        return relationType;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediumImageUrl(String mediumImageUrl) {
        this.mediumImageUrl = mediumImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
