package com.fb.utils.xmlutils;

/**
 * One syllable of an evaluated word.
 */
public class Syll {
    public int beg_pos;
    public int end_pos;
    public String content;
    public String symbol;
    public int dp_message;
    public int time_len;
}
