package com.fb.activity.teachertrain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recruited teacher and the teachers trained under them, as JSONUtils.parseMyTrainedTeacherJson fills it.
 */
public class TrainedTeacherInfoEntity implements Serializable {
    public int id;
    public String userId;
    public String realName;
    public String facepath;
    public String createTime;
    public int auditStatus;
    public int trainingStatus;
    public String recruitRemarks;
    public ArrayList<TrainingInfoEntity> underlines = new ArrayList<TrainingInfoEntity>();
}
