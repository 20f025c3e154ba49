/*
 * Shows a list of images, where each item is either a local file path or a remote address loaded
 * through Global helpers.
 */
package com.obrinex.zyy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;

import java.io.File;
import java.util.List;

public class PicAdapter extends CommonAdapter<String> {
    public void setLocal(boolean local) {
        isLocal = local;
    }
    /**
     * Defaults to false. Set it through setLocal before the items are bound, since convert reads
     * it for each row.
     */
    private boolean isLocal;
    public PicAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, String item) {
        ImageView mImgPhoto = viewHolder.getView(R.id.imgCover);
        if(isLocal){
            Global.setLocalFile(context, mImgPhoto, new File(item));
        }else{
            Global.loadImg(context,mImgPhoto,item);
        }
    }
}
