/*
 * Reports a tapped row: type names the source popup, position is the row index.
 */
package com.quadalin.education.inter;

public interface ClickListener {
    void onClicked(int type,int position);
}
