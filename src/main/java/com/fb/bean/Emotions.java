/*
 * Keeps one process-wide, mutable list of Emotion entries in a static field. loadFaceList clears
 * that list and refills it from a fixed table of 66 image names. Each entry gets the image name
 * and a bracketed phrase. getEmoList hands out the live list itself, so every caller reads and
 * changes the same shared state.
 */
package com.fb.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Emotions {
    private static List<Emotion> emotions = new ArrayList<Emotion>();

    /**
     * Returns the shared list, not a copy. Adding to or removing from the result changes what
     * every other caller sees.
     */
    public static List<Emotion> getEmoList() {
        return emotions;
    }

    /**
     * Appends rather than replaces: entries already in the list stay. Passing the same lists twice
     * leaves duplicates.
     */
    public static void setEmoList(List<Emotion> lists) {
        emotions.addAll(lists);
    }
    public static void putEmo(Emotion emo) {
        emotions.add(emo);
    }

/**
 * Clears first, so calling it repeatedly leaves exactly 66 entries instead of piling up copies.
 */
public static void loadFaceList() {		
	List<String> listFaceImgStr = new ArrayList<String>();
	if (emotions != null) {
		emotions.clear();
	}
	listFaceImgStr.add("angrya");
	listFaceImgStr.add("bba");
	listFaceImgStr.add("bingo");
	listFaceImgStr.add("bobotiaopi");
	listFaceImgStr.add("bs");
	listFaceImgStr.add("bz");
	listFaceImgStr.add("cake");
	listFaceImgStr.add("chrishat");
	listFaceImgStr.add("christree");
	listFaceImgStr.add("cj");
	listFaceImgStr.add("come");
	listFaceImgStr.add("cool");
	listFaceImgStr.add("crazya");
	listFaceImgStr.add("cry");
	listFaceImgStr.add("cza");
	listFaceImgStr.add("d");
	listFaceImgStr.add("fn");
	listFaceImgStr.add("fuyun");
	listFaceImgStr.add("good");
	listFaceImgStr.add("gza");
	listFaceImgStr.add("h");
	listFaceImgStr.add("hatea");
	listFaceImgStr.add("hearta");
	listFaceImgStr.add("hsa");
	listFaceImgStr.add("hufen");
	listFaceImgStr.add("j");
	listFaceImgStr.add("kl");
	listFaceImgStr.add("laugh");
	listFaceImgStr.add("left");
	listFaceImgStr.add("mb");
	listFaceImgStr.add("money");
	listFaceImgStr.add("nm");
	listFaceImgStr.add("no");
	listFaceImgStr.add("o");
	listFaceImgStr.add("ok");
	listFaceImgStr.add("panda");
	listFaceImgStr.add("pig");
	listFaceImgStr.add("qq");
	listFaceImgStr.add("rabbit");
	listFaceImgStr.add("right");
	listFaceImgStr.add("sad");
	listFaceImgStr.add("sada");
	listFaceImgStr.add("sb");
	listFaceImgStr.add("sdz");
	listFaceImgStr.add("shamea");
	listFaceImgStr.add("shoutao");
	listFaceImgStr.add("sk");
	listFaceImgStr.add("sw");
	listFaceImgStr.add("t");
	listFaceImgStr.add("tootha");
	listFaceImgStr.add("totoyouai");
	listFaceImgStr.add("tza");
	listFaceImgStr.add("unheart");
	listFaceImgStr.add("weijin");
	listFaceImgStr.add("wennuanmaozi");
	listFaceImgStr.add("wg");
	listFaceImgStr.add("wq");
	listFaceImgStr.add("ws");
	listFaceImgStr.add("ye");
	listFaceImgStr.add("yhh");
	listFaceImgStr.add("yw");
	listFaceImgStr.add("yx");
	listFaceImgStr.add("z2");
	listFaceImgStr.add("zhh");
	listFaceImgStr.add("zy");
	listFaceImgStr.add("zz2");

	// Entries are added in the order of the table above, so index i of the shared list matches the
	// i-th name. For "cool" the image name is "cool" and the phrase is "[cool]".
	int facecount = listFaceImgStr.size();
	for (int i = 0; i < facecount; i++) {
		Emotion emo = new Emotion();
		String name = listFaceImgStr.get(i);
		emo.setImageName(name);
		emo.setPhrase("[" + name + "]");

	emotions.add(emo);
	}
}
}
