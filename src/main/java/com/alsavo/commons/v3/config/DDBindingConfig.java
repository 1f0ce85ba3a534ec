/*
 * Gson-mapped binding entry with key, name, data type and template text; each field also accepts
 * an alternate JSON key, and clone narrows the parent's copy to this type.
 */
package com.alsavo.commons.v3.config;

import com.alsavo.commons.config.DDAttributeV2;
import com.google.gson.annotations.SerializedName;

public class DDBindingConfig extends DDAttributeV2 {
    @SerializedName(value = "key", alternate = "field_key")
    public String key;
    @SerializedName(value = "name", alternate = "field_name")
    public String name;
    @SerializedName(value = "dataType", alternate = "data_type")
    public String dataType;
    @SerializedName(value = "tpl", alternate = "tpl_text")
    public String tpl;


    @Override public DDBindingConfig clone() throws CloneNotSupportedException {
        return (DDBindingConfig) super.clone();
    }
}
