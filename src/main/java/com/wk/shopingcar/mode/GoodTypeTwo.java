/*
 * Plain data holder for a second-level category, pairing its ID with its display name through
 * getters and setters, with no validation or defaults.
 */
package com.wk.shopingcar.mode;

/**
 * 二级分类
 */

public class GoodTypeTwo {
    /**
     * 二级分类ID
     */
    private String typetwoid;
    /**
     * 二级分类名称
     */
    private String typetwoname;

    public String getTypetwoid() {
        return typetwoid;
    }

    public void setTypetwoid(String typetwoid) {
        this.typetwoid = typetwoid;
    }

    public String getTypetwoname() {
        return typetwoname;
    }

    public void setTypetwoname(String typetwoname) {
        this.typetwoname = typetwoname;
    }
}
