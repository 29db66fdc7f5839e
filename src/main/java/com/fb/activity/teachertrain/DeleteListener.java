/*
 * Click-listener base that holds a teacher id; subclasses supply onClick and use that id.
 */
package com.fb.activity.teachertrain;

import android.view.View;

abstract public class DeleteListener implements View.OnClickListener {
    protected int teacher_id = 0;

    public DeleteListener(int teacher_id) {
        this.teacher_id = teacher_id;
    }
}
