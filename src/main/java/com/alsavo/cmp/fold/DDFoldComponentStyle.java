/*
 * Gson-mapped configuration for the fold component, covering the main and sub component configs
 * plus the default-expand and mutex flags, each field accepting either of two JSON names. It also
 * works out, from the sub component's data source, which key of the item data feeds the children.
 */
package com.alsavo.cmp.fold;

import android.text.TextUtils;

import com.alsavo.commons.v3.attribute.DDViewConfig;
import com.alsavo.commons.v3.config.DDComponentItemStyle;
import com.google.gson.annotations.SerializedName;

public class DDFoldComponentStyle extends DDComponentItemStyle {
    @SerializedName(alternate = {"main_component"}, value = "mainCmp")
    public DDViewConfig mainCmp;
    @SerializedName(alternate = {"sub_component"}, value = "subCmp")
    public DDViewConfig subCmp;
    @SerializedName(alternate = "is_open", value = "defaultExpand")
    private boolean defaultExpand; //默认是否展开
    @SerializedName(alternate = "is_mutex", value = "conflict")
    private boolean conflict; //是否互斥(互斥关系则收起其他单元)

    public boolean isDefaultExpand() {
        return defaultExpand;
    }


    /**
     * 仅在默认不展开且配置为互斥时才是互斥的
     */
    public boolean isConflict() {
        // Mutex applies only when groups start collapsed; with defaultExpand true this is false
        // whatever conflict holds.
        return !defaultExpand && conflict;
    }


    @Override
    public String getExpandingKeys() {
        String subCmpDataSourceKey = getSubCmpDataSourceKey();
        String superKeys;
        if (TextUtils.isEmpty(subCmpDataSourceKey) || TextUtils.equals(subCmpDataSourceKey, "super")) {
            superKeys = super.getExpandingKeys();

        } else {
            String newKey = subCmpDataSourceKey;
            String fromSuper = super.getExpandingKeys();
            if (!TextUtils.isEmpty(fromSuper)) {
                newKey = fromSuper + newKey;
            }
            superKeys = newKey;

        }
        return superKeys;
    }

    /**
     * Mapping: null config or empty source gives ""; "super" gives "super"; "super.price" gives
     * "price"; "super.a.b" gives "a.b"; "superX" with no dot gives ""; anything not starting with
     * "super" gives "".
     */
    String getSubCmpDataSourceKey() {
        String subDataSource;
        if (subCmp != null) {
            String ds = subCmp.getDataSource();
            if (!TextUtils.isEmpty(ds)) {
                if(ds.startsWith("super")) {
                    if (TextUtils.equals("super", ds)) {
                        subDataSource = ds;
                    } else {
                        int index = ds.indexOf(".");
                        if (index != -1) {
                            ds = ds.substring(index + 1, ds.length());
                            subDataSource = ds;
                        } else {
                            subDataSource = "";
                        }
                    }
                }else{
                    subDataSource = "";
                }
            } else {
                //子的是依赖数据源,但没有指定数据
                subDataSource = "";
            }
        } else {
            subDataSource = "";
        }
        return subDataSource;
    }
}
