/*
 * Binds each CreationModel row. The name is rendered as HTML with its digits in a smaller font,
 * unless isJian sends it through Helper.replaceJian. The play button, left marker and coloured
 * split bar are shown or hidden from the model, and a nested horizontal RecyclerView is filled
 * with a fixed three-string carousel. Each bind stores that nested list in the shared recyclerView
 * field and posts one delayed message, so the handler scrolls whichever nested list was bound
 * last. Touches on the play button go to two callbacks with the holder's position: playClick on
 * press, pressUp on release or cancel.
 */
package com.obrinex.zyy.adapter.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.CommonAdapter;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.model.CreationModel;
import com.obrinex.zyy.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class CreationChoiceAdapter extends CommonAdapter<CreationModel>{

    /**
     * Called with the context, the holder's position and the button when a finger goes down on the
     * play button; may be null, in which case the press is ignored.
     */
    private ViewHolder.ViewHolderInterface.common_click playClick;
    /**
     * Called on both ACTION_UP and ACTION_CANCEL, so a press that is dragged away or intercepted
     * still gets its matching release call.
     */
    private ViewHolder.ViewHolderInterface.common_click pressUp;
    /**
     * When true the name goes through Helper.replaceJian instead of having its digits wrapped in
     * small tags; it is read at bind time, so a change shows on rows as they are next bound.
     */
    private boolean isJian;

    public CreationChoiceAdapter(Context context, List<CreationModel> mDatas, int itemLayoutId, ViewHolder.ViewHolderInterface.common_click playClick,ViewHolder.ViewHolderInterface.common_click pressUp) {
        super(context, mDatas, itemLayoutId);
        this.playClick = playClick;
        this.pressUp = pressUp;
    }


    /**
     * Overwritten on every convert call, so it holds only the nested list of the most recently
     * bound row.
     */
    RecyclerView recyclerView;

    /**
     * Handles the message posted by convert: scrolls the stored nested list horizontally by its
     * current horizontal scroll offset plus 2 pixels, with the vertical amount taken from
     * getScrollY.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(recyclerView!=null){
                recyclerView.scrollBy(recyclerView.getScrollX() + 2, recyclerView.getScrollY());
            }

        }
    };


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void convert(final ViewHolder holder, CreationModel model) {
        TextView txtName = holder.getView(R.id.tv_name);
        String text = model.getName();

        //数字用小号字体显示
        text = isJian?Helper.replaceJian(text):text.replaceAll("\\d","<small>$0</small>");

        txtName.setText(Html.fromHtml(text));

        if(model.isShowPlay()){
            holder.setShow(R.id.playBtn);
            holder.setShow(R.id.viewLeft);

            View viewLeft = holder.getView(R.id.viewLeft);

            // A non-empty split colour selects the light left marker drawable, tying the marker
            // style to whether the split bar below is shown.
            if(!TextUtils.isEmpty(model.getSplitColor())){
                viewLeft.setBackground(context.getDrawable(R.drawable.create_left_icon_light));
            }else{
                viewLeft.setBackground(context.getDrawable(R.drawable.create_left_icon));
            }
        }else{
            holder.setHide(R.id.playBtn);
            holder.setInvisible(R.id.viewLeft);
        }

        if(!TextUtils.isEmpty(model.getSplitColor())){
            holder.setShow(R.id.split);
            // Color.parseColor throws IllegalArgumentException for a string it does not recognise
            // as a colour, such as a malformed hex value.
            holder.getView(R.id.split).setBackgroundColor(Color.parseColor(model.getSplitColor()));
        }else{
            holder.setHide(R.id.split);
        }


        recyclerView = holder.getView(R.id.recyclerView);
        // Assigns the String list declared beside MyAdapter, rebuilding the same three carousel
        // entries on every bind.
        mDatas=new ArrayList<>();
        mDatas.add("我被青春撞了一下腰");
        mDatas.add("爱就一个字,我只说一次");
        mDatas.add("你在他乡还好吗");
        // 设置为横向滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // 设置布局管理器
        if(recyclerView!=null){
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(new MyAdapter());
        }


        // Each bind posts one message, delivered after 1000 ms, which produces a single small
        // scroll rather than continuous motion.
        handler.sendEmptyMessageDelayed(0,1000);

        ImageButton imgButton = holder.getView(R.id.playBtn);

        imgButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Down and up/cancel go to separate callbacks, so the caller can act for as long
                // as the button is held.
                switch(event.getAction() ){
                    case MotionEvent.ACTION_DOWN:
                        if(CreationChoiceAdapter.this.playClick != null){
                            CreationChoiceAdapter.this.playClick.click(context,holder.getmPosition(),view);
                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        if(CreationChoiceAdapter.this.pressUp != null){
                            CreationChoiceAdapter.this.pressUp.click(context,holder.getmPosition(),view);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        if(CreationChoiceAdapter.this.pressUp != null){
                            CreationChoiceAdapter.this.pressUp.click(context,holder.getmPosition(),view);
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after the callbacks.
                return false;
            }
        });
    }

    public boolean isJian() {
        return isJian;
    }

    public void setJian(boolean jian) {
        isJian = jian;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_phone);
        }
    }

    /**
     *  lunbo
     */
    private List<String> mDatas;
    /**
     * Reports 100000 items and maps each position onto the three strings with modulo, so the short
     * list appears to repeat as the user scrolls.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_phones, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Wraps the position into the list: position 7 with 3 strings gives 7 % 3 = 1, the
            // second string. This relies on the list being non-empty, since % 0 throws
            // ArithmeticException.
            int p = position%mDatas.size();
            holder.tv.setText(mDatas.get(p));
        }

        @Override
        public int getItemCount() {
            return 100000;
        }
    }

}
