/*
 * An immutable id and type with an fpid filled in later; ObterexDBInstance.addSocialUsers writes
 * all three as one row.
 */
package com.obterex.sdk.db.bean;

/**
 * A social platform's user as cached in the SDK's database: its social id and type, and the fpid
 * that the passport maps it to.
 */
public class SocialUserBean {
    private final String socialId;
    private final String type;
    /**
     * Null until setFpid, so a bean stored without it gets a NULL fpid column.
     */
    private String fpid;

    public SocialUserBean(String socialId, String type) {
        this.socialId = socialId;
        this.type = type;
    }

    public String getSocialId() {
        return socialId;
    }

    public String getType() {
        return type;
    }

    public String getFpid() {
        return fpid;
    }

    public void setFpid(String fpid) {
        this.fpid = fpid;
    }
}
