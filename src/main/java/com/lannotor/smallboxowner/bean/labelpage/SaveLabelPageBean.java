/*
 * Serializable wrapper holding a list of LabelListFromNetBean entries, so the label list can be
 * stored and restored as one object.
 */
package com.lannotor.smallboxowner.bean.labelpage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 *标签列表
 */

public class SaveLabelPageBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;
    public ArrayList<LabelListFromNetBean> labelpage;

    public SaveLabelPageBean() {
    }

    /**
     * Stores the given list reference itself, so edits made through that reference later show
     * here.
     */
    public SaveLabelPageBean(ArrayList<LabelListFromNetBean> labelpage) {
        this.labelpage = labelpage;
    }

    public ArrayList<LabelListFromNetBean> getLabelpage() {
        return labelpage;
    }

    public void setLabelpage(ArrayList<LabelListFromNetBean> labelpage) {
        this.labelpage = labelpage;
    }
}
