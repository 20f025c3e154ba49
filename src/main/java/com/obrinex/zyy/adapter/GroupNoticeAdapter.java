/*
 * Binds a community notice row with its text, author and date. It also fills a nested picture grid
 * from a comma-separated image list and hides the grid when there are no images.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.customview.NoScrollGridView;
import com.obrinex.zyy.model.GroupNoticeModel;

import java.util.Arrays;
import java.util.List;

/*
 小区宣传
 */
public class GroupNoticeAdapter extends CommonAdapter<GroupNoticeModel> {
    public GroupNoticeAdapter(Context context, List<GroupNoticeModel> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GroupNoticeModel mod) {
        holder.setText(R.id.tvContent,mod.getContent());
        holder.setText(R.id.tvNickName, mod.getPersonName());
        holder.setText(R.id.tvDate, mod.getCreateTimeStr());
        NoScrollGridView gvPic = holder.getView(R.id.gvPic);
        gvPic.setClickable(true);
        gvPic.setEnabled(true);
        // A null or empty imgs value hides the grid with GONE, so it takes no space.
        if (null!=mod.getImgs() && mod.getImgs().length()!=0){
            gvPic.setVisibility(View.VISIBLE);
            // Splitting on commas gives one entry per cell. For example, "a.jpg,b.jpg" gives two,
            // and a trailing comma adds no empty cell because split drops trailing empty strings.
            List<String> picList = Arrays.asList(mod.getImgs().split(","));
            // A new PicAdapter is built on each bind. Its isLocal stays false, so entries load as
            // remote images.
            PicAdapter adapter =new PicAdapter(context, picList, R.layout.item_pic);
            gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            gvPic.setAdapter(adapter);
        }else{
            gvPic.setVisibility(View.GONE);
        }
    }
}
