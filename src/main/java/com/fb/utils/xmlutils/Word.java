/*
 * Plain data holder for one evaluated word: positions, score, timing, text, symbol, indexes and
 * its Syll list.
 */
package com.fb.utils.xmlutils;

import java.util.ArrayList;

public class Word {
    public int beg_pos;
    public int end_pos;
    public float total_score;
    public int dp_message;
    public ArrayList<Syll> sylls;
    public int time_len;
    public int index;
    public String content;
    public String symbol;
    public int global_index;

}
