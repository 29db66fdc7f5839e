/*
 * Callback that receives the adapter position of a clicked row.
 */
package com.fb.adapter.base;

public interface ItemClickListener {
    void onItemClick(int pos);
}
