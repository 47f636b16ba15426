/*
 * Wraps a single int mall id; unlike the Integer ids elsewhere, it defaults to 0 rather than null.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;


public class testBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public testBean(int mallID) {
        super();
        this.mallID = mallID;
    }

    public testBean() {
        super();
    }

    public int mallID;
}
