/*
 * Lists CreationModel entries in a RecyclerView, one row per entry with a title. Entries marked
 * showPlay also get a play button, a left marker and a nested horizontal strip. The strip is
 * driven by the inner MyAdapter: it has scrollCount cells, each showing a dot, a line or nothing
 * according to the model's dians map. Touching play calls playClick on press and pressUp on
 * release or cancel, passing the row position and that row's strip. isK picks between two row
 * layouts, and isJian picks whether titles go through Helper.replaceJian or have their digits
 * shrunk.
 */
package com.obrinex.zyy.adapter.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.CreationModel;
import com.obrinex.zyy.utils.Helper;

import java.util.HashMap;
import java.util.List;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.NormalTextViewHolder> {
    private final Context mContext;
    private List<CreationModel> datas;
    private final LayoutInflater mLayoutInflater;
    private ViewHolder.ViewHolderInterface.common_click playClick, pressUp;
    RecyclerView recyclerView;
    /**
     * Number of cells in every nested strip, shared by all rows and given by the constructor.
     */
    int scrollCount = 0;

    public CreationAdapter(Context context, boolean isK, List<CreationModel> datas, int scrollCount, ViewHolder.ViewHolderInterface.common_click playClick, ViewHolder.ViewHolderInterface.common_click pressUp) {
        this.mContext = context;
        this.datas = datas;
        this.isK = isK;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.playClick = playClick;
        this.pressUp = pressUp;
        this.scrollCount = scrollCount;
    }


    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain the ids that NormalTextViewHolder looks up.
        return new NormalTextViewHolder(mLayoutInflater.inflate(isK ? R.layout.item_creation_k : R.layout.item_creation, parent, false));
    }

    private boolean isK;

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(NormalTextViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final TextView tvName = holder.tvName;
        final CreationModel creationModel = datas.get(position);

        String title = creationModel.getName();

        // Title must be non-null. When isJian is false, each digit is wrapped on its own, so "Op
        // 12" becomes "Op <small>1</small><small>2</small>".
        String newName = isJian ? Helper.replaceJian(title) : title.replaceAll("\\d", "<small>$0</small>");
        tvName.setText(Html.fromHtml(newName));

        // This row's own list, which its play button hands to the callbacks.
        final RecyclerView recyclerView = holder.recyclerView;
        if (creationModel.isShowPlay()) {
            holder.playBtn.setVisibility(View.VISIBLE);
            holder.viewLeft.setVisibility(View.VISIBLE);
            View view = holder.viewLeft;

            // A non-empty split colour picks the light variant of the left marker.
            if (!TextUtils.isEmpty(creationModel.getSplitColor())) {
                view.setBackground(mContext.getDrawable(R.drawable.create_left_icon_light));
            } else {
                view.setBackground(mContext.getDrawable(R.drawable.create_left_icon));
            }

            // A new layout manager and MyAdapter are attached on each bind, so the strip reads
            // this row's model.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            CreationAdapter.MyAdapter mAdapter = new CreationAdapter.MyAdapter(creationModel);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            holder.playBtn.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the marker's space in the row when there is no play
            // button.
            holder.viewLeft.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        View split = holder.split;
        if (!TextUtils.isEmpty(creationModel.getSplitColor())) {
            split.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException if the string is not a colour it
            // recognises, such as "#FF0000".
            split.setBackgroundColor(Color.parseColor(creationModel.getSplitColor()));
        } else {
            split.setVisibility(View.GONE);
        }

        // The listener is set on every row, even when the play button is hidden. It uses the
        // position captured at this bind.
        holder.playBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both UP and CANCEL call pressUp, so a press that is dragged away or intercepted
                // still ends the action started on DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (playClick != null) {
                            playClick.click(mContext, position, recyclerView);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (pressUp != null) {
                            pressUp.click(mContext, position, recyclerView);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressUp != null) {
                            pressUp.click(mContext, position, recyclerView);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's normal touch
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the row views once; any id missing from the inflated layout leaves its field null.
     */
    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageButton playBtn;
        View viewLeft, split;
        RecyclerView recyclerView;

        NormalTextViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            playBtn = itemView.findViewById(R.id.playBtn);
            viewLeft = itemView.findViewById(R.id.viewLeft);
            split = itemView.findViewById(R.id.split);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public boolean isJian() {
        return isJian;
    }

    public void setJian(boolean jian) {
        isJian = jian;
    }

    private boolean isJian;

    HashMap<Integer, Integer> dataDian = new HashMap<>();

    /**
     * One instance is made per showPlay row; it reads dians, keyed by cell index.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        CreationModel creationModel;

        public MyAdapter(CreationModel creationModel) {
            this.creationModel = creationModel;
        }

        public CreationModel getCreationModel() {
            return creationModel;
        }

        public void setCreationModel(CreationModel creationModel) {
            this.creationModel = creationModel;
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gundong, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Integer pos = position;
            // A reused cell may still show another position's marker, so both start hidden.
            holder.dian.setVisibility(View.INVISIBLE);
            holder.xian.setVisibility(View.INVISIBLE);
            // With no map, or no entry for this index, the cell stays blank.
            if (creationModel.getDians() == null || creationModel.getDians().get(pos) == null) {
            } else {
                // 1 shows a dot, 2 shows a line
                int type = creationModel.getDians().get(pos);
                // Other values leave the cell blank. For example, dians {3:1, 7:2} gives a dot at
                // cell 3, a line at cell 7, and nothing elsewhere.
                if (type == 1) {
                    holder.dian.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    holder.xian.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Count comes from the outer scrollCount, not from the map. With scrollCount 10, only
            // indices 0 to 9 are shown, and keys at 10 or above never appear.
            return CreationAdapter.this.scrollCount;
        }

    }


    /**
     * Inner class, tied to a CreationAdapter instance; holds the dot and line views of one strip
     * cell.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View dian, xian;

        public MyViewHolder(View itemView) {
            super(itemView);
            dian = itemView.findViewById(R.id.dian);
            xian = itemView.findViewById(R.id.xian);
        }

    }


}
