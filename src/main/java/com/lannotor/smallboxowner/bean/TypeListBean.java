/*
 * Groups four lists of Dict entries, one each for unit, package, product and colour types, read as
 * one object keyed by those four names. Each list is stored and returned by reference. A list
 * absent from the input stays null, so callers should check before iterating.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品、包装、单位、颜色清单
 */


public class TypeListBean implements Serializable {

    public static final long serialVersionUID = 1L;
    /**		{	"unitType":[Unit type1,…],
     "packageType":[ package1,…	],
     "productType":[product type1,…],
     "colorType": [color1,…]	} 	*/
    public ArrayList<Dict> unitType;
    public ArrayList<Dict> packageType;
    public ArrayList<Dict> productType;
    public ArrayList<Dict> colorType;
    public TypeListBean() {
        super();
    }
    /**
     * The arguments go in the order unit, package, product, colour. All four share one type, so a
     * mix-up compiles and only shows as the wrong entries in a list.
     */
    public TypeListBean(ArrayList<Dict> unitType, ArrayList<Dict> packageType, ArrayList<Dict> productType,
            ArrayList<Dict> colorType) {
        super();
        this.unitType = unitType;
        this.packageType = packageType;
        this.productType = productType;
        this.colorType = colorType;
    }
    public ArrayList<Dict> getUnitType() {
        return unitType;
    }
    public void setUnitType(ArrayList<Dict> unitType) {
        this.unitType = unitType;
    }
    public ArrayList<Dict> getPackageType() {
        return packageType;
    }
    public void setPackageType(ArrayList<Dict> packageType) {
        this.packageType = packageType;
    }
    public ArrayList<Dict> getProductType() {
        return productType;
    }
    public void setProductType(ArrayList<Dict> productType) {
        this.productType = productType;
    }
    public ArrayList<Dict> getColorType() {
        return colorType;
    }
    public void setColorType(ArrayList<Dict> colorType) {
        this.colorType = colorType;
    }

}
