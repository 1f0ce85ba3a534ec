/*
 * Holds one default event URI, read by Gson from defaultUri or default_uri.
 */
package com.alsavo.commons.v3.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DDEventConfig implements Serializable {
    @SerializedName(alternate = "default_uri", value = "defaultUri")
    public String defaultUri;
}
