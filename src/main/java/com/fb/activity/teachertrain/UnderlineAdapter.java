/*
 * RecyclerView adapter for the teachers listed under one trained teacher. Each item inflates
 * underline_item, shows realName and the face loaded from facepath, and opens that user's page on
 * a tap. A null list counts as empty.
 */
package com.fb.activity.teachertrain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.utils.ActivityUtil;
import com.fb.utils.glide.GlideUtils;

import java.util.List;

/**
 * The teachers recruited under one trained teacher: face and name each; a tap opens the user page.
 */
public class UnderlineAdapter extends RecyclerView.Adapter<UnderlineAdapter.Holder> {

    private Context mContext;
    private List<TrainingInfoEntity> underlines;

    /**
     * The list is stored by reference. Items are read from it at bind time.
     */
    public UnderlineAdapter(Context mContext, List<TrainingInfoEntity> underlines) {
        this.mContext = mContext;
        this.underlines = underlines;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.underline_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The entity is final so the click listener can capture it. Each bind replaces the
        // listener, so a reused holder opens the page of the item it currently shows.
        final TrainingInfoEntity entity = underlines.get(position);
        holder.name.setText(entity.realName);
        GlideUtils.loadImgdoAnim(mContext, holder.face, entity.facepath, R.drawable.default_seat_img, R.drawable.default_face);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.showUserPage(mContext, entity.userId, entity.realName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of a NullPointerException.
        return underlines == null ? 0 : underlines.size();
    }

    /**
     * Finds the face and name views once per inflated item. onBindViewHolder then only sets their
     * content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView face;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            face = (ImageView) itemView.findViewById(R.id.underline_face);
            name = (TextView) itemView.findViewById(R.id.underline_name);
        }
    }
}
