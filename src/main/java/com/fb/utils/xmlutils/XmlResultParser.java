package com.fb.utils.xmlutils;

/**
 * Reader of the speech evaluation's XML results.
 */
public class XmlResultParser {
}
