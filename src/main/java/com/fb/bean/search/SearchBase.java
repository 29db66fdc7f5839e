/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.fb.bean.search;

public class SearchBase {
}
