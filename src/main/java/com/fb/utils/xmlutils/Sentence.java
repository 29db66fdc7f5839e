/*
 * Plain data holder for one evaluated sentence: score, counts, timing, positions, text and its
 * words.
 */
package com.fb.utils.xmlutils;

import java.util.ArrayList;

public class Sentence {
    public float total_score;
    public int word_count;
    public int time_len;
    public int index;

    public int beg_pos;
    public int end_pos;

    public String content;
    public ArrayList<Word> words;
}
