/*
 * Adds to the VideoResultFromNet reply a list of LabelListFromNetBean, reachable as a public field
 * or through its getter and setter.
 */
package com.lannotor.smallboxowner.bean.labelpage;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 标签列表，从网上获取到的结果
 */

public class LabelListResultBean extends VideoResultFromNet {
    /**
     * Null until filled; getObject returns this same list rather than a copy.
     */
    public ArrayList<LabelListFromNetBean> object;

    public LabelListResultBean() {
    }

    public ArrayList<LabelListFromNetBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<LabelListFromNetBean> object) {
        this.object = object;
    }
}
