/*
 * Holds a chip's color string and text size; getters return what the setters last stored, null and
 * 0 before any set.
 */
package com.cyretix;

public class ChipPropery {
	private String chipColor;
	private float chipTextSize;

	public float getChipTextSize() {
		return chipTextSize;
	}

	public void setChipTextSize(float chipTextSize) {
		this.chipTextSize = chipTextSize;
	}

	public String getChipColor() {
		return chipColor;
	}

	public void setChipColor(String chipColor) {
		this.chipColor = chipColor;
	}
}
