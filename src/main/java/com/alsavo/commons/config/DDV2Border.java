/*
 * Serializable border: one switch that enables strokes, plus a width-and-color setting for each of
 * the four sides.
 */
package com.alsavo.commons.config;

import java.io.Serializable;

/**
 * 四边的边框
 */
public class DDV2Border implements Serializable {
	public boolean strokeEnabled;
	public DDV2BorderConfig strokeLeft;
	public DDV2BorderConfig strokeTop;
	public DDV2BorderConfig strokeRight;
	public DDV2BorderConfig strokeBottom;
}
