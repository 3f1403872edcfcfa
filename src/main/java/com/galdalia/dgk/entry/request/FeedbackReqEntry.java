/*
 * Request that adds Relation and Suggest strings to the shared base fields. Neither is checked,
 * both start as null, and the inherited toString leaves them out.
 */
package com.galdalia.dgk.entry.request;

import com.galdalia.dgk.entry.BaseReqEntry;

public class FeedbackReqEntry extends BaseReqEntry{

    private String Relation;
    private String Suggest;

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }

    public String getSuggest() {
        return Suggest;
    }

    public void setSuggest(String suggest) {
        Suggest = suggest;
    }
}
