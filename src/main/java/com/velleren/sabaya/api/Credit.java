/*
 * Combines a read-only result_indicator from the reply with parent_category_id and lang, which are
 * write-only and used for the request.
 */
package com.velleren.sabaya.api;

public class Credit {
    private String result_indicator;
    private String parent_category_id, lang;

    public String getResult_indicator() {
        return result_indicator;
    }

    public void setParent_category_id(String parent_category_id) {
        this.parent_category_id = parent_category_id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
