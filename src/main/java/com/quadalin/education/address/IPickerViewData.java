/*
 * Contract for picker items: each one returns the text shown for it.
 */
package com.quadalin.education.address;

public interface IPickerViewData {
	String getPickerViewText();
}
