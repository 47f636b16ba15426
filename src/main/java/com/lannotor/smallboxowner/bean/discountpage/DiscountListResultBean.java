/*
 * Adds to the VideoResultFromNet reply a list of DiscountListFromNetBean, reachable as a public
 * field or through its getter and setter.
 */
package com.lannotor.smallboxowner.bean.discountpage;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 折扣列表，从网上获取到的结果
 */

public class DiscountListResultBean extends VideoResultFromNet {
    /**
     * Null until a parser or setObject fills it; getObject returns this same list, not a copy.
     */
    public ArrayList<DiscountListFromNetBean> object;

    public DiscountListResultBean() {
    }

    public ArrayList<DiscountListFromNetBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<DiscountListFromNetBean> object) {
        this.object = object;
    }
}
