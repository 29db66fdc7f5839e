// Stand-in for the Baidu voice recognition SDK (com.baidu.voicerecognition.android): one
// recognised word choice.
package com.baidu.voicerecognition.android;

public class Candidate {
    private final String word;

    public Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
