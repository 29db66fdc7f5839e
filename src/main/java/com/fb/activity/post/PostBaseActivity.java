/*
 * Turns results from post screens into list changes. onActivityResult reads a PostEntity from the
 * "data" extra and, depending on the request code and a flag, calls the add, update or delete
 * helper. Each helper forwards to the subclass's syncPostData with a null fragment.
 */
package com.fb.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fb.adapter.post.PostAdapter;
import com.fb.module.post.PostEntity;

public abstract class PostBaseActivity extends PostSendBaseActivity{

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results that carry extras are handled. For 8193 a missing isShare reads
        // as false, so the post is updated. For 8194 a missing isUpdate also reads as false, so
        // the post is deleted.
        if(Activity.RESULT_OK == resultCode){
            if(requestCode == 8192) {
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    PostEntity postEntity = (PostEntity)bundle.getSerializable("data");
                    addPost(postEntity);
                }
            }else if(requestCode == 8193){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    PostEntity postEntity = (PostEntity)bundle.getSerializable("data");
                    boolean isShare=bundle.getBoolean("isShare");
                    if(isShare) {
                        addPost(postEntity);
                    }else{
                        updatePost(postEntity);
                    }
                }
            }else if(requestCode == 8194){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    PostEntity postEntity = (PostEntity)bundle.getSerializable("data");
                    boolean isUpdate=bundle.getBoolean("isUpdate");
                    if(isUpdate) {
                        updatePost(postEntity);
                    }else{
                        deletePost(postEntity);
                    }
                }
            }
        }
    }

    /**
     * The SyncType passed with the entity tells syncPostData how to apply the change.
     */
    protected void addPost(PostEntity entity){
        syncPostData(null,entity,PostAdapter.SyncType.ADD);
    }

    protected void updatePost(PostEntity entity){
        syncPostData(null,entity,PostAdapter.SyncType.UPDATE);
    }

    protected void updateLocalPost(PostEntity entity){
        syncPostData(null,entity,PostAdapter.SyncType.UPDATE_LOCAL);
    }

    protected void deletePost(PostEntity entity){
        syncPostData(null,entity,PostAdapter.SyncType.DEL);
    }

    /**
     * Subclasses apply the change to their own list. The fragment may be null, as it is in every
     * call made here.
     */
    public abstract void syncPostData(Fragment fragment,PostEntity postEntity,PostAdapter.SyncType type);
}
