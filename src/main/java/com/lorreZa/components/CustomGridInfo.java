/*
 * A mutable record for one grid cell; TextColorGridAdapter reads and writes its isSelected,
 * timestamp and color fields.
 */
package com.lorreZa.components;

public class CustomGridInfo {

	public boolean isSelected = false;
	
	public String resourceName;
	public int resource;
	
	public String value;
	public int redniBroj;
	
	public long timestamp;
	public boolean hasColor;
	public int color;
	
	public int type;
	public Object objectValue;
	
	public CustomGridInfo() {
	}
	
	public CustomGridInfo(int type, Object objectValue) {
		this.type = type;
		this.objectValue = objectValue;
	}
}
