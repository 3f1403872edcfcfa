/*
 * Adds two String fields, Relation and Suggest, to the base request. Both are null until set, and
 * their setters store any value unchecked.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class FeedbackReqEntry extends BaseReqEntry {
    private String Relation ;

    private String Suggest ;

    public String getRelation() {
        return Relation ;
    }

    public void setRelation(String Relation) {
        this.Relation = Relation ;
    }

    public String getSuggest() {
        return Suggest ;
    }

    public void setSuggest(String Suggest) {
        this.Suggest = Suggest ;
    }
}
