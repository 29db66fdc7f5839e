/*
 * Keeps an ordered list of voice entities, sorted by each entity's sortId and free of duplicates
 * by equals. Callers widen the min and max bounds through the setters, and add uses those bounds
 * to choose front, back or an in-order position. remove, clear, indexOf and size work on the same
 * list, which getVoiceList hands out directly.
 */
package com.fb.data.chat.voice;

import com.fb.module.VoicePlayerEntity;

import java.util.ArrayList;

public class ChatVoiceGroup {
    /**
     * Starts at the extreme int values so the first setter call always replaces them; with no
     * setter calls, add puts any sortId below Integer.MAX_VALUE at the front.
     */
    private int minSortId = Integer.MAX_VALUE;
    private int maxSortId = Integer.MIN_VALUE;
    private ArrayList<VoicePlayerEntity> voiceList = new ArrayList<VoicePlayerEntity>();

    public ChatVoiceGroup() {

    }

    public long getMinSortId() {
        return minSortId;
    }

    /**
     * Only ever lowers the bound, so calls in any order keep the smallest id seen; setMaxSortId
     * mirrors this upward.
     */
    public void setMinSortId(int sortId) {
        if (sortId < minSortId) {
            minSortId = sortId;
        }
    }

    public void setMaxSortId(int sortId) {
        if (sortId > maxSortId) {
            maxSortId = sortId;
        }
    }

    public long getMaxSortId() {
        return maxSortId;
    }

    public ArrayList<VoicePlayerEntity> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(ArrayList<VoicePlayerEntity> voiceList) {
        this.voiceList = voiceList;
    }

    public void add(VoicePlayerEntity entity, int sortId) {
        try {
            long sort = sortId;
            if (!voiceList.contains(entity)) {
                if (sort < minSortId) {
                    voiceList.add(0, entity);
                } else if (sort >= maxSortId) {
                    voiceList.add(entity);
                } else {
                    // insert between the neighbours whose sort ids enclose the new one
                    int i = 0;
                    // Skips every entry whose sortId is less than or equal to the new one, so
                    // equal ids keep insertion order: with ids 1, 3, 5 and bounds 1..5, adding 4
                    // stops at index 2 and gives 1, 3, 4, 5.
                    while (i < voiceList.size() && Long.valueOf(voiceList.get(i).sortId) <= sort) {
                        i++;
                    }
                    voiceList.add(i, entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(VoicePlayerEntity entity, String fromUserId) {
        if (voiceList.contains(entity)) {
            voiceList.remove(entity);
        }
    }

    public void clear() {
        voiceList.clear();
    }

    public int indexOf(VoicePlayerEntity entity) {
        for (int i = 0; i < voiceList.size(); i++) {
            if (voiceList.get(i).equals(entity)) {
                return i;
            }
        }
        return -1;
    }


    public int size() {
        return voiceList.size();
    }
}
