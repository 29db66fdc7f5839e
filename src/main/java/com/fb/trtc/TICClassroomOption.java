package com.fb.trtc;

/**
 * What TICManager.joinClassroom needs: the numeric classroom id, which is also the id of the
 * classroom's IM group.
 */
public class TICClassroomOption {
    public int classId = -1;
}
