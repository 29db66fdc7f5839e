/*
 * Declares an empty class with no fields or methods.
 */
package com.fb.activity.teachertrain;

public class ReviewRecyclerAdapter {}
