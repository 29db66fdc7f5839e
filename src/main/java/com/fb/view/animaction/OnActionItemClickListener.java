/*
 * Callbacks for an item tap, identified by tag, and for the end of the opening spring.
 */
package com.fb.view.animaction;

public interface OnActionItemClickListener {
     void onItemClick(int position);

     void onAnimationEnd(boolean isOpen);
}
