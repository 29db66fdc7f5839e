package com.fb.activity.teachertrain;

import java.io.Serializable;

/**
 * A teacher's training or recruitment state, as JSONUtils.parseMyTeacherJson fills it.
 */
public class TrainingInfoEntity implements Serializable {
    public int id;
    public String userId;
    public String realName;
    public String facepath;
    public String createTime;
    public int auditStatus;
    public int trainingStatus;
    public String trainingRemarks;
}
