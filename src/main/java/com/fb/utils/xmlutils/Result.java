package com.fb.utils.xmlutils;

/**
 * Base of the speech evaluation results.
 */
public class Result {
}
